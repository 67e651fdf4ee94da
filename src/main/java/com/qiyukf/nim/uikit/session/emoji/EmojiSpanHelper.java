package com.qiyukf.nim.uikit.session.emoji;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns message text into a spannable. The emoji art is not shipped, so emoji codes stay as
 * written; a null text gives an empty spannable.
 */
public final class EmojiSpanHelper {

    public static SpannableString makeSpannable(Context context, String text, String sessionId) {
        return new SpannableString(text == null ? "" : text);
    }
}
