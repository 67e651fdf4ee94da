package com.qiyukf.unicorn.ui.holder;

import com.qiyukf.nim.uikit.session.viewholder.TextMessageViewHolder;

/**
 * Shows the attachment's description in a text bubble.
 */
public class RobotEntryViewHolder extends TextMessageViewHolder {
}
