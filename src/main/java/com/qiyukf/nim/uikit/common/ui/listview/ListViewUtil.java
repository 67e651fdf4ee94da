package com.qiyukf.nim.uikit.common.ui.listview;

import android.widget.ListView;

public final class ListViewUtil {
    public static void scrollToBottom(ListView listView) {
        int position = listView.getAdapter().getCount() - 1;

        // Posted so the jump runs after pending layout. The position is -1 when the adapter is
        // empty.
        listView.post(new ListViewUtil$ScrollToBottomTask(listView, position));
    }

}
