package chat.session;

import nim.service.msg.model.Message;

/**
 * ChatFragment implements this and passes itself into SessionContext as the callback.
 */
public interface InputCallback {
    boolean allowSend(boolean showToast);
    boolean isInputIdle();
    boolean sendMessage(Message message, boolean m2l);
    void hideInputPanel();
}
