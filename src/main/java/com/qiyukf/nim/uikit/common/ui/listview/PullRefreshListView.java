/*
 * A ListView with one header and one footer row, each holding a progress indicator. When a scroll
 * comes to rest at an edge, it asks a RefreshCallback to refresh (top) or load more (bottom). It
 * then waits in the IDLE stage until onLoadComplete returns it to ACTIVE and updates the
 * indicators. Scroll events fan out from one internal listener to a list, because
 * setOnScrollListener is blocked. When top loading is disabled, dragging at the top pads the
 * header by half the drag distance, and the padding is removed on release.
 */
package com.qiyukf.nim.uikit.common.ui.listview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

public class PullRefreshListView extends ListView {
    /**
     * Every listener here gets the events forwarded by the single listener installed in initViews;
     * the edge listener is always added first.
     */
    private List<OnScrollListener> scrollListeners = new ArrayList<>();
    RefreshCallback callback;
    /**
     * True while a drag that started at the top, with top loading disabled, is in progress;
     * touchStartY holds the finger's y when it began.
     */
    private boolean pulling = false;
    private int touchStartY = 0;

    /**
     * IDLE means a load is running and edge detection is suspended; ACTIVE means the edge listener
     * may start a new load.
     */
    public static final class Stage {
        public static final int IDLE = 1;
        public static final int ACTIVE = 2;

        protected Stage() {
        }
    }

    /**
     * TOP and BOTTOM name the edges. In the status field, TOP blocks load-more and BOTTOM blocks
     * refresh, while NONE blocks neither.
     */
    public static final class Status {
        public static final int TOP = 1;
        public static final int BOTTOM = 2;
        public static final int NONE = 3;

        protected Status() {
        }
    }

    // Restricts which edge may trigger loading
    int status = Status.TOP;
    int stage = Stage.ACTIVE;
    /**
     * The edge the running or most recent load belongs to. It picks which bar updateIndicator
     * shows and whether onLoadComplete restores the scroll position.
     */
    int currentStatus = Status.TOP;

    /**
     * Set false when a load reports no more data for that edge, which stops further loads there;
     * topEnabled also decides whether the idle header bar keeps its space.
     */
    boolean topEnabled = true;
    boolean bottomEnabled = true;

    /**
     * Pixel top of the first data row, captured when an edge is reached and used to put it back in
     * place after rows are prepended.
     */
    int headerTop;
    private ViewGroup header;
    private ViewGroup footer;

    public interface RefreshCallback {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Assumes the progress view is child 0 of the inflated bar. While IDLE it shows the bar of the
     * current edge. While ACTIVE the header bar is INVISIBLE (space kept) if more top data may
     * exist and GONE otherwise, and the footer bar is always GONE.
     */
    void updateIndicator() {
        if (stage == Stage.IDLE) {
            ViewGroup bar = currentStatus == Status.BOTTOM ? footer : header;
            View progressBar = bar.getChildAt(0);
            progressBar.setVisibility(View.VISIBLE);
        } else if (stage == Stage.ACTIVE) {
            if (currentStatus == Status.TOP) {
                ViewGroup bar = header;
                View progressBar = bar.getChildAt(0);
                progressBar.setVisibility(topEnabled ? View.INVISIBLE : View.GONE);
            } else {
                View progressBar = footer.getChildAt(0);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The same layout is inflated twice, once per edge, and both are added as non-selectable
        // rows.
        header = (ViewGroup) View.inflate(context, R.layout.ysf_listview_refresh, null);
        footer = (ViewGroup) View.inflate(context, R.layout.ysf_listview_refresh, null);
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        // super is called because this class's own setOnScrollListener throws.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener l : scrollListeners) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (OnScrollListener l : scrollListeners) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        EdgeScrollListener edgeListener = new EdgeScrollListener();
        scrollListeners.add(edgeListener);
        stage = Stage.ACTIVE;
    }

    /**
     * Every action ends by passing the event to ListView's own handler, so normal scrolling and
     * clicks still work alongside the pull padding.
     */
    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    // Releasing or cancelling a pull removes the extra padding, so the header
                    // snaps back.
                    header.setPadding(0, 0, 0, 0);
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_DOWN:
                recordTouchStart(event);
                break;
            case MotionEvent.ACTION_MOVE: {
                // MOVE also checks the start point, so a drag that reaches the top partway through
                // begins pulling from the finger's current position.
                recordTouchStart(event);
                if (pulling) {
                    int delta = (int) (event.getY() - touchStartY);
                    if (delta < 0) {
                        delta = 0;
                    }

                    // Halving damps the pull: a finger 120px below the start gives 60px of header
                    // padding, and an upward drag is clamped to 0 first.
                    delta /= 2;

                    header.setPadding(0, delta, 0, 0);
                }

                return super.onTouchEvent(event);
            }
            default:
                return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);

    }

    private void recordTouchStart(MotionEvent event) {
        int pos = getFirstVisiblePosition();
        // Pulling is only armed when top loading is off and the first visible position is within
        // the header rows count, that is, the list is at or next to its top.
        if (!topEnabled && pos <= getHeaderViewsCount()) {
            if (!pulling) {
                pulling = true;
                touchStartY = (int) event.getY();
            }
        }
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    /**
     * Only marks a load as running for the target edge, which stops the edge listener from
     * starting another. It neither calls the callback nor updates the indicators.
     */
    public final void startRefresh(int target) {
        stage = Stage.IDLE;
        currentStatus = target;
    }

    public final void onLoadComplete(int moreCount) {
        stage = Stage.ACTIVE;
        if (currentStatus == Status.TOP) {
            // If the list now holds only the rows just loaded, more top data is assumed only when
            // a full page of 20 came back; otherwise any positive count keeps top loading on.
            // Example with one header and one footer: an empty list receiving 20 rows has count 22
            // = 1+20+1, so true; receiving 15 gives false; a later load of 5 onto existing rows
            // gives true.
            topEnabled = getCount() == (getHeaderViewsCount() + moreCount + getFooterViewsCount()) ? moreCount == 20 : moreCount > 0;
        } else {
            bottomEnabled = moreCount > 0;
        }

        updateIndicator();
        if (currentStatus == Status.TOP) {
            // Keeps the row that was first before the prepend where it was. It sits at
            // headers+moreCount, offset by headerTop while the header bar still takes space, or 0
            // when it is gone.
            setSelectionFromTop(getHeaderViewsCount() + moreCount, topEnabled ? headerTop : 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before Honeycomb, an ArrayIndexOutOfBoundsException from touch handling is printed and
        // the event reported as unhandled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                return handleTouch(event);
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
            return false;
        } else {
            return handleTouch(event);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        throw new UnsupportedOperationException("Use addOnScrollListener instead!");
    }

    public void addOnScrollListener(OnScrollListener l) {
        scrollListeners.add(l);
    }

    /**
     * Acts only when scrolling comes to rest and no load is running, so a fling that passes an
     * edge does not trigger anything.
     */
    private final class EdgeScrollListener implements OnScrollListener {
        @Override
        public void onScroll(AbsListView absListView, int first, int count, int total) {
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int state) {
            if (state == OnScrollListener.SCROLL_STATE_IDLE && stage == Stage.ACTIVE) {
                int top = getHeaderViewsCount();
                int first = getFirstVisiblePosition();
                int last = getLastVisiblePosition();

                // Top edge: the first visible position lies in the header rows and the list holds
                // more than headers. Bottom edge: the final row, the footer, is visible.
                boolean isTopEdge = first < top && getCount() > getHeaderViewsCount();
                boolean isBottomEdge = last >= (getCount() - 1);

                if (isTopEdge) {
                    if (callback != null) {
                        // getChildAt indexes visible children, so at the top edge this is the
                        // first data row.
                        View view = getChildAt(getHeaderViewsCount());
                        if (view != null) {
                            PullRefreshListView.this.headerTop = view.getTop();
                        }

                        // The top edge prefers refresh. If that is disabled or status is BOTTOM,
                        // it falls back to load more, for example when a short list shows both
                        // edges at once.
                        if (PullRefreshListView.this.topEnabled && PullRefreshListView.this.status != Status.BOTTOM) {
                            PullRefreshListView.this.currentStatus = Status.TOP;
                            PullRefreshListView.this.stage = Stage.IDLE;
                            PullRefreshListView.this.callback.onRefresh();
                        } else if (PullRefreshListView.this.bottomEnabled && PullRefreshListView.this.status != Status.TOP) {
                            PullRefreshListView.this.currentStatus = Status.BOTTOM;
                            PullRefreshListView.this.stage = Stage.IDLE;
                            PullRefreshListView.this.callback.onLoadMore();
                        }

                        // Runs even when no load was started, so the bars reflect the current
                        // enabled flags.
                        updateIndicator();
                    }
                } else if (isBottomEdge) {
                    if (callback != null) {
                        View view = getChildAt(getHeaderViewsCount());
                        if (view != null) {
                            PullRefreshListView.this.headerTop = view.getTop();
                        }

                        if (PullRefreshListView.this.bottomEnabled && PullRefreshListView.this.status != Status.TOP) {
                            PullRefreshListView.this.currentStatus = Status.BOTTOM;
                            PullRefreshListView.this.stage = Stage.IDLE;
                            PullRefreshListView.this.callback.onLoadMore();
                        }

                        updateIndicator();
                    }
                }
            }
        }
    }
}
