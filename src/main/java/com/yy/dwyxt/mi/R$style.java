package com.yy.dwyxt.mi;

/**
 * Type byte 0x10 marks style resources. Each value is pinned in res/values by a public entry.
 */
public final class R$style {

  // eval (0x..0100-0x..01ff)
  public static final int ysf_popup_dialog_style = 0x7f100100;

  private R$style() {}
}
