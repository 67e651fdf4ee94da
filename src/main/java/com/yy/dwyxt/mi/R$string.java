/*
 * Ids are grouped by feature into blocks of 256, ui from offset 0x0000 and eval from 0x0100, so
 * either block can grow without moving the ids in the other.
 */
package com.yy.dwyxt.mi;

/**
 * Type byte 0x0d marks string resources. Each value is pinned in res/values by a public entry.
 */
public final class R$string {

  // ui (0x..0000-0x..00ff)
  public static final int ysf_audio_is_playing_by_earphone = 0x7f0d0000;
  public static final int ysf_audio_switch_to_speaker = 0x7f0d0001;
  public static final int ysf_re_send_message = 0x7f0d0002;
  public static final int ysf_audio_current_mode_is_earphone = 0x7f0d0003;
  public static final int ysf_audio_current_mode_is_speaker = 0x7f0d0004;
  public static final int ysf_no_permission_audio_error = 0x7f0d0005;
  // eval (0x..0100-0x..01ff)
  public static final int ysf_evaluation_btn_submit = 0x7f0d0100;
  public static final int ysf_evaluation_btn_submitting = 0x7f0d0101;
  public static final int ysf_evaluation_dialog_message = 0x7f0d0102;
  public static final int ysf_evaluation_dialog_message_multi = 0x7f0d0103;
  public static final int ysf_yes = 0x7f0d0104;
  public static final int ysf_no = 0x7f0d0105;
  public static final int ysf_evaluation = 0x7f0d0106;
  public static final int ysf_evaluation_complete = 0x7f0d0107;
  /**
   * The next eval string would take 0x7f0d0109; ids within a block stay consecutive.
   */
  public static final int ysf_network_error = 0x7f0d0108;

  /**
   * The private constructor keeps this constants-only holder from being instantiated elsewhere.
   */
  private R$string() {}
}
