/*
 * Binds one quick-reply item to a text row. The first case-insensitive match of the adapter's tag,
 * which QuickReplyManager sets to the current input, is coloured red.
 */
package com.qiyukf.nim.uikit.session.module.input.quickreply;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import lib.base.ui.widget.list.adapter.ListViewHolder;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.QuickReplyItems;

public class FaqViewHolder extends ListViewHolder {
    private TextView textView;

    @Override
    protected int getResId() {
        return R.layout.ysf_view_holder_faq_list;
    }

    @Override
    public void inflate() {
        textView = (TextView) findView(R.id.ysf_tv_faq_list_item);
    }

    @Override
    public void refresh(Object o) {
        QuickReplyItems.QuickReplyItem item = (QuickReplyItems.QuickReplyItem) o;
        String keyword = (String) getAdapter().getTag();

        String itemText = item.getText();

        int highLightColor = ContextCompat.getColor(context, R.color.ysf_red_f25058);

        SpannableString content = new SpannableString(itemText);

        // Both sides are lowercased, so an item "Refund policy" with keyword "FUND" gives index 2
        // and a span over characters 2 to 6. An empty or null keyword skips highlighting.
        int index = TextUtils.isEmpty(keyword) ? -1 : itemText.toLowerCase().indexOf(keyword.toLowerCase());
        if (index >= 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(highLightColor);
            content.setSpan(span, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        this.textView.setText(content);
    }
}
