package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.config.ImageLoader;
import com.qiyukf.unicorn.config.UnicornConfig;

import lib.sdk.core.SdkState;

/**
 * Creates the SDK core. Outside the main process nothing is started and no core is returned.
 */
public final class SdkManager {

    public static UnicornCore create(Context context, String appKey, UnicornConfig config, ImageLoader imageLoader) {
        SdkState.init(context);
        if (!SdkState.isMainProcess()) {
            return null;
        }
        return UnicornCore.create(context, appKey, config, imageLoader);
    }
}
