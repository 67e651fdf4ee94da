package app.im.link.protocol;

/**
 * An entry of app.runtime.MessageCache; entries are told apart by identity.
 */
public class CachedMessage {
}
