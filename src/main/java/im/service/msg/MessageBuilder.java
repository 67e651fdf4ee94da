/*
 * Every message goes through create, which gives it a fresh 32-character id, its session, channel,
 * direction and time, and its type code. createTextMessage, createMessage and createImageMessage
 * mark the message Out with the current time. createMessageWithTime, createCustomMessage and
 * createReceivedMessage mark it In with status success. createEmptyMessage marks it In and leaves
 * the status unset. createCommand wraps a command for the Ysf channel.
 */
package im.service.msg;

import com.qiyukf.unicorn.core.msg.MessageType;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.attachment.Attachment;
import com.qiyukf.unicorn.session.message.MessageStatus;

import java.util.UUID;

import im.service.msg.constant.ChannelKind;
import im.service.msg.constant.MsgDirection;
import im.service.msg.model.CommandNotification;
import im.storage.MessageRecord;

/**
 * Builds messages and commands. Messages the user sends go out; those made from server commands
 * count as received and are complete.
 */
public final class MessageBuilder {

    public static CommandNotification createCommand(CommandMessage command, String sessionId) {
        // Commands are always stamped with the Ysf channel, whatever session they belong to.
        return new CommandNotification(sessionId, ChannelKind.Ysf, System.currentTimeMillis(), command);
    }

    public static MessageRecord createTextMessage(String sessionId, ChannelKind channelKind, String text) {
        MessageRecord message = create(sessionId, channelKind, MsgDirection.Out, System.currentTimeMillis(), MessageType.text);
        message.setContent(text);
        return message;
    }

    public static MessageRecord createMessage(String sessionId, ChannelKind channelKind, Attachment attachment) {
        MessageRecord message = create(sessionId, channelKind, MsgDirection.Out, System.currentTimeMillis(), MessageType.custom);
        message.setAttachment(attachment);
        return message;
    }

    public static MessageRecord createImageMessage(String sessionId, ChannelKind channelKind, java.io.File file, String name) {
        com.qiyukf.unicorn.message.attachment.ImageAttachment attachment = new com.qiyukf.unicorn.message.attachment.ImageAttachment();
        attachment.setPath(file.getPath());
        attachment.setName(name);
        // The size is read from the file at build time; a file that does not exist gives 0.
        attachment.setSize(file.length());
        MessageRecord message = create(sessionId, channelKind, MsgDirection.Out, System.currentTimeMillis(), MessageType.image);
        message.setAttachment(attachment);
        return message;
    }

    public static MessageRecord createCustomMessage(String sessionId, ChannelKind channelKind, Attachment attachment) {
        // Delegates with null content and the current time, so a custom message counts as
        // received.
        return createMessageWithTime(sessionId, channelKind, null, attachment, System.currentTimeMillis());
    }

    public static MessageRecord createMessageWithTime(String sessionId, ChannelKind channelKind, String content, Attachment attachment, long time) {
        MessageRecord message = create(sessionId, channelKind, MsgDirection.In, time, MessageType.custom);
        message.setContent(content);
        message.setAttachment(attachment);
        message.setStatus(MessageStatus.success);
        return message;
    }

    public static MessageRecord createEmptyMessage(String sessionId, ChannelKind channelKind, long time) {
        // Unlike createMessageWithTime, this leaves content, attachment and status unset.
        return create(sessionId, channelKind, MsgDirection.In, time, MessageType.custom);
    }

    public static MessageRecord createReceivedMessage(Attachment attachment, String sessionId) {
        return createCustomMessage(sessionId, ChannelKind.Ysf, attachment);
    }

    private static MessageRecord create(String sessionId, ChannelKind channelKind, MsgDirection direction, long time, MessageType type) {
        // Example: the UUID 123e4567-e89b-12d3-a456-426614174000 becomes
        // 123e4567e89b12d3a456426614174000.
        MessageRecord message = new MessageRecord(UUID.randomUUID().toString().replace("-", ""), sessionId, channelKind, direction, time);
        message.setMsgType(type.getCode());
        return message;
    }
}
