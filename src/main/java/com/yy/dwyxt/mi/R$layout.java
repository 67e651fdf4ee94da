/*
 * Defines a final holder of 157 public static final int constants, one per layout name, whose
 * values run without gaps from 0x7f0a0000 to 0x7f0a009c and rise by one on each line. Callers read
 * a field such as R$layout.mio_login and use the int where a layout id is expected. Nothing here
 * holds state or needs calls in a set order. Because every value is a compile-time constant, Java
 * copies the number into each class that references it instead of reading the field at run time,
 * so a changed value reaches only the classes rebuilt against it.
 */
package com.yy.dwyxt.mi;

/**
 * Final and made only of static members, so the class acts purely as a namespace for the names
 * below and has nothing to subclass.
 */
public final class R$layout {
  /**
   * First entry, with low 16 bits of 0x0000; each later field adds one, so a field's low half
   * equals its distance below this line, e.g. mio_login at 0x7f0a0019 sits 0x19 = 25 lines further
   * down.
   */
  public static final int activity_splash = 0x7f0a0000;
  /**
   * The mio_ names occupy 0x7f0a0001 through 0x7f0a001f, 31 consecutive ids ending at
   * mio_payment_result_fail_layout.
   */
  public static final int mio_activity_paylist = 0x7f0a0001;
  public static final int mio_auto_login = 0x7f0a0002;
  public static final int mio_base_webview = 0x7f0a0003;
  public static final int mio_dialog_cancel_login = 0x7f0a0004;
  public static final int mio_dialog_download_failure = 0x7f0a0005;
  public static final int mio_dialog_download_service = 0x7f0a0006;
  public static final int mio_dialog_install = 0x7f0a0007;
  public static final int mio_dialog_login_error = 0x7f0a0008;
  public static final int mio_dialog_login_failure = 0x7f0a0009;
  public static final int mio_dialog_login_time_out = 0x7f0a000a;
  public static final int mio_dialog_pay_fail = 0x7f0a000b;
  public static final int mio_dialog_verify_tip = 0x7f0a000c;
  public static final int mio_dialog_verify_visitor = 0x7f0a000d;
  public static final int mio_download_progress = 0x7f0a000e;
  public static final int mio_fault_notice_view = 0x7f0a000f;
  public static final int mio_float_image = 0x7f0a0010;
  public static final int mio_float_new_msg_layout = 0x7f0a0011;
  public static final int mio_float_window = 0x7f0a0012;
  public static final int mio_float_window_close = 0x7f0a0013;
  public static final int mio_float_window_hide = 0x7f0a0014;
  public static final int mio_item_pay = 0x7f0a0015;
  public static final int mio_layout_anti_alert = 0x7f0a0016;
  public static final int mio_layout_float_view = 0x7f0a0017;
  public static final int mio_layout_splash = 0x7f0a0018;
  public static final int mio_login = 0x7f0a0019;
  public static final int mio_login_gride_view_item = 0x7f0a001a;
  public static final int mio_mifloat_menu_layout = 0x7f0a001b;
  public static final int mio_mifloat_meun_icon_item = 0x7f0a001c;
  public static final int mio_notice_image_dialog = 0x7f0a001d;
  public static final int mio_notice_text_dialog = 0x7f0a001e;
  public static final int mio_payment_result_fail_layout = 0x7f0a001f;
  /**
   * The notification_ names take the next 15 ids, 0x7f0a0020 through 0x7f0a002e, directly after
   * the last mio_ entry with no gap.
   */
  public static final int notification_action = 0x7f0a0020;
  public static final int notification_action_tombstone = 0x7f0a0021;
  public static final int notification_media_action = 0x7f0a0022;
  public static final int notification_media_cancel_action = 0x7f0a0023;
  public static final int notification_template_big_media = 0x7f0a0024;
  public static final int notification_template_big_media_custom = 0x7f0a0025;
  public static final int notification_template_big_media_narrow = 0x7f0a0026;
  public static final int notification_template_big_media_narrow_custom = 0x7f0a0027;
  public static final int notification_template_custom_big = 0x7f0a0028;
  public static final int notification_template_icon_group = 0x7f0a0029;
  public static final int notification_template_lines_media = 0x7f0a002a;
  public static final int notification_template_media = 0x7f0a002b;
  public static final int notification_template_media_custom = 0x7f0a002c;
  public static final int notification_template_part_chronometer = 0x7f0a002d;
  public static final int notification_template_part_time = 0x7f0a002e;
  /**
   * From here to the end of the class every name carries the ysf_ prefix, covering 0x7f0a002f to
   * 0x7f0a009c, 110 ids in all.
   */
  public static final int ysf_action_bar_right_custom_img_layout = 0x7f0a002f;
  public static final int ysf_action_bar_right_picker_preview = 0x7f0a0030;
  public static final int ysf_action_bar_right_text_menu = 0x7f0a0031;
  public static final int ysf_actions_item_layout = 0x7f0a0032;
  public static final int ysf_activity_card_popup = 0x7f0a0033;
  public static final int ysf_activity_file_download = 0x7f0a0034;
  public static final int ysf_activity_leave_message_detail = 0x7f0a0035;
  public static final int ysf_activity_url_image_preview_activity = 0x7f0a0036;
  public static final int ysf_capture_video_activity = 0x7f0a0037;
  public static final int ysf_dialog_base = 0x7f0a0038;
  public static final int ysf_dialog_category = 0x7f0a0039;
  public static final int ysf_dialog_category_item = 0x7f0a003a;
  public static final int ysf_dialog_content_double_btn = 0x7f0a003b;
  public static final int ysf_dialog_content_item_list_item = 0x7f0a003c;
  public static final int ysf_dialog_evaluation = 0x7f0a003d;
  public static final int ysf_dialog_input_evaluation = 0x7f0a003e;
  public static final int ysf_emoji_item = 0x7f0a003f;
  public static final int ysf_emoji_layout = 0x7f0a0040;
  public static final int ysf_evaluation_tag_item = 0x7f0a0041;
  public static final int ysf_fragment_translate = 0x7f0a0042;
  public static final int ysf_include_divider = 0x7f0a0043;
  public static final int ysf_include_video_progress_layout = 0x7f0a0044;
  public static final int ysf_listview_refresh = 0x7f0a0045;
  public static final int ysf_message_action_custom_layout = 0x7f0a0046;
  /**
   * The ysf_message_ names that follow run contiguously from this id, 0x7f0a0047, to
   * ysf_message_tv_mix_reply at 0x7f0a0079, which makes 51 ids.
   */
  public static final int ysf_message_activity = 0x7f0a0047;
  public static final int ysf_message_activity_actions_layout = 0x7f0a0048;
  public static final int ysf_message_activity_bottom_layout = 0x7f0a0049;
  public static final int ysf_message_activity_text_layout = 0x7f0a004a;
  public static final int ysf_message_fragment = 0x7f0a004b;
  /**
   * ysf_message_item at 0x7f0a004c is followed directly by the ysf_message_item_ variants, which
   * run through ysf_message_item_withdrawal_notify at 0x7f0a0076, 43 ids counting this one; the
   * shared prefix links them only by adjacency of value, not by any arithmetic between them.
   */
  public static final int ysf_message_item = 0x7f0a004c;
  public static final int ysf_message_item_action_list = 0x7f0a004d;
  public static final int ysf_message_item_activity = 0x7f0a004e;
  public static final int ysf_message_item_audio = 0x7f0a004f;
  public static final int ysf_message_item_bot_button = 0x7f0a0050;
  public static final int ysf_message_item_bot_footer = 0x7f0a0051;
  public static final int ysf_message_item_bot_image = 0x7f0a0052;
  public static final int ysf_message_item_bot_list = 0x7f0a0053;
  public static final int ysf_message_item_bot_text = 0x7f0a0054;
  public static final int ysf_message_item_card_detail = 0x7f0a0055;
  public static final int ysf_message_item_card_image = 0x7f0a0056;
  public static final int ysf_message_item_card_layout = 0x7f0a0057;
  public static final int ysf_message_item_card_text = 0x7f0a0058;
  public static final int ysf_message_item_clickable_item = 0x7f0a0059;
  public static final int ysf_message_item_clickable_list = 0x7f0a005a;
  public static final int ysf_message_item_evaluation = 0x7f0a005b;
  public static final int ysf_message_item_file = 0x7f0a005c;
  /**
   * The form_notify names hold 0x7f0a005d to 0x7f0a0060 (four ids) and the form_request names take
   * the next three, 0x7f0a0061 to 0x7f0a0063.
   */
  public static final int ysf_message_item_form_notify = 0x7f0a005d;
  public static final int ysf_message_item_form_notify_item_image = 0x7f0a005e;
  public static final int ysf_message_item_form_notify_item_input = 0x7f0a005f;
  public static final int ysf_message_item_form_notify_item_title = 0x7f0a0060;
  public static final int ysf_message_item_form_request = 0x7f0a0061;
  public static final int ysf_message_item_form_request_item_image = 0x7f0a0062;
  public static final int ysf_message_item_form_request_item_text = 0x7f0a0063;
  public static final int ysf_message_item_goods = 0x7f0a0064;
  public static final int ysf_message_item_goods_inner = 0x7f0a0065;
  public static final int ysf_message_item_logistic = 0x7f0a0066;
  public static final int ysf_message_item_logistic_item = 0x7f0a0067;
  public static final int ysf_message_item_mix = 0x7f0a0068;
  public static final int ysf_message_item_mix_reply = 0x7f0a0069;
  public static final int ysf_message_item_notification = 0x7f0a006a;
  public static final int ysf_message_item_order_detail = 0x7f0a006b;
  public static final int ysf_message_item_order_status = 0x7f0a006c;
  public static final int ysf_message_item_picture = 0x7f0a006d;
  public static final int ysf_message_item_product = 0x7f0a006e;
  public static final int ysf_message_item_refund = 0x7f0a006f;
  public static final int ysf_message_item_robot_evaluation = 0x7f0a0070;
  public static final int ysf_message_item_separator = 0x7f0a0071;
  /**
   * No two fields here share a value, and none collides with R$raw, whose constant lies under
   * 0x7f0b instead of 0x7f0a; any added constant has to keep this, since two names bound to one
   * int cannot be told apart by any caller.
   */
  public static final int ysf_message_item_text = 0x7f0a0072;
  public static final int ysf_message_item_thumb_progress_bar_text = 0x7f0a0073;
  public static final int ysf_message_item_unknown = 0x7f0a0074;
  public static final int ysf_message_item_video = 0x7f0a0075;
  public static final int ysf_message_item_withdrawal_notify = 0x7f0a0076;
  public static final int ysf_message_quick_entry_item = 0x7f0a0077;
  public static final int ysf_message_quick_entry_layout = 0x7f0a0078;
  public static final int ysf_message_tv_mix_reply = 0x7f0a0079;
  public static final int ysf_new_message_tip_layout = 0x7f0a007a;
  public static final int ysf_pick_image_activity = 0x7f0a007b;
  /**
   * The six ysf_picker_ names hold 0x7f0a007c through 0x7f0a0081, one step after
   * ysf_pick_image_activity at 0x7f0a007b.
   */
  public static final int ysf_picker_album_activity = 0x7f0a007c;
  public static final int ysf_picker_image_folder_activity = 0x7f0a007d;
  public static final int ysf_picker_image_preview_activity = 0x7f0a007e;
  public static final int ysf_picker_images_fragment = 0x7f0a007f;
  public static final int ysf_picker_photo_grid_item = 0x7f0a0080;
  public static final int ysf_picker_photofolder_item = 0x7f0a0081;
  public static final int ysf_popup_save_video = 0x7f0a0082;
  public static final int ysf_popup_video_msg_item = 0x7f0a0083;
  /**
   * The six ysf_popup_window_ names span 0x7f0a0084 to 0x7f0a0089 in unbroken order.
   */
  public static final int ysf_popup_window_bot_list = 0x7f0a0084;
  public static final int ysf_popup_window_bot_list_header = 0x7f0a0085;
  public static final int ysf_popup_window_card_detail = 0x7f0a0086;
  public static final int ysf_popup_window_card_detail_group = 0x7f0a0087;
  public static final int ysf_popup_window_card_detail_item = 0x7f0a0088;
  public static final int ysf_popup_window_form = 0x7f0a0089;
  public static final int ysf_preview_image_from_camera_activity = 0x7f0a008a;
  public static final int ysf_preview_image_layout_multi_touch = 0x7f0a008b;
  public static final int ysf_product_tags_item = 0x7f0a008c;
  public static final int ysf_progress_dialog = 0x7f0a008d;
  /**
   * Footer and header are adjacent ids, 0x7f0a008e and 0x7f0a008f.
   */
  public static final int ysf_ptr_footer = 0x7f0a008e;
  public static final int ysf_ptr_header = 0x7f0a008f;
  public static final int ysf_screen_lock_layout = 0x7f0a0090;
  public static final int ysf_service_action_menu_item = 0x7f0a0091;
  public static final int ysf_service_action_menu_item_folded = 0x7f0a0092;
  public static final int ysf_title_bar = 0x7f0a0093;
  public static final int ysf_title_bar_center = 0x7f0a0094;
  public static final int ysf_url_image_preview_item = 0x7f0a0095;
  /**
   * The four ysf_view_holder_ names take 0x7f0a0096 through 0x7f0a0099.
   */
  public static final int ysf_view_holder_card = 0x7f0a0096;
  public static final int ysf_view_holder_faq_list = 0x7f0a0097;
  public static final int ysf_view_holder_order_list_goods = 0x7f0a0098;
  public static final int ysf_view_holder_order_list_order_header = 0x7f0a0099;
  public static final int ysf_watch_media_download_progress_layout = 0x7f0a009a;
  public static final int ysf_watch_picture_activity = 0x7f0a009b;
  /**
   * Last and highest id, 0x7f0a009c; its low half, 0x9c = 156, is its distance from
   * activity_splash, which gives 157 fields in total.
   */
  public static final int ysf_watch_video_activity = 0x7f0a009c;

  /**
   * A private constructor blocks instantiation from outside the class; the constants are read
   * statically and need no instance.
   */
  private R$layout() {}
}
