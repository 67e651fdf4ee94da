/*
 * Copies plain text to the system clipboard.
 */
package common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtil {

    public static void copy(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and replaces the current primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
