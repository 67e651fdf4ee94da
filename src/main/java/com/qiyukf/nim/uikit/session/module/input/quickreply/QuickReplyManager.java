/*
 * Suggests quick replies under the chat input as the user types. query debounces a server request
 * through the main-thread handler, with a delay based on the zoom config's scale. Results arrive
 * through setItems and are filtered locally, and the list is hidden when empty. Selecting an item
 * passes it to the listener and records it as the last sent text. init must run before query or
 * setItems, since both use the adapter, list view and handler it creates.
 */
package com.qiyukf.nim.uikit.session.module.input.quickreply;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import lib.base.ui.widget.list.adapter.ListItemAdapter;
import lib.base.ui.widget.list.adapter.ViewHolderProvider;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.message.QuickReplyItems;
import com.qiyukf.unicorn.protocol.request.QuickReplyQueryRequest;
import com.qiyukf.unicorn.model.ZoomConfig;
import com.qiyukf.unicorn.sender.RequestUtils;
import com.qiyukf.unicorn.util.MainThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class QuickReplyManager {
    private ListView listView;
    private List<QuickReplyItems.QuickReplyItem> items = new ArrayList<>();
    private ListItemAdapter<QuickReplyItems.QuickReplyItem> adapter;

    private String sessionId;
    /**
     * Time of the last request actually sent; query uses it to shorten the next wait.
     */
    private long lastQueryTime = 0;

    private String inputText;
    /**
     * Last text sent or picked. A repeat of it does not schedule a new request while items are
     * still shown.
     */
    private String lastSentText;

    private Handler handler;

    private Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            // Reads inputText when it runs, not when it is posted, so the latest text is the one
            // sent. Texts that are empty or longer than 10 characters are never sent.
            if (!TextUtils.isEmpty(inputText) && inputText.length() <= 10) {
                QuickReplyQueryRequest request = new QuickReplyQueryRequest();
                request.setSessionId(UnicornCore.getInstance().getSessionManager().getSessionNumber(sessionId));
                request.setQueryText(inputText);

                RequestUtils.sendRequest(request, sessionId, false);

                lastSentText = inputText;
                lastQueryTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Removes items in place from the adapter's backing list. Matching here is case-sensitive,
     * unlike the highlight. Example with input "refund": "refund policy" is kept, while "refund"
     * (equal) and "shipping" are dropped. Empty input clears everything.
     */
    private void filterItems(String text) {
        if (TextUtils.isEmpty(text)) {
            items.clear();
        } else {
            Iterator<QuickReplyItems.QuickReplyItem> iterator = items.iterator();

            while (iterator.hasNext()) {
                QuickReplyItems.QuickReplyItem item = iterator.next();
                if (!item.getText().contains(text) || item.getText().equals(text)) {
                    iterator.remove();
                }
            }
        }

        adapter.notifyDataSetChanged();
        listView.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
    }

    public final void init(Context context, View container, String sessionId, final QuickReplyListener listener) {
        this.sessionId = sessionId;

        listView = (ListView) container.findViewById(R.id.ysf_quick_reply_list_view);

        adapter = new ListItemAdapter<>(context, items, new ViewHolderProvider(FaqViewHolder.class));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    QuickReplyItems.QuickReplyItem item = (QuickReplyItems.QuickReplyItem) adapter.getItem(i);

                    if (item != null) {
                        listener.onSelected(item);
                        // Recording the chosen text stops an input equal to it from re-requesting
                        // while items remain.
                        lastSentText = item.getText();
                    }
                }
            }
        });

        handler = MainThread.get();
    }

    public final void query(String text) {
        ZoomConfig zoomConfig = UnicornCore.getInstance().getSessionManager().findZoomConfig(sessionId);
        // With suggestions disabled, shown items are cleared and nothing is scheduled.
        if (zoomConfig == null || !zoomConfig.getEnabled()) {
            if (items != null && items.size() > 0) {
                items.clear();
                adapter.notifyDataSetChanged();
            }

            return;
        }

        // Over-long input is treated as empty, so filterItems clears the list.
        if (TextUtils.isEmpty(text) || text.length() > 10) {
            text = "";
        }

        if (!text.equals(lastSentText) || items.size() == 0) {
            // Each call cancels the pending task, so only the latest text is sent.
            handler.removeCallbacks(queryTask);

            long diff = System.currentTimeMillis() - lastQueryTime;
            long delay = (long) (zoomConfig.getScale() * 1000); // ms

            // With scale 1.5 the delay is 1500 ms. If the last request was 400 ms ago the wait
            // becomes 1100 ms; if it was 2000 ms ago it goes to -500 and is raised to 50 below.
            delay = Math.min(delay - diff, delay); // remaining time
            delay = Math.max(delay, 50);

            handler.postDelayed(queryTask, delay);
        }

        inputText = text;
        adapter.setTag(inputText);

        filterItems(inputText);
    }

    /**
     * Replaces the contents of the same list the adapter holds, then filters it against the
     * current input.
     */
    public final void setItems(List<QuickReplyItems.QuickReplyItem> items) {
        this.items.clear();
        this.items.addAll(items);
        filterItems(inputText);
    }

    public interface QuickReplyListener {
        void onSelected(QuickReplyItems.QuickReplyItem item);
    }
}
