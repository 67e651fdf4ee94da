/*
 * Shows an order detail: label, status, recipient name and address. The order block appears only
 * when the order number is non-empty. It lists each string from getDates as a grey 14 sp line.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.OrderDetailElement;

import lib.core.common.util.ui.ScreenUtil;

public class OrderDetailHolder extends BotBaseViewHolder {

    private TextView labelView;
    private TextView statusView;
    private TextView personView;
    private TextView addressView;
    private View orderContainer;
    private TextView orderView;
    private LinearLayout orderItemContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_order_detail;
    }

    @Override
    protected void inflateContentView() {
        labelView = (TextView) findView(R.id.ysf_tv_order_detail_label);
        statusView = (TextView) findView(R.id.ysf_tv_order_detail_status);
        personView = (TextView) findView(R.id.ysf_tv_order_detail_person);
        addressView = (TextView) findView(R.id.ysf_tv_order_detail_address);
        orderContainer = findView(R.id.ysf_ll_order_detail_order_container);
        orderView = (TextView) findView(R.id.ysf_tv_order_detail_order);
        orderItemContainer = (LinearLayout) findView(R.id.ysf_ll_order_detail_order_item_container);
    }

    @Override
    protected final void bindData() {
        OrderDetailElement action = (OrderDetailElement) imMessage.getAttachment();
        labelView.setText(action.getLabel());
        statusView.setText(action.getStatus());
        personView.setText(action.getUserName());
        addressView.setText(action.getAddress());

        // A null or empty order number hides the whole order block.
        if (!TextUtils.isEmpty(action.getOrderNo())) {
            orderContainer.setVisibility(View.VISIBLE);
            orderView.setText(action.getOrderNo());

            // Date lines are rebuilt only when the block is visible. When it is hidden, its old
            // children stay but cannot be seen.
            orderItemContainer.removeAllViews();
            for (String orderItem : action.getDates()) {
                TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, orderItemContainer, false);
                itemView.setTextSize(14);
                itemView.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
                itemView.setText(orderItem);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                // Each date line gets a 2 dp top margin.
                layoutParams.topMargin = ScreenUtil.dpToPx(2);
                orderItemContainer.addView(itemView, layoutParams);
            }
        } else {
            orderContainer.setVisibility(View.GONE);
        }
    }
}
