/*
 * A list row holder builds the parts shared by every message and leaves the content to subclasses.
 * inflate looks up the common views, inflates the subclass layout into the content container, and
 * then calls the subclass hook. refresh stores the message, sets the time line, alignment, bubble
 * and send-status icons, and finally asks the subclass to bind its content.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.list.MessageListAdapter;
import im.service.msg.constant.MsgDirection;
import im.service.msg.model.IMMessage;
import lib.base.ui.widget.list.adapter.ListViewHolder;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.session.message.MessageStatus;

import java.text.DateFormat;
import java.util.Date;

/**
 * One message row: an optional time line, then the content in a bubble on the left (received) or
 * the right (sent), or centred without a bubble for notices. Subclasses inflate and bind only the
 * content.
 */
public abstract class BaseMessageViewHolder extends ListViewHolder<IMMessage> {
    /**
     * This is set at the start of refresh, before bindContentView runs, so subclasses can read the
     * current message when binding.
     */
    protected IMMessage imMessage;
    protected ViewGroup contentContainer;
    private TextView timeView;
    private LinearLayout bodyView;
    private View sendingView;
    private View failedView;

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    @Override
    protected int getResId() {
        return R.layout.ysf_message_item;
    }

    @Override
    public void inflate() {
        timeView = (TextView) findView(R.id.ysf_message_item_time);
        bodyView = (LinearLayout) findView(R.id.ysf_message_item_body);
        sendingView = findView(R.id.ysf_message_item_progress);
        failedView = findView(R.id.ysf_message_item_alert);
        contentContainer = (ViewGroup) findView(R.id.ysf_message_item_content);
        // The subclass layout must be inside the container before inflateContentView runs, so the
        // subclass's view lookups can find their views.
        View.inflate(context, getContentResId(), contentContainer);
        inflateContentView();
    }

    @Override
    public void refresh(IMMessage message) {
        imMessage = message;
        // The time line is shown only for messages the adapter reports as selected. Otherwise it
        // is hidden and its text is left as it was.
        boolean selected = getAdapter().isSelected(message);
        timeView.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            timeView.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(message.getTime())));
        }
        if (isMiddleItem()) {
            bodyView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Resource 0 clears any bubble that a recycled row may still show from an earlier
            // message.
            contentContainer.setBackgroundResource(0);
        } else {
            bodyView.setGravity(isReceivedMessage() ? Gravity.LEFT : Gravity.RIGHT);
            contentContainer.setBackgroundResource(isReceivedMessage() ? leftBackground() : rightBackground());
        }
        // Status icons apply only to sent messages that are not notices. For example, a received
        // message with status fail shows neither icon.
        boolean out = !isReceivedMessage() && !isMiddleItem();
        sendingView.setVisibility(out && message.getStatus() == MessageStatus.sending ? View.VISIBLE : View.GONE);
        failedView.setVisibility(out && message.getStatus() == MessageStatus.fail ? View.VISIBLE : View.GONE);
        // This comes last, so subclasses bind with the row's layout and imMessage already set for
        // this message.
        bindContentView();
    }

    /**
     * Notices are centred and have no bubble.
     */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return imMessage.getDirection() == MsgDirection.In;
    }

    protected int leftBackground() {
        return R.drawable.ysf_message_left_bg;
    }

    protected int rightBackground() {
        return R.drawable.ysf_message_right_bg;
    }

    @Override
    public MessageListAdapter getAdapter() {
        return (MessageListAdapter) super.getAdapter();
    }
}
