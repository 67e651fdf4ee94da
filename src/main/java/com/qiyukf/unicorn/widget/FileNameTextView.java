package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line file name that shortens in the middle, so the extension stays visible.
 */
public class FileNameTextView extends TextView {

    public FileNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public void setFileName(String fileName) {
        setText(fileName);
    }
}
