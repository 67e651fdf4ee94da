/*
 * Whether this client sent the message (Out) or received it (In).
 */
package im.service.msg.constant;

public enum MsgDirection {
    Out,
    In
}
