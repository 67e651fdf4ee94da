/*
 * Summary of a session's latest message for the contact table. MessageStore reads and writes its
 * package-private fields directly, and the setters let callers update the summary before saving it
 * again.
 */
package im.storage;

import com.qiyukf.unicorn.session.message.MessageStatus;

import im.service.msg.constant.ChannelKind;

/**
 * The latest message of a session, as the recent-contact list shows it.
 */
public class RecentContactRecord {
    final String contactId;
    final ChannelKind channelKind;
    String recentMessageId;
    int msgType;
    String content;
    MessageStatus msgStatus;
    long time;

    public RecentContactRecord(MessageRecord message) {
        // The contact id is the message's session id.
        this(message.getSessionId(), message.getChannelKind());
        this.recentMessageId = message.getUuid();
        this.msgType = message.getMsgType().getCode();
        // Uses the attachment's JSON when the type's parser yields an attachment, else the text
        // content.
        this.content = message.getAttachment() != null ? message.getAttachment().toJson(false) : message.getContent();
        this.msgStatus = message.getStatus();
        this.time = message.getTime();
    }

    RecentContactRecord(String contactId, ChannelKind channelKind) {
        this.contactId = contactId;
        this.channelKind = channelKind;
    }

    public final String getRecentMessageId() {
        return recentMessageId;
    }

    public final void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }
}
