/*
 * Shows a view or hides it; hidden means GONE, so the view takes no layout space.
 */
package com.qiyukf.unicorn.util;

import android.view.View;

public final class ViewUtils {

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
