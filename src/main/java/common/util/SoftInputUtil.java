/*
 * A fragment resolves to its activity, and an activity to its focused view. That view's window
 * token is what the input method manager closes the keyboard for.
 */
package common.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public final class SoftInputUtil {

    public static void hide(Activity activity) {
        // With no focused view there is no window token to pass on, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            hideSoftInput(activity.getCurrentFocus());
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInputFromFragment(Fragment fragment) {
        // A fragment that is not attached gives null here and is skipped.
        if (fragment.getActivity() != null) {
            hide(fragment.getActivity());
        }
    }
}
