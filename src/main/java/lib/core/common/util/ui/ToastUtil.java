/*
 * Shows a string resource or given text as a short toast.
 */
package lib.core.common.util.ui;

import android.widget.Toast;

import com.qiyukf.unicorn.UnicornCore;

/**
 * Short toasts in the SDK's context.
 */
public final class ToastUtil {

    public static void showToast(int resId) {
        showToast(UnicornCore.getContext().getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(UnicornCore.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
