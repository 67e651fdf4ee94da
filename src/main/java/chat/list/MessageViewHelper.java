/*
 * Constructing it initialises ScreenUtil with the list view's context.
 */
package chat.list;

import android.content.Context;
import android.view.View;

import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;

import lib.core.common.util.ui.ScreenUtil;

public final class MessageViewHelper {

    public MessageViewHelper(Context context, View view, MessageListView listView) {
        ScreenUtil.init(listView.getContext());
    }
}
