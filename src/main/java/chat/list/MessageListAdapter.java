/*
 * List adapter for chat messages. Besides the items, it keeps a set of selected message uuids,
 * per-uuid progress values and lastReadMessage. markReadState selects a non-notification message
 * when it is at least 300000 getTime() units after the previous selected one. removeMessage hands
 * a removed item's selection to the item that takes its place. onItemVisible marks items read
 * through their ReadHandler as they come into view and stores the change.
 */
package chat.list;

import android.content.Context;

import chat.session.InputCallback;
import im.service.msg.model.IMMessage;
import im.storage.MessageRecord;
import im.storage.MessageStore;
import lib.base.ui.widget.list.adapter.ListItemAdapter;
import lib.base.ui.widget.list.adapter.ViewHolderProvider;

import com.qiyukf.unicorn.session.message.MessageStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageListAdapter extends ListItemAdapter<IMMessage> {
    /**
     * Selection is kept by uuid, not by object or position, so it survives removals and reloaded
     * message objects.
     */
    private Set<String> selectedIds = new HashSet();
    private Map<String, Float> progressMap = new HashMap();
    /**
     * The last message markReadState left as a group start. A later call with isRead false
     * continues from it.
     */
    private IMMessage lastReadMessage;
    private Callback callback;
    private InputCallback container;

    @Override
    protected final void onItemVisible(int i) {
        super.onItemVisible(i);
        IMMessage item = getItem(i);
        com.qiyukf.nim.uikit.session.viewholder.ReadHandler handler = com.qiyukf.nim.uikit.session.viewholder.ViewHolderRegistry.readHandlerOf(item);
        // Items whose type has no read handler are not changed.
        if (handler != null) {
            boolean wasRead = item.getStatus() == MessageStatus.read;
            boolean handled = handler.shouldMarkRead(context, item, wasRead);
            // Only a change from unread to read is written to MessageStore, so showing a read item
            // again stores nothing. The cast assumes the item is a MessageRecord.
            if (!wasRead && handled) {
                item.setStatus(MessageStatus.read);
                MessageStore.insertMessage((MessageRecord) item);
            }
        }
    }

    public interface Callback {
        void onClear();

        void onItemRemoved(IMMessage message);

        boolean isItemRemovable(IMMessage message);

        void onItemSelected(IMMessage message);

        void onRefresh();

        boolean hasItems();

        void onAction(com.qiyukf.nim.uikit.session.helper.MessageActions.Action action);
    }

    private void setSelected(IMMessage item, boolean isSelected) {
        if (isSelected) {
            selectedIds.add(item.getUuid());
        } else {
            selectedIds.remove(item.getUuid());
        }
    }

    private static boolean isNotification(IMMessage item) {
        switch (item.getMsgType()) {
            case notification: {
                return true;
            }
        }
        return false;
    }

    public MessageListAdapter(Context context, List<IMMessage> list, ViewHolderProvider provider) {
        super(context, list, provider);
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void removeMessage(IMMessage item) {
        if (item == null) {
            return;
        }
        List items = getItems();

        int itemPos = 0;
        Iterator<IMMessage> iterator = items.iterator();
        // On a match the loop stops without counting it. Example: with a match at index 1, itemPos
        // ends at 1. With no match in 3 items it ends at 3, and the check below returns.
        while (iterator.hasNext() && !iterator.next().isSameMessage(item)) {
            itemPos += 1;
        }
        if (itemPos >= getCount()) {
            return;
        }

        items.remove(itemPos);
        boolean isSelected = isSelected(item);
        if (isSelected) {
            setSelected(item, false);
            if (getCount() > 0) {
                // Picks the item now at the removed position, or the new last item when the last
                // one was removed. Example: with 4 items, removing index 3 gives a count of 3 and
                // realPos 2, while removing index 1 gives realPos 1, the former index 2.
                int realPos = (itemPos != getCount()) ? itemPos : itemPos - 1;
                IMMessage nextItem = getItem(realPos);
                if (isNotification(nextItem)) {
                    setSelected(nextItem, false);
                    // A notification cannot hold the selection. If the removed item was
                    // lastReadMessage, the last selected item from the end takes its place, or it
                    // stays null.
                    if (lastReadMessage != null && lastReadMessage.isSameMessage(item)) {
                        lastReadMessage = null;
                        for (int i = getCount() - 1; i >= 0; i -= 1) {
                            IMMessage candidate = getItem(i);
                            if (isSelected(candidate)) {
                                lastReadMessage = candidate;
                                break;
                            }
                        }
                    }
                } else {
                    // An ordinary neighbour inherits the selection and becomes lastReadMessage
                    // when none is set or the removed item held it.
                    setSelected(nextItem, true);
                    if (lastReadMessage == null || lastReadMessage.isSameMessage(item)) {
                        lastReadMessage = nextItem;
                    }
                }
            } else {
                lastReadMessage = null;
            }
        }
        notifyDataSetChanged();
    }

    public final void setProgress(IMMessage message, float progress) {
        progressMap.put(message.getUuid(), progress);
    }

    /**
     * Example with isRead false and lastReadMessage at time 0: a message at 200000 is not
     * selected, and one at 400000 is selected and becomes the new reference. With isRead true the
     * first non-notification message is always selected.
     */
    public final void markReadState(List<IMMessage> messageList, boolean isRead, boolean isHasRead) {
        IMMessage prevMsg = null;
        if(!isRead) {
            prevMsg = lastReadMessage;
        }
        for (IMMessage message : messageList) {
            boolean isChanged = true;
            if (isNotification(message)) {
                setSelected(message, false);
                isChanged = false;
            } else if (prevMsg != null) {
                if (message.getTime() - prevMsg.getTime() < 300000) {
                    setSelected(message, false);
                    isChanged = false;
                } else {
                    setSelected(message, true);
                }
            } else {
                setSelected(message, true);
            }
            if (isChanged) {
                prevMsg = message;
            }
        }
        // The final reference is kept only when isHasRead is true.
        if (isHasRead) {
            lastReadMessage = prevMsg;
        }
    }

    public final float getProgress(IMMessage message) {
        Float f = progressMap.get(message.getUuid());
        // Unknown uuids report 0.
        if (f == null) {
            return 0.0f;
        }
        return f;
    }

    public final boolean isSelected(IMMessage message) {
        return selectedIds.contains(message.getUuid());
    }

    public final Callback getCallback() {
        return callback;
    }

    public final void setContainer(InputCallback container) {
        this.container = container;
    }

    public final InputCallback getContainer() {
        return container;
    }

}
