package com.qiyukf.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.qiyukf.unicorn.R;

/**
 * A centred notice of the session (staff answer, session message, evaluation): the attachment's
 * description, or the message text.
 */
public class NotificationViewHolder extends BaseMessageViewHolder {
    private TextView label;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_notification;
    }

    @Override
    protected void inflateContentView() {
        label = (TextView) findView(R.id.ysf_message_item_notification_label);
    }

    @Override
    protected void bindContentView() {
        label.setText(imMessage.getAttachment() != null ? imMessage.getAttachment().describe(context) : imMessage.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
