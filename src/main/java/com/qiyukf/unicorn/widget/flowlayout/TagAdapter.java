package com.qiyukf.unicorn.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Gives the tag views of a TagFlowLayout. The list is read live, so callers change it in place and
 * then call notifyDataChanged.
 */
public abstract class TagAdapter<T> {

    private List<T> data;
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    final void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    final int getCount() {
        return data.size();
    }

    final T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public final void notifyDataChanged() {
        layout.refresh();
    }
}
