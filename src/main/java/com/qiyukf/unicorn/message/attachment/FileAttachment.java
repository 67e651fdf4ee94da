/*
 * Holds a file attachment's local path, remote url, name, extension, md5, size and expiry, built
 * from a JSON string or from setters and written back out by toJson. Subclasses read and write
 * their own JSON keys through parseExtra and writeExtra, and pick a storage type through getType.
 * Local file locations come from a cache key: the FileMd5 of the path when a path is set,
 * otherwise the stored md5, otherwise the md5 of the url string.
 */
package com.qiyukf.unicorn.message.attachment;

import android.content.Context;
import android.text.TextUtils;

import base.sdk.common.util.JsonHelper;
import base.sdk.common.util.Md5Util.FileMd5;
import base.sdk.common.util.Md5Util.StringMd5;
import base.sdk.core.storage.files.StorageType;
import base.sdk.core.storage.files.StorageUtil;

import com.qiyukf.unicorn.R;

import java.io.File;

import org.json.JSONObject;

public class FileAttachment
        implements Attachment {
    protected String path;
    protected String url;
    protected String name;
    protected String ext;
    protected String md5;
    protected long size;
    private long expire;

    public FileAttachment() {
    }

    public FileAttachment(String content) {
        load(content);
    }

    /**
     * Reads the common keys first, then passes the same JSON object to parseExtra so subclasses
     * read their keys from it.
     */
    private void load(String content) {
        JSONObject json = JsonHelper.parse(content);
        path = JsonHelper.getString(json, "path");
        md5 = JsonHelper.getString(json, "md5");
        url = JsonHelper.getString(json, "url");
        name = JsonHelper.getString(json, "name");
        size = JsonHelper.getLong(json, "size");
        ext = JsonHelper.getString(json, "ext");
        expire = JsonHelper.getLong(json, "expire");
        parseExtra(json);
    }

    public String getExt() {
        return ext;
    }

    /**
     * Precedence: a non-empty path is hashed with FileMd5; with an empty path, a non-empty stored
     * md5 is returned as is; only when both are empty is the url string hashed.
     */
    public String getCacheKey() {
        if (!TextUtils.isEmpty(path)) {
            return FileMd5.compute(path);
        }
        return TextUtils.isEmpty(md5) ? StringMd5.compute(url) : md5;
    }

    public String getMd5() {
        return md5;
    }

    public String getExistingFilePath() {
        String filePath = getLocalPath();
        File file = new File(filePath);
        return file.exists() ? filePath : null;
    }

    /**
     * Without an explicit path, the file is expected in storage under the cache key and this
     * class's storage type, so each subclass lands in its own storage area.
     */
    public String getLocalPath() {
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return StorageUtil.getPath(getCacheKey(), getType());
    }

    public long getSize() {
        return size;
    }

    /**
     * Prefers a thumbnail that exists in thumb-image storage, falls back to the full file if that
     * exists, and returns null when neither is on disk.
     */
    public String getThumbnailPath() {
        String thumbCachePath = getThumbCachePath();
        File thumb = new File(thumbCachePath);
        if (!thumb.exists()) {
            thumbCachePath = null;
        }
        if (thumbCachePath != null) {
            return thumbCachePath;
        }
        return getExistingFilePath();
    }

    public String getThumbCachePath() {
        return StorageUtil.getPath(getCacheKey(), StorageType.TYPE_THUMB_IMAGE);
    }

    public String getUrl() {
        return url;
    }

    protected void parseExtra(JSONObject obj) {
    }

    protected void writeExtra(JSONObject obj, boolean backup) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected StorageType getType() {
        return StorageType.TYPE_FILE;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toJson(boolean backup) {
        JSONObject json = new JSONObject();
        try {
            // Backup output drops the local path; url and size are written unconditionally, while
            // md5, name, ext and a positive expire are written only when present.
            if (!backup && !TextUtils.isEmpty(path)) {
                json.put("path", path);
            }
            if (!TextUtils.isEmpty(md5)) {
                json.put("md5", md5);
            }
            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            }
            json.put("url", url);
            json.put("size", size);
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", ext);
            }
            if (expire > 0) {
                json.put("expire", expire);
            }
            writeExtra(json, backup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getName() {
        return name;
    }

    @Override
    public String describe(Context context) {
        return context.getString(R.string.ysf_msg_notify_file) + getName();
    }

    public long getExpire() {
        return expire;
    }

}
