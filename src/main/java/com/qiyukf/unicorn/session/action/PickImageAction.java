/*
 * Action that asks for storage permissions and, if they are granted, opens PickImageActivity with
 * a new temp JPEG path, then sends each picked image as an image message. Unlike the camera
 * action, it treats every activity result the same way. It passes each one to
 * PickImageHelper.onPickImageResult with request code 6 encoded.
 */
package com.qiyukf.unicorn.session.action;

import android.Manifest;
import android.content.Intent;

import sdk.im.common.util.PermissionRequest;
import base.sdk.core.storage.files.StorageType;
import base.sdk.core.storage.files.StorageUtil;
import lib.core.common.util.ui.ToastUtil;

import com.qiyukf.nim.uikit.session.activity.PickImageActivity;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.session.message.AttachmentSender;

import java.io.File;

public class PickImageAction extends BaseAction {

    /**
     * 0 means use BaseAction's color; any other value overrides it.
     */
    int colorOverride = 0;
    private com.qiyukf.nim.uikit.session.helper.PickImageHelper.Callback imageCallback = new com.qiyukf.nim.uikit.session.helper.PickImageHelper.Callback() {

        @Override
        public void onImagePicked(File file, String mimeType, boolean isOriginal) {
            AttachmentSender.sendFile(PickImageAction.this.createAttachment(file));
        }
    };

    public PickImageAction(int icon, int titleId) {
        super(icon, titleId);
    }

    private String createTempPath() {
        return StorageUtil.getPath(java.util.UUID.randomUUID() + ".jpg", StorageType.TYPE_TEMP);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.qiyukf.nim.uikit.session.helper.PickImageHelper.onPickImageResult(getFragment(), data, this.makeRequestCode(6), this.imageCallback);
    }

    @Override
    public void startAction() {
        // The code is computed once before the permission request, so the granted callback
        // launches with this same value.
        final int requestCode = this.makeRequestCode(4);
        final PermissionRequest permission = PermissionRequest.with(getFragment());
        permission.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.setCallback(new PermissionRequest.Callback() {
            @Override
            public void onGranted() {
                // This call passes 9 where the camera action passes 1, and 1 where the camera
                // action passes 2; what these arguments mean is up to PickImageActivity.
                PickImageActivity.start(getFragment(), requestCode, 1, createTempPath(), true, 9, false, false, 0, 0);
            }

            @Override
            public void onDenied() {
                ToastUtil.showToast(R.string.ysf_no_permission_photo);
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
