/*
 * Picks the text to display from the attachment: an error element's label, or the text of an
 * ActionRequest or MixReplyRequest. It then adds emoji spans and links and sets the link touch
 * listener. Any other attachment type is shown as an empty string.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.text.SpannableString;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.emoji.EmojiSpanHelper;
import com.qiyukf.nim.uikit.session.helper.LinkSpanHelper;
import com.qiyukf.nim.uikit.session.helper.LinkTouchListener;
import com.qiyukf.nim.uikit.session.viewholder.TextMessageViewHolder;
import com.qiyukf.unicorn.message.attachment.Attachment;
import com.qiyukf.unicorn.message.ErrorMsgElement;
import com.qiyukf.unicorn.model.bot.request.ActionRequest;
import com.qiyukf.unicorn.model.bot.request.MixReplyRequest;

public class RichTextHolder extends TextMessageViewHolder {

    @Override
    protected final void showText(TextView textView) {
        Attachment attachment = imMessage.getAttachment();
        String text = "";
        if (attachment instanceof ErrorMsgElement) {
            ErrorMsgElement error = (ErrorMsgElement) attachment;
            text = error.getLabel();
        } else if (attachment instanceof ActionRequest) {
            ActionRequest request = (ActionRequest) attachment;
            text = request.getText();
        } else if (attachment instanceof MixReplyRequest) {
            MixReplyRequest request = (MixReplyRequest) attachment;
            text = request.getText();
        }
        // Emoji spans are built first, and links are then added on top of that spannable, so both
        // kinds of span are kept.
        SpannableString spannableString = EmojiSpanHelper.makeSpannable(context, text, imMessage.getSessionId());
        textView.setText(LinkSpanHelper.addLinks(context, spannableString));
        textView.setOnTouchListener(LinkTouchListener.getInstance());
    }
}
