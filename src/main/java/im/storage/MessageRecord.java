/*
 * Holds one chat message as an IMMessage. Uuid, session, channel, direction and time are fixed at
 * construction, and the rest can be set. The attachment has two forms: attachJson, the stored
 * text, and attachment, its parsed object. The parsed object is built lazily by the parser
 * registered for the message type. MessageStore writes records through the package-private getters
 * and rebuilds them with setAttachJson, so the object is parsed only when first read.
 */
package im.storage;

import android.text.TextUtils;

import com.qiyukf.unicorn.core.msg.MessageType;
import com.qiyukf.unicorn.message.attachment.Attachment;
import com.qiyukf.unicorn.message.attachment.AudioAttachment;
import com.qiyukf.unicorn.message.attachment.FileAttachment;
import com.qiyukf.unicorn.message.attachment.ImageAttachment;
import com.qiyukf.unicorn.session.message.MessageStatus;

import java.util.HashMap;
import java.util.Map;

import im.service.msg.constant.AttachState;
import im.service.msg.constant.ChannelKind;
import im.service.msg.constant.MsgDirection;
import im.service.msg.model.IMMessage;
import lib.im.api.model.msg.attachment.AttachmentParser;

import org.json.JSONObject;

/**
 * The stored form of a message. A stored attachment is kept as JSON and parsed on first read by
 * the parser registered for the message type; pictures and audio have their own.
 */
public class MessageRecord implements IMMessage {
    /**
     * Shared by every record. registerParser adds an entry or replaces the one for that type. A
     * type with no entry never gets a parsed attachment, only its JSON.
     */
    private static final Map<MessageType, AttachmentParser> parsers = new HashMap<>();

    static {
        parsers.put(MessageType.image, new AttachmentParser() {
            @Override
            public Attachment parse(String json) {
                return new ImageAttachment(json);
            }
        });
        parsers.put(MessageType.audio, new AttachmentParser() {
            @Override
            public Attachment parse(String json) {
                return new AudioAttachment(json);
            }
        });
    }

    private final String uuid;
    private final String sessionId;
    private final ChannelKind channelKind;
    private final MsgDirection direction;
    private final long time;
    /**
     * New records start as text and sending. The parser chosen for attachJson follows this code,
     * so the type should be set before the first getAttachment call.
     */
    private int msgType = MessageType.text.getCode();
    private String content;
    /**
     * Transient because it is derived from attachJson and can be rebuilt from it.
     */
    private transient Attachment attachment;
    private String attachJson;
    private MessageStatus status = MessageStatus.sending;
    private String fromNick;
    private String extension;

    public MessageRecord(String uuid, String sessionId, ChannelKind channelKind, MsgDirection direction, long time) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.channelKind = channelKind;
        this.direction = direction;
        this.time = time;
    }

    public static void registerParser(MessageType type, AttachmentParser parser) {
        parsers.put(type, parser);
    }

    public static AttachmentParser getParser(MessageType type) {
        return parsers.get(type);
    }

    @Override
    public final String getUuid() {
        return uuid;
    }

    @Override
    public final String getSessionId() {
        return sessionId;
    }

    @Override
    public final ChannelKind getChannelKind() {
        return channelKind;
    }

    @Override
    public final MsgDirection getDirection() {
        return direction;
    }

    @Override
    public final long getTime() {
        return time;
    }

    @Override
    public final MessageType getMsgType() {
        return MessageType.fromCode(msgType);
    }

    @Override
    public final void setMsgType(int type) {
        this.msgType = type;
    }

    @Override
    public final String getContent() {
        return content;
    }

    @Override
    public final void setContent(String content) {
        this.content = content;
    }

    @Override
    public final Attachment getAttachment() {
        // Parses at most once and keeps the result until setAttachJson or setAttachment. With no
        // parser for the type the JSON is kept and null is returned, and each later call tries
        // again, so a parser registered afterwards still takes effect.
        if (attachment == null && attachJson != null && parsers.get(getMsgType()) != null) {
            attachment = parsers.get(getMsgType()).parse(attachJson);
        }
        return attachment;
    }

    @Override
    public final void setAttachment(Attachment attachment) {
        this.attachment = attachment;
        // Keeps both forms in step, so a record stored right away writes the same JSON. Null
        // clears both.
        this.attachJson = attachment == null ? null : attachment.toJson(false);
    }

    final String getAttachJson() {
        // Serializes the live object when there is one, so changes made to it after setAttachment
        // still reach the store. Otherwise the raw JSON, which may never have been parsed, goes
        // through unchanged.
        return attachment == null ? attachJson : attachment.toJson(false);
    }

    final void setAttachJson(String attachJson) {
        this.attachJson = attachJson;
        // Drops the parsed object so the next getAttachment parses the new JSON.
        this.attachment = null;
    }

    @Override
    public final MessageStatus getStatus() {
        return status;
    }

    @Override
    public final void setStatus(MessageStatus status) {
        this.status = status;
    }

    /**
     * A file attachment is transferred once its file is on this device.
     */
    @Override
    public final AttachState getAttachState() {
        // Any other attachment, or none, gives def.
        return getAttachment() instanceof FileAttachment && ((FileAttachment) getAttachment()).getExistingFilePath() != null
                ? AttachState.transferred : AttachState.def;
    }

    final String getFromNick() {
        return fromNick;
    }

    @Override
    public final void setFromNick(String nick) {
        this.fromNick = nick;
    }

    @Override
    public final JSONObject getExtension() {
        // Parsed afresh on every call. A null, empty or malformed string gives null instead of an
        // exception.
        return parseJson(extension);
    }

    @Override
    public final void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * The chat server sets no remote extension.
     */
    @Override
    public final JSONObject getRemoteExtension() {
        return null;
    }

    final String getExtensionString() {
        return extension;
    }

    @Override
    public final boolean isSameMessage(IMMessage message) {
        // Only the uuid is compared, so content, status and time may differ. A null argument never
        // matches.
        return message != null && TextUtils.equals(uuid, message.getUuid());
    }

    private static JSONObject parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
