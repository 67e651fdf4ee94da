/*
 * Shows a refund detail's label and the label of its state.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.RefundDetailElement;

public class RefundHolder extends BotBaseViewHolder {

    private TextView labelView;
    private ImageView stateIcon;
    private TextView stateView;
    private LinearLayout itemContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_refund;
    }

    @Override
    protected void inflateContentView() {
        labelView = (TextView) findView(R.id.ysf_tv_refund_label);
        stateIcon = (ImageView) findView(R.id.ysf_iv_refund_state_icon);
        stateView = (TextView) findView(R.id.ysf_tv_refund_state);
        itemContainer = (LinearLayout) findView(R.id.ysf_ll_refund_item_container);
    }

    @Override
    protected final void bindData() {
        final RefundDetailElement action = (RefundDetailElement) imMessage.getAttachment();
        labelView.setText(action.getLabel());

        // The state must be non-null, because its label is read without a check.
        stateView.setText(action.getState().getLabel());
    }
}
