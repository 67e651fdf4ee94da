package com.qiyukf.nim.uikit.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat's message list; pulling at the top loads older messages.
 */
public class MessageListView extends PullRefreshListView {

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
