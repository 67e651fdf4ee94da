/*
 * Row holder used by ListItemAdapter. create sets the context and adapter, inflates getResId()
 * against the parent without attaching to it, and then calls inflate so subclasses can look up
 * child views with findView.
 */
package lib.base.ui.widget.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a ListItemAdapter: inflated once from getResId(), then refreshed with each item the
 * row shows.
 */
public abstract class ListViewHolder<T> {
    protected Context context;
    protected View view;
    /**
     * Updated by the adapter before each refresh.
     */
    protected int position;
    private ListItemAdapter adapter;

    protected abstract int getResId();

    public abstract void inflate();

    public abstract void refresh(T item);

    final void create(Context context, ListItemAdapter adapter, ViewGroup parent) {
        this.context = context;
        this.adapter = adapter;
        view = LayoutInflater.from(context).inflate(getResId(), parent, false);
        inflate();
    }

    protected View findView(int id) {
        return view.findViewById(id);
    }

    public ListItemAdapter getAdapter() {
        return adapter;
    }
}
