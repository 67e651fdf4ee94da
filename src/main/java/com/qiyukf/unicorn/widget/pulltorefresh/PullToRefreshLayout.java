package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

import lib.core.common.util.ui.ScreenUtil;

/**
 * Holds a PullableListView and a footer below it. Scrolling the list to its end, or tapping the
 * footer, asks the listener for the next page; the listener answers through setRefreshState.
 */
public class PullToRefreshLayout extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {

    /** The page arrived; more may follow. */
    public static final int SUCCEED = 0;
    /** The page could not be had; the footer offers a retry. */
    public static final int FAIL = 1;
    /** Nothing more to load. */
    public static final int NO_MORE = 2;
    private static final int LOADING = 3;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private PullableListView listView;
    private TextView footer;
    private int state = SUCCEED;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullableListView) {
                listView = (PullableListView) getChildAt(i);
                listView.setOnScrollListener(this);
            }
        }
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(ScreenUtil.dpToPx(40));
        footer.setOnClickListener(this);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showState();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setRefreshState(int state) {
        this.state = state;
        showState();
    }

    private void showState() {
        boolean noMore = state == NO_MORE || !listView.hasMore();
        footer.setText(state == LOADING ? R.string.ysf_ptr_loading : state == FAIL ? R.string.ysf_ptr_load_fail
                : noMore ? R.string.ysf_ptr_no_more : R.string.ysf_ptr_load_more);
    }

    /**
     * Asks for the next page unless one is on its way or the list has no more.
     */
    public void loadMore() {
        if (state == LOADING || state == NO_MORE || !listView.hasMore()) {
            return;
        }
        setRefreshState(LOADING);
        listener.onLoadMore();
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && listView.isAtEnd()) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
