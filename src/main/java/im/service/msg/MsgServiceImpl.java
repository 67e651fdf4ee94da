/*
 * Each save or update call writes through MessageStore and, when notify is set, fires the matching
 * NotificationCenter event. sendMessage puts the ChatLink wire step between a sending write and a
 * final status write. It returns a second PendingResult that is completed only after the status is
 * stored, so a caller's callback sees the message already marked success or fail. The observe
 * methods pass straight to NotificationCenter, whose lists are static, so every instance shares
 * the same observers.
 */
package im.service.msg;

import com.qiyukf.unicorn.core.msg.MessageType;
import com.qiyukf.unicorn.session.message.MessageStatus;

import java.util.List;

import app.im.link.ChatLink;
import im.notify.NotificationCenter;
import im.service.Observer;
import im.service.PendingResult;
import im.service.RequestCallback;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.CommandNotification;
import im.service.msg.model.IMMessage;
import im.storage.MessageRecord;
import im.storage.MessageStore;
import lib.im.api.model.msg.attachment.AttachmentParser;

/**
 * The message service and its observer registry: storage here, the wire in ChatLink, delivery
 * through NotificationCenter.
 */
public final class MsgServiceImpl implements MsgService, MsgServiceObserver {
    @Override
    public PendingResult<Void> sendSerially(CommandNotification command) {
        return ChatLink.send(command);
    }

    @Override
    public PendingResult<Void> sendConcurrently(CommandNotification command) {
        // Both send methods make the same call; this class adds no queuing of its own.
        return ChatLink.send(command);
    }

    /**
     * The message is stored as sending (when save is set); the server's answer sets it to success
     * or fail and tells the update observers.
     */
    @Override
    public PendingResult<Void> sendMessage(final IMMessage message, boolean resend, final boolean save) {
        // The status is set before the insert so the stored row starts out as sending.
        message.setStatus(MessageStatus.sending);
        if (save) {
            // The cast needs a MessageRecord, which MessageBuilder returns; any other IMMessage
            // type throws ClassCastException.
            MessageStore.insertMessage((MessageRecord) message);
        }
        final PendingResult<Void> result = new PendingResult<>();
        ChatLink.send(message).setCallback(new RequestCallback<Void>() {
            @Override
            public void onResult(int code, Void data, Throwable exception) {
                // Only code 200 counts as success. Any other code, including failures passed
                // through onFailed with a null exception, marks the message fail.
                message.setStatus(code == 200 ? MessageStatus.success : MessageStatus.fail);
                if (save) {
                    // Update observers hear of the new status only when the message was stored; an
                    // unsaved send changes only the in-memory object.
                    updateMessageStatus(message, true);
                }
                result.setResult(code, data, exception);
            }
        });
        return result;
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        MessageStore.insertMessage((MessageRecord) message);
        if (notify) {
            NotificationCenter.notifyIncoming(message);
        }
    }

    @Override
    public void updateMessage(IMMessage message, boolean notify) {
        // An update uses the same insertMessage call as a save; the two differ only in which
        // observers are told.
        MessageStore.insertMessage((MessageRecord) message);
        if (notify) {
            NotificationCenter.notifyMessageUpdate(message);
        }
    }

    @Override
    public void updateMessageStatus(IMMessage message, boolean notify) {
        updateMessage(message, notify);
    }

    @Override
    public void deleteMessage(IMMessage message) {
        MessageStore.deleteMessage(message.getUuid());
    }

    @Override
    public IMMessage queryLastMessage(String sessionId, ChannelKind channelKind) {
        return MessageStore.queryLastMessage(sessionId, channelKind.getValue());
    }

    @Override
    public IMMessage createMessage(String sessionId, ChannelKind channelKind) {
        // No new message is built; the session's last stored message is returned as its
        // recent-contact entry.
        return queryLastMessage(sessionId, channelKind);
    }

    /**
     * Nothing in this client reads the chatting account.
     */
    @Override
    public void setChattingAccount(String sessionId, ChannelKind channelKind) {
    }

    @Override
    public void registerAttachmentParser(MessageType type, AttachmentParser parser) {
        // Parsers are registered on MessageRecord itself, so they apply to every record, not only
        // to this service.
        MessageRecord.registerParser(type, parser);
    }

    @Override
    public void observeCommands(Observer<CommandNotification> observer, boolean register) {
        NotificationCenter.observeCommands(observer, register);
    }

    @Override
    public void observeMessageUpdates(Observer<IMMessage> observer, boolean register) {
        NotificationCenter.observeMessageUpdates(observer, register);
    }

    @Override
    public void observeIncomingMessages(Observer<List<IMMessage>> observer, boolean register) {
        NotificationCenter.observeIncomingMessages(observer, register);
    }
}
