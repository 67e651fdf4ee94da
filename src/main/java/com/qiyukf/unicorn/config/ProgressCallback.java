/*
 * Single-method listener that reports progress as an int.
 */
package com.qiyukf.unicorn.config;

/**
 * 进度回调
 */
public interface ProgressCallback {

    void onProgress(int progress);
}
