/*
 * Binds each item to a ListViewHolder. getView asks the provider for the item's holder class,
 * reuses the recycled row's holder when its class matches, and otherwise creates a new one. It
 * then sets the holder's position and refreshes it. The holder is kept as the row view's tag,
 * which is how it is found again on reuse.
 */
package lib.base.ui.widget.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose rows are ListViewHolders picked by the provider. A recycled row is reused
 * only when its holder is of the class the item needs.
 */
public class ListItemAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * The caller's list itself is used, so changes to it show after notifyDataSetChanged.
     */
    private final List<T> items;
    private final ViewHolderProvider provider;
    private Object tag;

    public ListItemAdapter(Context context, List<T> items, ViewHolderProvider provider) {
        this.context = context;
        this.items = items;
        this.provider = provider;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes when it moves.
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Called after each row is bound, for subclasses to react.
     */
    protected void onItemVisible(int position) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        Class<? extends ListViewHolder> type = provider.getHolderClass(item);
        ListViewHolder holder = convertView == null ? null : (ListViewHolder) convertView.getTag();
        if (holder == null || holder.getClass() != type) {
            try {
                // The holder class needs an accessible no-argument constructor. Any failure
                // surfaces as an IllegalStateException.
                holder = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            holder.create(context, this, parent);
            holder.view.setTag(holder);
        }
        // Set before refresh, because a reused holder still carries its previous row's position.
        holder.position = position;
        holder.refresh(item);
        onItemVisible(position);
        return holder.view;
    }
}
