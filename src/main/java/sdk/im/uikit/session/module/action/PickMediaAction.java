/*
 * Asks for storage read permission and then opens the image picker. The picked file comes back
 * through onActivityResult and the helper's callback to onFileSelected, so subclasses only decide
 * what to do with the file.
 */
package sdk.im.uikit.session.module.action;

import android.Manifest;
import android.content.Intent;

import base.sdk.core.storage.files.StorageType;
import base.sdk.core.storage.files.StorageUtil;
import lib.core.common.util.ui.ToastUtil;
import sdk.im.common.util.PermissionRequest;

import com.qiyukf.nim.uikit.session.activity.PickImageActivity;
import com.qiyukf.nim.uikit.session.helper.PickImageHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.session.action.BaseAction;

import java.io.File;
import java.util.UUID;

/**
 * An input action that picks a picture from the gallery and hands its file to onFileSelected.
 */
public abstract class PickMediaAction extends BaseAction {
    private final boolean multiSelect;

    /**
     * The MIME type and the original flag are ignored, and each picked file is passed on.
     */
    private final PickImageHelper.Callback callback = new PickImageHelper.Callback() {
        @Override
        public void onImagePicked(File file, String mimeType, boolean isOriginal) {
            onFileSelected(file);
        }
    };

    protected PickMediaAction(int icon, int labelResId, boolean multiSelect) {
        super(icon, labelResId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onFileSelected(File file);

    @Override
    public void startAction() {
        PermissionRequest permission = PermissionRequest.with(getFragment());
        permission.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        permission.setCallback(new PermissionRequest.Callback() {
            @Override
            public void onGranted() {
                // Each launch gets a new random temp path ending in .jpg, so separate picks do not
                // share a file.
                PickImageActivity.start(getFragment(), makeRequestCode(1), 1,
                        StorageUtil.getPath(UUID.randomUUID() + ".jpg", StorageType.TYPE_TEMP), false, 1, false, multiSelect, 0, 0);
            }

            @Override
            public void onDenied() {
                // Only a toast is shown, and nothing is picked.
                ToastUtil.showToast(R.string.ysf_no_permission_photo);
            }
        });
        permission.request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the helper together with its request code and the
        // callback.
        PickImageHelper.onPickImageResult(getFragment(), data, requestCode, callback);
    }
}
