/*
 * Callback that receives the context and the URL of a clicked link.
 */
package com.qiyukf.unicorn.session.message;

import android.content.Context;

public interface LinkListener {

    void onLinkClick(Context context, String url);
}
