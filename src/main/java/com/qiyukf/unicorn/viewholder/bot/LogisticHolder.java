/*
 * Shows logistics tracking: a label, a title and a timeline of transport entries. More than three
 * entries are collapsed to the first three until the "more" view is tapped. That tap calls expand
 * on the attachment, so the expanded state stays with the element across rebinds. An optional
 * footer action goes through BotActionHelper.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.bot.element.LogisticElement;

import java.util.List;

import lib.core.common.util.ui.ScreenUtil;

public class LogisticHolder extends BotBaseViewHolder implements View.OnClickListener {

    private TextView labelView;
    private TextView titleView;
    private LinearLayout transportContainer;
    private View moreButton;
    private View footerLayout;
    private TextView footerText;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_logistic;
    }

    @Override
    protected void inflateContentView() {
        labelView = (TextView) findView(R.id.ysf_tv_logistic_label);
        titleView = (TextView) findView(R.id.ysf_tv_logistic_title);
        transportContainer = (LinearLayout) findView(R.id.ysf_logistic_transport_info);
        moreButton = findView(R.id.ysf_logistic_more_layout);
        footerLayout = findView(R.id.ysf_bot_footer_layout);
        footerText = (TextView) findView(R.id.ysf_bot_footer_text);

        // The listener is attached once, because the holder is reused. onClick reads the current
        // attachment instead of a captured one.
        moreButton.setOnClickListener(this);
    }

    @Override
    protected final void bindData() {
        LogisticElement action = (LogisticElement) imMessage.getAttachment();
        labelView.setText(action.getLabel());
        titleView.setText(action.getTitleInfo().getTitle());

        int itemCount;
        List<LogisticElement.LogisticItem> items;

        // Example: 5 entries that are not expanded show 3 entries plus the more button. Exactly 3
        // entries, or any expanded list, show all of them with the button hidden.
        if (action.getItems().size() > 3 && !action.isExpanded()) {
            itemCount = 3;
            items = action.getItems();
            moreButton.setVisibility(View.VISIBLE);
        } else {
            itemCount = action.getItems().size();
            items = action.getItems();
            moreButton.setVisibility(View.GONE);
        }
        // Both branches pass the full list; only the count limits how many entries are drawn.
        showItems(items, itemCount);

        if (action.getAction() != null) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(action.getAction().getLabel());
            footerText.setOnClickListener(this);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    private void showItems(List<LogisticElement.LogisticItem> items, int count) {
        transportContainer.removeAllViews();
        // The count is clamped to the range from 0 to the list size, so a count larger than the
        // list never reads past its end.
        count = Math.max(0, count);
        count = Math.min(items.size(), count);
        for (int i = 0; i < count; i++) {
            LogisticElement.LogisticItem item = items.get(i);

            final View view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_logistic_item, transportContainer, false);
            View iconView = view.findViewById(R.id.ysf_iv_logistic_icon);
            View lineView = view.findViewById(R.id.ysf_logistic_line);
            TextView messageView = (TextView) view.findViewById(R.id.ysf_tv_logistic_transport_message);
            TextView timeView = (TextView) view.findViewById(R.id.ysf_tv_logistic_transport_time);

            messageView.setText(item.getMessage());
            timeView.setText(item.getTime());

            // Only the first entry is drawn selected, and its line gets 20 dp of top padding.
            // Every other entry has no top padding.
            boolean selected = i == 0;
            iconView.setSelected(selected);
            lineView.setPadding(0, selected ? ScreenUtil.dpToPx(20) : 0, 0, 0);
            messageView.setSelected(selected);
            timeView.setSelected(selected);

            transportContainer.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == moreButton) {
            LogisticElement action = (LogisticElement) imMessage.getAttachment();
            // expand marks the element, so later binds of the same message take the show-all
            // branch.
            action.expand();
            moreButton.setVisibility(View.GONE);
            showItems(action.getItems(), action.getItems().size());
        } else if (v == footerText) {
            BotActionHelper.handleAction(((LogisticElement) imMessage.getAttachment()).getAction(), this);
        }
    }
}
