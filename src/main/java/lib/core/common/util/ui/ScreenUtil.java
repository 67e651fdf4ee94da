/*
 * Reads display metrics from the context given to init, or from the system's metrics before init.
 */
package lib.core.common.util.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density, from the context given to init or else from the system.
 */
public final class ScreenUtil {
    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, truncated
        // to 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
