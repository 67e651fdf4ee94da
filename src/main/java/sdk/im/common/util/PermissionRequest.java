package sdk.im.common.util;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runs an action that needs runtime permissions: onGranted when all are held, else they are asked
 * for, and the user's answer, handed on by the fragment that asked, calls onGranted or onDenied.
 */
public final class PermissionRequest {
    private final Fragment fragment;
    private String[] permissions = new String[0];
    private Callback callback;
    /** The request waiting for the user's answer. */
    private static PermissionRequest asking;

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
                asking = this;
                fragment.requestPermissions(permissions, 0);
                return;
            }
        }
        callback.onGranted();
    }

    /** The user's answer to the request waiting for it: granted when every permission is. */
    public static void onRequestPermissionsResult(int[] grantResults) {
        PermissionRequest request = asking;
        asking = null;
        if (request == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            request.callback.onGranted();
        } else {
            request.callback.onDenied();
        }
    }
}
