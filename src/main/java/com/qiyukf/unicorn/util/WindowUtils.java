package com.qiyukf.unicorn.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.qiyukf.unicorn.R;

/**
 * Window helpers for the bot popups.
 */
public final class WindowUtils {

    /**
     * Dims (alpha below 1) or restores (1) the whole window behind a popup.
     */
    public static void setWindowAlpha(Window window, float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * Shows layoutId in a bottom popup of 80% of the screen height over the dimmed activity, as
     * OrderListHolder's list does; onDismiss restores the alpha.
     */
    public static PopupWindow showBottomPopup(Context context, int layoutId, PopupWindow.OnDismissListener onDismiss) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight((int) (lib.core.common.util.ui.ScreenUtil.getScreenHeight() * 0.8));
        popupWindow.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(onDismiss);
        popupWindow.setAnimationStyle(R.style.ysf_dialog_window_animation_style);
        View parent = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(((Activity) context).getWindow(), 0.3f);
        return popupWindow;
    }
}
