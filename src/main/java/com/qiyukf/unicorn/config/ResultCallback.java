/*
 * Generic callback that reports progress, a typed result or a failure.
 */
package com.qiyukf.unicorn.config;

/**
 * 带结果的回调函数，配合其它函数使用
 */
public interface ResultCallback<T> {

    void onProgress(int progress);

    void onSuccess(T t);

    void onFailure(Throwable throwable);
}
