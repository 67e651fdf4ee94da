/*
 * Action that, once storage and camera permissions are granted, opens PickImageActivity with a
 * fresh temp JPEG path and sends each picked image as an image message through AttachmentSender.
 * Activity results come back through onActivityResult, which hands the pick result (code 4) and
 * the preview result (code 6) to PickImageHelper. Each hand-off passes the other step's encoded
 * request code together with the shared imageCallback.
 */
package com.qiyukf.unicorn.session.action;

import android.Manifest;
import android.content.Intent;

import sdk.im.common.util.PermissionRequest;
import base.sdk.core.storage.files.StorageType;
import base.sdk.core.storage.files.StorageUtil;
import lib.core.common.util.ui.ToastUtil;

import com.qiyukf.nim.uikit.session.activity.PickImageActivity;
import com.qiyukf.nim.uikit.session.helper.PickImageHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.session.message.AttachmentSender;

import java.io.File;

public class CameraAction extends BaseAction {

    /**
     * 0 means no override, so getColor falls back to BaseAction's color; any other value is
     * returned as is.
     */
    int colorOverride = 0;
    private PickImageHelper.Callback imageCallback = new PickImageHelper.Callback() {

        @Override
        public void onImagePicked(File file, String mimeType, boolean isOriginal) {
            AttachmentSender.sendFile(createAttachment(file));
        }
    };

    public CameraAction(int icon, int titleId) {
        super(icon, titleId);
    }

    private String createTempPath() {
        // A random UUID name gives each capture its own file in temp storage.
        return StorageUtil.getPath(java.util.UUID.randomUUID() + ".jpg", StorageType.TYPE_TEMP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4) {
            PickImageHelper.onPickImageResult(this.getFragment(), data, this.makeRequestCode(6), this.imageCallback);
        } else if (requestCode == 6) {
            PickImageHelper.onPreviewImageResult(this.getFragment(), data, requestCode, this.makeRequestCode(4), this.imageCallback);
        }

    }

    @Override
    public void startAction() {
        final PermissionRequest permission = PermissionRequest.with(this.getFragment());
        permission.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        permission.setCallback(new PermissionRequest.Callback() {
            @Override
            public void onGranted() {
                PickImageActivity.start(getFragment(), makeRequestCode(4), 2, createTempPath(), true, 1, false, false, 0, 0);
            }

            @Override
            public void onDenied() {
                // On denial only a toast is shown and no activity is started.
                ToastUtil.showToast(R.string.ysf_no_permission_camera);
            }
        });
        permission.request();
    }

    @Override
    public int getColor() {
        if (this.colorOverride == 0) {
            return super.getColor();
        }
        return this.colorOverride;
    }
}
