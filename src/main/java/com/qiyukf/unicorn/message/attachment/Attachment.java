/*
 * Serializable contract for message attachments: a validity check, JSON output with a backup flag,
 * and a display description.
 */
package com.qiyukf.unicorn.message.attachment;

import android.content.Context;

import java.io.Serializable;

public interface Attachment
        extends Serializable {
    boolean isValid();

    String toJson(boolean backup);

    String describe(Context context);
}
