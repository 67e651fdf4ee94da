package lib.im.api.model.msg.attachment;

import com.qiyukf.unicorn.message.attachment.Attachment;

/**
 * Turns a stored or received message body into its attachment.
 */
public interface AttachmentParser {
    Attachment parse(String json);
}
