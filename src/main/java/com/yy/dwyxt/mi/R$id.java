package com.yy.dwyxt.mi;

/**
 * Type byte 0x0c marks id resources. Each value is pinned in res/values by a public entry.
 */
public final class R$id {

  // ui (0x..0000-0x..00ff)
  public static final int message_tips_label = 0x7f0c0000;
  public static final int screen_lock_layout = 0x7f0c0001;
  // eval (0x..0100-0x..01ff)
  public static final int ysf_evaluation_dialog_close = 0x7f0c0100;
  public static final int scroll_view = 0x7f0c0101;
  public static final int ysf_evaluation_dialog_et_remark = 0x7f0c0102;
  public static final int ysf_btn_submit = 0x7f0c0103;
  public static final int ysf_evaluation_dialog_radio_group = 0x7f0c0104;
  public static final int ysf_evaluation_tag_layout = 0x7f0c0105;
  public static final int ysf_tag_text = 0x7f0c0106;
  public static final int ysf_action_menu_icon = 0x7f0c0107;
  public static final int ysf_action_menu_title = 0x7f0c0108;

  private R$id() {}
}
