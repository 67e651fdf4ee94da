package im.service.msg;

import com.qiyukf.unicorn.core.msg.MessageType;

import im.service.PendingResult;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.CommandNotification;
import im.service.msg.model.IMMessage;
import lib.im.api.model.msg.attachment.AttachmentParser;

/**
 * Sends, stores and looks up the messages of the chat sessions. The notify flag of a save tells
 * the incoming-message observers, that of an update the message-update observers.
 */
public interface MsgService {
    String ACCOUNT_NONE = "";

    PendingResult<Void> sendSerially(CommandNotification command);

    PendingResult<Void> sendConcurrently(CommandNotification command);

    PendingResult<Void> sendMessage(IMMessage message, boolean resend, boolean save);

    void saveMessageToLocal(IMMessage message, boolean notify);

    void updateMessage(IMMessage message, boolean notify);

    void updateMessageStatus(IMMessage message, boolean notify);

    void deleteMessage(IMMessage message);

    IMMessage queryLastMessage(String sessionId, ChannelKind channelKind);

    /**
     * The message that stands for the session in the recent-contact list: its latest one.
     */
    IMMessage createMessage(String sessionId, ChannelKind channelKind);

    void setChattingAccount(String sessionId, ChannelKind channelKind);

    void registerAttachmentParser(MessageType type, AttachmentParser parser);
}
