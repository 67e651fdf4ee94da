package com.qiyukf.unicorn.ui.holder;

import com.qiyukf.nim.uikit.session.viewholder.i;

/**
 * Shows the hint as a centred notice.
 */
public class HintViewHolder extends i {
}
