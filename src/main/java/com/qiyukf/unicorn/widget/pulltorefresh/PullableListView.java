package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List inside a PullToRefreshLayout. hasMore says whether reaching its end may load another page.
 */
public class PullableListView extends ListView {

    private boolean hasMore = true;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inside another list (the inline bot list) the height is unbounded; then every row is
     * measured, so the whole list shows rather than its first row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * True when the last row is on screen (or the list is empty).
     */
    public boolean isAtEnd() {
        return getCount() == 0 || getLastVisiblePosition() >= getCount() - 1;
    }
}
