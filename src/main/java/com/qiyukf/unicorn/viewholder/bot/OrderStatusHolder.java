/*
 * Shows an order status: a label, then inside the action container a grey 14 sp title line
 * followed by one button per status action. Each button sends its action's target and params back
 * to the bot, using the valid-operation text as the label.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.OrderStatusElement;

import lib.core.common.util.ui.ScreenUtil;

public class OrderStatusHolder extends BotBaseViewHolder {

    private TextView labelView;
    private LinearLayout actionContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_order_status;
    }

    @Override
    protected void inflateContentView() {
        labelView = (TextView) findView(R.id.ysf_tv_order_status_label);
        actionContainer = (LinearLayout) findView(R.id.ysf_order_status_action_container);
    }

    @Override
    protected final void bindData() {
        OrderStatusElement action = (OrderStatusElement) imMessage.getAttachment();
        labelView.setText(action.getLabel());

        // The container is cleared on each bind, so the title and buttons are rebuilt for the
        // current message.
        actionContainer.removeAllViews();
        TextView undergoingText = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, actionContainer, false);
        undergoingText.setTextSize(14);
        undergoingText.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
        undergoingText.setText(action.getTitle());
        // The title is added first so that it sits above the buttons.
        actionContainer.addView(undergoingText);

        for (final OrderStatusElement.OrderStatusAction orderAction : action.getActions()) {
            TextView actionButton = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_button, actionContainer, false);
            actionButton.setText(orderAction.getValidOperation());
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAction(orderAction.getTarget(), orderAction.getParams(), orderAction.getValidOperation());
                }
            });

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
            // Each button gets a 10 dp top margin, which separates it from the title or the
            // previous button.
            layoutParams.topMargin = ScreenUtil.dpToPx(10);
            actionContainer.addView(actionButton, layoutParams);
        }

    }
}
