/*
 * Model for an "error_msg" template holding a single label. AttachmentFactory also builds it
 * without JSON parsing, setting the label from a rich template's raw string. getTitle returns that
 * label unchanged and ignores the context.
 */
package com.qiyukf.unicorn.message;

import android.content.Context;

import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.message.TitleProvider;
import com.qiyukf.unicorn.template.action.ActionTemplate;

/**
 * 错误消息
 */
@JsonClass(name = "error_msg")
public class ErrorMsgElement extends ActionTemplate implements TitleProvider {
    @JsonField(name = "label")
    private String label;

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public final String getTitle(Context context) {
        return label;
    }
}
