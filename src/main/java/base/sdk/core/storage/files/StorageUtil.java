package base.sdk.core.storage.files;

import com.qiyukf.unicorn.UnicornCore;

import java.io.File;

/**
 * Paths of the chat's files: one folder per StorageType under the app's cache folder.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static String getPath(String name, StorageType type) {
        File dir = new File(UnicornCore.getContext().getCacheDir(), type.name().toLowerCase());
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
