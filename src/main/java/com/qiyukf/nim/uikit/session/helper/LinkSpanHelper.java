package com.qiyukf.nim.uikit.session.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.config.UrlHandler;

/**
 * Marks the web links in a text. A tapped link goes to UnicornConfig.urlHandler; when there is none
 * or it declines, the browser opens it.
 */
public final class LinkSpanHelper {

    public static CharSequence addLinks(Context context, SpannableString text) {
        Linkify.addLinks(text, Linkify.WEB_URLS);
        return routeLinks(text);
    }

    /**
     * Sends the text's existing links (from Linkify or HTML anchors) through the url handler.
     */
    public static Spannable routeLinks(Spannable text) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new LinkSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    static final class LinkSpan extends URLSpan {

        LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            UrlHandler handler = UnicornCore.getConfig().urlHandler;
            if (handler == null || !handler.handle(widget.getContext(), getURL())) {
                super.onClick(widget);
            }
        }
    }
}
