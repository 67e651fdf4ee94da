/*
 * Serializable callback for an asynchronous image load: one method receives a non-null bitmap and
 * the other receives the failure cause.
 */
package com.qiyukf.unicorn.config;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.io.Serializable;

public interface ImageLoadCallback extends Serializable {

    /**
     * 成功返回图片
     */
    void onSuccess(@NonNull Bitmap bitmap);

    /**
     * 返回失败
     *
     * @param throwable 失败的返回信息
     */
    void onFailure(Throwable throwable);

}
