/*
 * The identity fields (uuid, session, channel, direction, time) are read-only. Type, content,
 * attachment, status and extension are set after creation by builders and the message service.
 */
package im.service.msg.model;

import com.qiyukf.unicorn.core.msg.MessageType;
import com.qiyukf.unicorn.message.attachment.Attachment;
import com.qiyukf.unicorn.session.message.MessageStatus;

import java.io.Serializable;

import im.service.msg.constant.AttachState;
import im.service.msg.constant.ChannelKind;
import im.service.msg.constant.MsgDirection;

import org.json.JSONObject;

/**
 * One chat message of a session. The attachment is the parsed form of the content.
 */
public interface IMMessage extends Serializable {
    /**
     * MsgServiceImpl.deleteMessage removes a message by this id.
     */
    String getUuid();

    String getSessionId();

    ChannelKind getChannelKind();

    MsgDirection getDirection();

    long getTime();

    MessageType getMsgType();

    /**
     * The type is set as an int code, which MessageBuilder passes from MessageType.getCode(), but
     * read back as a MessageType.
     */
    void setMsgType(int type);

    String getContent();

    void setContent(String content);

    Attachment getAttachment();

    void setAttachment(Attachment attachment);

    MessageStatus getStatus();

    void setStatus(MessageStatus status);

    AttachState getAttachState();

    void setFromNick(String nick);

    JSONObject getExtension();

    /**
     * The extension is set as a string but read back as a JSONObject.
     */
    void setExtension(String extension);

    JSONObject getRemoteExtension();

    boolean isSameMessage(IMMessage message);
}
