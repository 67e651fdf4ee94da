package com.qiyukf.unicorn.ui.holder;

import com.qiyukf.nim.uikit.session.viewholder.NotificationViewHolder;

/**
 * Shows the hint as a centred notice.
 */
public class HintViewHolder extends NotificationViewHolder {
}
