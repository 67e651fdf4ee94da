package com.qiyukf.unicorn.util;

import android.text.Html;
import android.text.SpannableString;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.helper.LinkSpanHelper;

/**
 * Text of messages that may carry HTML.
 */
public final class MessageTextUtils {

    /**
     * The plain text of an HTML fragment (tags dropped, entities decoded), for notices and titles.
     */
    public static String toDisplayText(String text) {
        return text == null ? "" : Html.fromHtml(text).toString().trim();
    }

    /**
     * Shows an HTML fragment with its links tappable. Embedded images are not fetched, so
     * maxImageWidth is not used yet.
     */
    public static void setRichText(TextView textView, String text, int maxImageWidth, String sessionId) {
        textView.setText(LinkSpanHelper.routeLinks(new SpannableString(Html.fromHtml(text == null ? "" : text))));
    }
}
