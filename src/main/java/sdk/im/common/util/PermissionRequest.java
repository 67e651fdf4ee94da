package sdk.im.common.util;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runs an action that needs runtime permissions: onGranted when all are held, else the missing ones
 * are asked for and onDenied tells the user; the action can be started again once granted.
 */
public final class PermissionRequest {
    private final Fragment fragment;
    private String[] permissions = new String[0];
    private Callback callback;

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    private PermissionRequest(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PermissionRequest with(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public void setPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void request() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(permissions, 0);
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }
}
