/*
 * Keeps the rows in items, oldest first, and feeds them to the adapter. Each row's view comes from
 * ViewHolderRegistry, and a message with no holder is never added. The constructor loads the
 * newest page and scrolls down. A pull at the top prepends the page before the first item.
 * Incoming, sent and updated messages are matched to rows by uuid. The update observer is
 * registered here and must be removed in onDestroy.
 */
package chat.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import chat.session.SessionContext;
import im.service.Observer;
import im.service.ServiceLocator;
import im.service.msg.MessageBuilder;
import im.service.msg.MsgServiceObserver;
import im.service.msg.constant.MsgDirection;
import im.service.msg.model.IMMessage;
import im.service.msg.model.QueryDirection;
import im.storage.MessageRecord;
import im.storage.MessageStore;
import lib.base.ui.widget.list.adapter.ListViewHolder;
import lib.base.ui.widget.list.adapter.ViewHolderProvider;
import lib.core.common.util.ui.ToastUtil;

import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;
import com.qiyukf.nim.uikit.common.ui.listview.PullRefreshListView;
import com.qiyukf.nim.uikit.session.viewholder.ViewHolderRegistry;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.core.msg.MessageType;
import com.qiyukf.unicorn.message.TitleProvider;
import com.qiyukf.unicorn.message.attachment.AudioAttachment;
import com.qiyukf.unicorn.message.attachment.ImageAttachment;
import com.qiyukf.unicorn.ui.holder.AudioViewHolder;
import com.qiyukf.unicorn.ui.holder.PictureViewHolder;
import com.qiyukf.unicorn.session.message.MessageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of one chat: stored messages first, older ones on a pull at the top, then the
 * ones sent and received while the screen is open, each one that a holder shows. A long press
 * opens the message's menu.
 */
public final class MessageListHelper {
    /**
     * Counts shown messages per load, not stored records.
     */
    private static final int PAGE = 20;
    /**
     * Replaced by updateSessionContext; ActionMenu reads the activity and callback through it.
     */
    SessionContext sessionContext;
    final MessageListAdapter adapter;
    private final MessageListView listView;
    private final List<IMMessage> items = new ArrayList<>();

    /**
     * An update only replaces a row already in the list; unknown messages are ignored rather than
     * added.
     */
    private final Observer<IMMessage> updateObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // Matched by uuid because the event may bring a new object for the same message.
            int index = indexOfMessage(message.getUuid());
            if (index >= 0) {
                items.set(index, message);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public MessageListHelper(SessionContext sessionContext, View rootView) {
        this.sessionContext = sessionContext;
        listView = rootView.findViewById(R.id.message_list_view);
        new MessageViewHelper(sessionContext.activity, rootView, listView);
        // The list's own kinds, beside those the session manager registers.
        ViewHolderRegistry.register(ImageAttachment.class, PictureViewHolder.class);
        ViewHolderRegistry.register(AudioAttachment.class, AudioViewHolder.class);
        // The holder class is chosen for each row from the registry, so the registrations above
        // must come first.
        adapter = new MessageListAdapter(sessionContext.activity, items, new ViewHolderProvider() {
            @Override
            public Class<? extends ListViewHolder> getHolderClass(Object item) {
                return ViewHolderRegistry.holderOf((IMMessage) item);
            }
        });
        adapter.setContainer(sessionContext.callback);
        listView.setAdapter(adapter);
        listView.setCallback(new PullRefreshListView.RefreshCallback() {
            @Override
            public void onRefresh() {
                // The first item is the oldest, so it anchors the next page; an empty list loads
                // from now.
                List<IMMessage> older = query(items.isEmpty() ? null : (MessageRecord) items.get(0));
                // query() returns oldest first, so the page goes in front as one block.
                items.addAll(0, older);
                adapter.markReadState(items, true, true);
                adapter.notifyDataSetChanged();
                // The count tells the list how many rows were added; 0 means nothing older was
                // found.
                listView.onLoadComplete(older.size());
            }

            @Override
            public void onLoadMore() {
                // Newer messages arrive through the callbacks, so loading at the bottom adds
                // nothing.
                listView.onLoadComplete(0);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new ActionMenu(MessageListHelper.this).show((IMMessage) parent.getItemAtPosition(position));
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // Paired with the unregister in onDestroy.
        ServiceLocator.getService(MsgServiceObserver.class).observeMessageUpdates(updateObserver, true);
        items.addAll(query(null));
        adapter.markReadState(items, true, true);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * One page of the session's stored messages that a holder shows, older than anchor (or than
     * now), oldest first.
     */
    private List<IMMessage> query(MessageRecord anchor) {
        if (anchor == null) {
            // An empty message stamped now makes the first query return the newest records.
            anchor = MessageBuilder.createEmptyMessage(sessionContext.account, sessionContext.sessionType, System.currentTimeMillis());
        }
        List<IMMessage> page = new ArrayList<IMMessage>();
        // a full page is PAGE shown messages, so what no holder shows is passed over
        while (page.size() < PAGE) {
            // Asks only for what is still missing: with 15 shown so far, it asks for 5 more.
            List<MessageRecord> older = MessageStore.queryMessagesBefore(anchor, QueryDirection.QUERY_OLD, PAGE - page.size(), true);
            // The store has nothing older, so the page may be short.
            if (older.isEmpty()) {
                break;
            }
            // The anchor moves past filtered records too, so they are skipped and not fetched
            // again. For example, 20 records with 5 lacking a holder give 15 rows, and the next
            // round asks for 5 before this batch.
            anchor = older.get(0);
            List<IMMessage> shown = new ArrayList<IMMessage>();
            for (MessageRecord message : older) {
                if (ViewHolderRegistry.holderOf(message) != null) {
                    shown.add(message);
                }
            }
            // Each batch is older than the rows already found, so it goes in front.
            page.addAll(0, shown);
        }
        return page;
    }

    /**
     * A linear scan by uuid; -1 when absent.
     */
    int indexOfMessage(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The adapter also gets the new callback, so row actions reach the new container.
     */
    public void updateSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
        adapter.setContainer(sessionContext.callback);
    }

    /**
     * A background image path wins over a background colour; null and 0 keep the default.
     */
    public void setListStyle(String imagePath, int color) {
        // isEmpty covers both null and "", so the colour is used then.
        if (!TextUtils.isEmpty(imagePath)) {
            listView.setBackground(Drawable.createFromPath(imagePath));
        } else if (color != 0) {
            listView.setBackgroundColor(color);
        }
    }

    public void showTip(int resId) {
        ToastUtil.showToast(resId);
    }

    public boolean isAtBottom() {
        // Compares the last visible row with the last data row, footers excluded: with 25 rows and
        // 1 footer, the list is at the bottom from position 23.
        return listView.getLastVisiblePosition() >= listView.getCount() - 1 - listView.getFooterViewsCount();
    }

    public void scrollToBottom() {
        ListViewUtil.scrollToBottom(listView);
    }

    /**
     * Only this session's messages that a holder shows are added; one already in the list is replaced.
     */
    public void onIncomingMessages(List<IMMessage> messages) {
        // Measured before rows are added, so the list follows only a reader who was already at the
        // bottom.
        boolean atBottom = isAtBottom();
        List<IMMessage> added = new ArrayList<>();
        for (IMMessage message : messages) {
            // Skips other sessions, other channel kinds and messages without a holder.
            if (!TextUtils.equals(message.getSessionId(), sessionContext.account) || message.getChannelKind() != sessionContext.sessionType
                    || ViewHolderRegistry.holderOf(message) == null) {
                continue;
            }
            int index = indexOfMessage(message.getUuid());
            if (index >= 0) {
                // A message already listed is replaced in place and not marked read again.
                items.set(index, message);
            } else {
                items.add(message);
                added.add(message);
            }
        }
        // Only the newly added messages get their read state set.
        adapter.markReadState(added, false, true);
        adapter.notifyDataSetChanged();
        if (atBottom) {
            scrollToBottom();
        }
    }

    /**
     * The sent message is added without the session or holder checks that incoming ones get, and
     * the list always scrolls to it.
     */
    public void onMessageSent(IMMessage message) {
        items.add(message);
        List<IMMessage> sent = new ArrayList<>();
        sent.add(message);
        adapter.markReadState(sent, false, true);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        ServiceLocator.getService(MsgServiceObserver.class).observeMessageUpdates(updateObserver, false);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The long-press menu of one message: resend (a failed sent message), copy (text), earphone or
     * speaker and view (audio), delete.
     */
    static final class ActionMenu {
        /**
         * The helper whose list, session and callback the menu acts on.
         */
        final MessageListHelper helper;

        ActionMenu(MessageListHelper helper) {
            this.helper = helper;
        }

        void show(IMMessage message) {
            android.app.Activity activity = helper.sessionContext.activity;
            boolean audio = message.getAttachment() instanceof AudioAttachment;
            // Resend is offered only for an outgoing message whose status is fail.
            CharSequence resend = message.getDirection() == MsgDirection.Out && message.getStatus() == MessageStatus.fail ? activity.getString(R.string.ysf_re_send) : null;
            CharSequence copy = message.getMsgType() == MessageType.text || message.getAttachment() instanceof TitleProvider ? activity.getString(R.string.ysf_copy) : null;
            // The label names the mode to switch to, the opposite of the current one.
            CharSequence earphone = audio ? activity.getString(SessionPrefs.isEarphoneMode() ? R.string.ysf_audio_play_by_speaker : R.string.ysf_audio_play_by_earphone) : null;
            CharSequence view = audio ? activity.getString(R.string.ysf_audio_translate) : null;
            CharSequence delete = activity.getString(R.string.ysf_delete);
            List<CharSequence> labels = new ArrayList<>();
            // Null labels are dropped, so the dialog's index counts only the options shown; the
            // listener gets both the array and each label, or null, to map it back.
            for (CharSequence label : new CharSequence[]{resend, copy, earphone, view, delete}) {
                if (label != null) {
                    labels.add(label);
                }
            }
            final CharSequence[] options = labels.toArray(new CharSequence[0]);
            final ActionMenuListener listener = new ActionMenuListener(this, options, resend, message, copy, earphone, view, delete);
            new AlertDialog.Builder(activity).setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onButtonClick(which);
                }
            }).show();
        }

        /**
         * The failed message leaves the list and is sent again as a new entry at its end.
         */
        void resendMessage(IMMessage message) {
            // A message no longer in the list is still resent.
            int index = helper.indexOfMessage(message.getUuid());
            if (index >= 0) {
                helper.items.remove(index);
            }
            // Marked as sending before the callback is handed the message.
            message.setStatus(MessageStatus.sending);
            helper.sessionContext.callback.sendMessage(message, false);
        }
    }
}
