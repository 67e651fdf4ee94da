package com.yy.dwyxt.mi;

/**
 * Type byte 0x0e marks drawable resources. Each value is pinned in res/values by a public entry.
 */
public final class R$drawable {

  // eval (0x..0100-0x..01ff)
  public static final int ysf_evaluation_very_satisfied = 0x7f0e0100;
  public static final int ysf_evaluation_satisfied = 0x7f0e0101;
  public static final int ysf_evaluation_common = 0x7f0e0102;
  public static final int ysf_evaluation_dissatisfied = 0x7f0e0103;
  public static final int ysf_evaluation_very_dissatisfied = 0x7f0e0104;
  public static final int ysf_evaluation_dialog_select_text_bg_selector = 0x7f0e0105;

  private R$drawable() {}
}
