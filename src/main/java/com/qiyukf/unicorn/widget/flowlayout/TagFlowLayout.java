/*
 * setAdapter attaches the adapter and builds the tag views. Later changes come back through
 * TagAdapter.notifyDataChanged into refresh, which discards every view and asks the adapter for a
 * new one per item, wiring each one to the click listener.
 */
package com.qiyukf.unicorn.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout that shows one view per adapter item and reports taps on them with their position.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {

        boolean onTagClick(View view, int position);
    }

    public final void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public final void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        refresh();
    }

    final void refresh() {
        // All old views are dropped first, so refresh rebuilds rather than reuses them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            // The index is copied to a final local so each click handler keeps its own position.
            final int position = i;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so setOnTagClickListener must be
                    // called before any tag is tapped.
                    onTagClickListener.onTagClick(tagView, position);
                }
            });
            addView(tagView);
        }
    }
}
