/*
 * Adds image width and height to the file attachment under the keys w and h, and stores images
 * under the image storage type.
 */
package com.qiyukf.unicorn.message.attachment;

import android.content.Context;

import base.sdk.common.util.JsonHelper;
import base.sdk.core.storage.files.StorageType;

import com.qiyukf.unicorn.R;

import org.json.JSONObject;

public class ImageAttachment
        extends FileAttachment {
    private int width;
    private int height;

    public ImageAttachment() {
    }

    public ImageAttachment(String content) {
        super(content);
    }

    @Override
    protected void parseExtra(JSONObject obj) {
        width = JsonHelper.getInt(obj, "w");
        height = JsonHelper.getInt(obj, "h");
    }

    @Override
    protected void writeExtra(JSONObject obj, boolean backup) {
        // Unlike the audio subclass, the dimensions are written for both backup and normal output.
        JsonHelper.putInt(obj, "w", width);
        JsonHelper.putInt(obj, "h", height);
    }

    @Override
    protected StorageType getType() {
        return StorageType.TYPE_IMAGE;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String describe(Context context) {
        return context.getString(R.string.ysf_msg_notify_image);
    }

}
