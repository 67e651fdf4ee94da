/*
 * Renders a bot message that holds an action list: a label above one button per list entry, each
 * inflated from the bot button layout. A button whose type is "url" opens its target through
 * openUrl. Any other type sends the target, params and name back to the bot through sendAction.
 * The views are looked up once in inflateContentView and filled again on every bindData.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.ActionListElement;

import lib.core.common.util.ui.ScreenUtil;

public class ActionListHolder extends BotBaseViewHolder {

    private TextView titleView;
    private LinearLayout actionContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_action_list;
    }

    @Override
    protected void inflateContentView() {
        titleView = (TextView) findView(R.id.ysf_tv_action_list_label);
        actionContainer = (LinearLayout) findView(R.id.ysf_ll_action_list_action_container);
    }

    @Override
    protected final void bindData() {
        final ActionListElement action = (ActionListElement) imMessage.getAttachment();
        titleView.setText(action.getLabel());

        // The holder is reused for other messages, so the old buttons are cleared first. Without
        // this step, buttons from earlier binds would pile up.
        actionContainer.removeAllViews();
        for (final ActionListElement.ActionListItem item : action.getList()) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_button, actionContainer, false);
            tv.setText(item.getName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("url", item.getType())) {
                        openUrl(item.getTarget());
                    } else {
                        sendAction(item.getTarget(), item.getParams(), item.getName());
                    }
                }
            });

            // The button was inflated with the container as its parent but not attached, so its
            // params are LinearLayout params and the cast holds. Each button gets a 15 dp top
            // margin, including the first one.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.topMargin = ScreenUtil.dpToPx(15);
            actionContainer.addView(tv, params);
        }
    }
}
