package com.qiyukf.nim.uikit.session.helper;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Hands the picture PickImageActivity returned to the callback. There is no preview step, so the
 * preview request codes go unused.
 */
public final class PickImageHelper {

    public interface Callback {
        void onImagePicked(File file, String mimeType, boolean isOriginal);
    }

    public static void onPickImageResult(Fragment fragment, Intent data, int previewRequestCode, Callback callback) {
        String path = data == null ? null : data.getStringExtra("file_path");
        if (path != null) {
            callback.onImagePicked(new File(path), "image/jpeg", false);
        }
    }

    public static void onPreviewImageResult(Fragment fragment, Intent data, int requestCode, int pickRequestCode, Callback callback) {
        onPickImageResult(fragment, data, requestCode, callback);
    }
}
