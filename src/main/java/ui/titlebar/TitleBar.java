package ui.titlebar;

import android.view.View;

/**
 * A screen's title bar: attach hands it the bar's root view, then initTitleBar styles it.
 */
public abstract class TitleBar {
    protected View root;

    public final void attach(View root) {
        this.root = root;
        initTitleBar();
    }

    protected void initTitleBar() {
    }

    protected View findViewById(int id) {
        return root.findViewById(id);
    }
}
