package com.qiyukf.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.qiyukf.unicorn.R;

/**
 * A text bubble: the message text, or the attachment's description for a message that has one.
 */
public class TextMessageViewHolder extends BaseMessageViewHolder {
    private TextView textView;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        textView = (TextView) findView(R.id.ysf_message_item_text_box);
    }

    @Override
    protected void bindContentView() {
        showText(textView);
    }

    protected void showText(TextView textView) {
        textView.setText(imMessage.getAttachment() != null ? imMessage.getAttachment().describe(context) : imMessage.getContent());
    }
}
