/*
 * Send gating, sending, input-idle checking and input hiding exposed by the chat screen.
 */
package chat.session;

import im.service.msg.model.IMMessage;

public interface InputCallback {
    boolean allowSend(boolean showToast);
    boolean isInputIdle();
    boolean sendMessage(IMMessage message, boolean resend);
    void hideInputPanel();
}
