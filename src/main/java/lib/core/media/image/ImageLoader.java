package lib.core.media.image;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.config.ImageLoadCallback;

/**
 * Static image helpers over the host's com.qiyukf.unicorn.config.ImageLoader (given to init).
 * A width or height of 0 leaves the size to that loader.
 */
public final class ImageLoader {

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0, 0);
    }

    /**
     * The view remembers the url it waits for, so a recycled view ignores a late bitmap.
     */
    public static void displayImage(final String url, final ImageView imageView, int width, int height) {
        imageView.setImageDrawable(null);
        imageView.setTag(url);
        if (TextUtils.isEmpty(url) || UnicornCore.getImageLoader() == null) {
            return;
        }
        UnicornCore.getImageLoader().loadImage(url, width, height, new ImageLoadCallback() {
            @Override
            public void onSuccess(@NonNull Bitmap bitmap) {
                if (TextUtils.equals(url, (String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    public static void loadBitmap(String url, ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) || UnicornCore.getImageLoader() == null) {
            callback.onFailure(null);
            return;
        }
        UnicornCore.getImageLoader().loadImage(url, 0, 0, callback);
    }
}
