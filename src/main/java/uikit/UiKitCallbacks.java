package uikit;

/**
 * Listener types of the chat's UI parts.
 */
public final class UiKitCallbacks {
    public interface Listener {
    }
}
