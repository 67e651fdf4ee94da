/*
 * Base for an input-panel action that is serializable and holds an icon and a label resource id,
 * and reaches its session through a transient host context. The host and request code base are not
 * serialized, so after deserialization they are null and 0 until setHost and setRequestCodeBase
 * run again. getFragment, getSessionId and createAttachment read host directly, so setHost must
 * come first. Subclasses implement startAction and may override onActivityResult and getColor.
 */
package com.qiyukf.unicorn.session.action;

import android.content.Intent;
import android.support.v4.app.Fragment;

import im.service.msg.model.IMMessage;
import chat.session.SessionContext;
import com.qiyukf.unicorn.session.message.AttachmentFactory;

import java.io.File;
import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private int iconRes;
    private int labelRes;

    private transient SessionContext host;
    private transient int requestCodeBase;

    public BaseAction(int icon, int labelResId) {
        this.iconRes = icon;
        this.labelRes = labelResId;
    }

    public final Fragment getFragment() {
        return this.host.fragment;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public int getLabelRes() {
        return this.labelRes;
    }

    // Upper bits carry this action's index, the lower 8 bits the caller's code.
    protected final int makeRequestCode(int requestCode) {
        if ((requestCode & ~255) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        } else {
            // With requestCodeBase 0 and requestCode 4 this gives (1 << 8) + 4 = 260; the +1 keeps
            // the upper bits nonzero even for base 0.
            return ((this.requestCodeBase + 1) << 8) + (requestCode & 255);
        }
    }

    public abstract void startAction();

    public void setHost(SessionContext host) {
        this.host = host;
    }

    public void setRequestCodeBase(int requestCodeBase) {
        this.requestCodeBase = requestCodeBase;
    }

    public final IMMessage createAttachment(File file) {
        return AttachmentFactory.create(this.getSessionId(), file, file.getName());
    }

    public final String getSessionId() {
        return this.host.account;
    }

    public int getColor() {
        return -3407617;
    }
}
