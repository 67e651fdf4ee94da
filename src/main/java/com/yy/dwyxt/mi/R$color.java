package com.yy.dwyxt.mi;

/**
 * Type byte 0x0f marks color resources. Each value is pinned in res/values by a public entry.
 */
public final class R$color {

  // eval (0x..0100-0x..01ff)
  public static final int ysf_evaluation_dialog_select_text_selector = 0x7f0f0100;

  private R$color() {}
}
