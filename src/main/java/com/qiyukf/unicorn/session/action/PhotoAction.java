/*
 * Action built on PickMediaAction with the photo icon and label; each file it reports as selected
 * goes out as an image message via createAttachment and AttachmentSender.
 */
package com.qiyukf.unicorn.session.action;

import sdk.im.uikit.session.module.action.PickMediaAction;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.session.message.AttachmentSender;

import java.io.File;

public class PhotoAction extends PickMediaAction {
    /**
     * 0 keeps the inherited color.
     */
    int colorOverride = 0;

    public PhotoAction() {
        super(R.drawable.ysf_message_plus_photo_selector, R.string.ysf_input_panel_photo, true);
    }

    @Override
    protected void onFileSelected(File file) {
        AttachmentSender.sendFile(this.createAttachment(file));
    }

    @Override
    public int getColor() {
        if (this.colorOverride == 0) {
            return super.getColor();
        }
        return this.colorOverride;
    }
}
