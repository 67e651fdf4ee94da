/*
 * States IMMessage reports from getAttachState; def is ordinal 0, transferred 1.
 */
package im.service.msg.constant;

public enum AttachState {
    def,
    transferred
}
