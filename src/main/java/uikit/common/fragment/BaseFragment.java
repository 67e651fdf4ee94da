/*
 * Passes each permission answer on to PermissionRequest and ignores the request code and
 * permission names, so any fragment extending it completes a pending request.
 */
package uikit.common.fragment;

import android.support.v4.app.Fragment;

import sdk.im.common.util.PermissionRequest;

/**
 * Base of the chat's fragments.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest.onRequestPermissionsResult(grantResults);
    }
}
