/*
 * Image loading contract with an asynchronous form that reports through ImageLoadCallback and a
 * blocking form that may return null.
 */
package com.qiyukf.unicorn.config;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

public interface ImageLoader {

    void loadImage(String url, final int width, final int height, final ImageLoadCallback callback);

    @Nullable
    Bitmap loadImageSync(String url, final int width, final int height);

}
