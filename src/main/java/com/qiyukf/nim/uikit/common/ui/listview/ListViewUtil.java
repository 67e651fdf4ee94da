/*
 * Scrolls a ListView to its last adapter row by posting a task, so the jump runs on the view's
 * message queue after any pending layout. On Honeycomb and later the row is placed at the top edge
 * with zero offset; on older versions plain setSelection is used.
 */
package com.qiyukf.nim.uikit.common.ui.listview;

import android.os.Build;
import android.widget.ListView;

public final class ListViewUtil {
    public static void scrollToBottom(ListView listView) {
        // The adapter count includes header and footer rows when the list has any, so the last row
        // is the final footer. An empty adapter gives -1.
        int position = listView.getAdapter().getCount() - 1;

        listView.post(new ScrollToBottomTask(listView, position));
    }

    static final class ScrollToBottomTask implements Runnable {
        final ListView listView;
        final int position;
        final int offset;

        ScrollToBottomTask(ListView listView, int position) {
            this.listView = listView;
            this.position = position;
            offset = 0;
        }

        @Override
        public final void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                listView.setSelectionFromTop(position, offset);
            } else {
                listView.setSelection(position);
            }
        }
    }
}
