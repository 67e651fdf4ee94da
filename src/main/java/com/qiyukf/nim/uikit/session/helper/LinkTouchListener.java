/*
 * A single shared listener lets the links in a TextView's text be tapped. It converts the touch
 * point into a character offset in the view's layout. If a ClickableSpan covers that offset, the
 * touch is consumed, and the span fires only when the finger lifts.
 */
package com.qiyukf.nim.uikit.session.helper;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets the links of a TextView's spanned text be tapped without making the view scroll or take
 * focus. Touches outside a link are left to the view.
 */
public final class LinkTouchListener implements View.OnTouchListener {

    /**
     * The listener keeps no per-view state, so one instance can be set on any number of TextViews.
     */
    private static final LinkTouchListener INSTANCE = new LinkTouchListener();

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView tv = (TextView) v;
        // A missing layout means the view has not been measured yet, so there is no text position
        // to map the touch to.
        if (!(tv.getText() instanceof Spanned) || tv.getLayout() == null) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = tv.getLayout();
        // Event coordinates are relative to the view, so padding is subtracted and scroll is added
        // to reach layout coordinates. For example, a touch at x 50 with left padding 10 and no
        // scroll gives layout x 40.
        int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
        int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = ((Spanned) tv.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(tv);
        }
        return true;
    }
}
