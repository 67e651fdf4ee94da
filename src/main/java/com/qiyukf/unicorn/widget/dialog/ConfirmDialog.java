/*
 * Builds and shows an AlertDialog whose two buttons share one click listener, which maps the
 * button id to the listener's code.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A yes/no question. The listener gets 0 for the positive button and 1 for the negative one.
 */
public final class ConfirmDialog {

    public interface OnButtonClickListener {

        void onButtonClick(int which);
    }

    public static void show(Context context, String title, String message, String positive, String negative, boolean cancelable, final OnButtonClickListener listener) {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any id other than BUTTON_POSITIVE maps to 1; cancelling with back or an outside
                // tap calls no button listener, so the listener is not told, and it must be
                // non-null by the time a button is pressed.
                listener.onButtonClick(which == DialogInterface.BUTTON_POSITIVE ? 0 : 1);
            }
        };
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, clickListener).setNegativeButton(negative, clickListener).show();
    }
}
