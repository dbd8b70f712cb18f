package com.google.android.exoplayer2.core;

public final class R {
  private R() {}

  public static final class attr {
    public static int alpha = 2130772023;
    public static int font = 2130772506;
    public static int fontProviderAuthority = 2130772508;
    public static int fontProviderCerts = 2130772509;
    public static int fontProviderFetchStrategy = 2130772511;
    public static int fontProviderFetchTimeout = 2130772512;
    public static int fontProviderPackage = 2130772513;
    public static int fontProviderQuery = 2130772514;
    public static int fontProviderSystemFontFamily = 2130772515;
    public static int fontStyle = 2130772516;
    public static int fontVariationSettings = 2130772517;
    public static int fontWeight = 2130772518;
    public static int lStar = 2130772657;
    public static int nestedScrollViewStyle = 2130772869;
    public static int queryPatterns = 2130773009;
    public static int shortcutMatchRequired = 2130773135;
    public static int ttcIndex = 2130773492;
  }

  public static final class color {
    public static int androidx_core_ripple_material_light = 2131099675;
    public static int androidx_core_secondary_text_default_material_light = 2131099676;
    public static int notification_action_color_filter = 2131100572;
    public static int notification_icon_bg_color = 2131100573;
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 2131165291;
    public static int compat_button_inset_vertical_material = 2131165292;
    public static int compat_button_padding_horizontal_material = 2131165293;
    public static int compat_button_padding_vertical_material = 2131165294;
    public static int compat_control_corner_material = 2131165295;
    public static int compat_notification_large_icon_max_height = 2131165296;
    public static int compat_notification_large_icon_max_width = 2131165297;
    public static int notification_action_icon_size = 2131165570;
    public static int notification_action_text_size = 2131165571;
    public static int notification_big_circle_margin = 2131165572;
    public static int notification_content_margin_start = 2131165573;
    public static int notification_large_icon_height = 2131165574;
    public static int notification_large_icon_width = 2131165575;
    public static int notification_main_column_padding_top = 2131165576;
    public static int notification_media_narrow_margin = 2131165577;
    public static int notification_right_icon_size = 2131165578;
    public static int notification_right_side_padding_top = 2131165579;
    public static int notification_small_icon_background_padding = 2131165580;
    public static int notification_small_icon_size_as_large = 2131165581;
    public static int notification_subtext_size = 2131165582;
    public static int notification_top_pad = 2131165583;
    public static int notification_top_pad_large_text = 2131165584;
  }

  public static final class drawable {
    public static int notification_action_background = 2131234949;
    public static int notification_bg = 2131234950;
    public static int notification_bg_low = 2131234951;
    public static int notification_bg_low_normal = 2131234952;
    public static int notification_bg_low_pressed = 2131234953;
    public static int notification_bg_normal = 2131234954;
    public static int notification_bg_normal_pressed = 2131234955;
    public static int notification_icon_background = 2131234956;
    public static int notification_template_icon_bg = 2131234959;
    public static int notification_template_icon_low_bg = 2131234960;
    public static int notification_tile_bg = 2131234961;
    public static int notify_panel_notification_icon_bg = 2131234962;
  }

  public static final class id {
    public static int accessibility_action_clickable_span = 2131361847;
    public static int accessibility_custom_action_0 = 2131361851;
    public static int accessibility_custom_action_1 = 2131361852;
    public static int accessibility_custom_action_10 = 2131361853;
    public static int accessibility_custom_action_11 = 2131361854;
    public static int accessibility_custom_action_12 = 2131361855;
    public static int accessibility_custom_action_13 = 2131361856;
    public static int accessibility_custom_action_14 = 2131361857;
    public static int accessibility_custom_action_15 = 2131361858;
    public static int accessibility_custom_action_16 = 2131361859;
    public static int accessibility_custom_action_17 = 2131361860;
    public static int accessibility_custom_action_18 = 2131361861;
    public static int accessibility_custom_action_19 = 2131361862;
    public static int accessibility_custom_action_2 = 2131361863;
    public static int accessibility_custom_action_20 = 2131361864;
    public static int accessibility_custom_action_21 = 2131361865;
    public static int accessibility_custom_action_22 = 2131361866;
    public static int accessibility_custom_action_23 = 2131361867;
    public static int accessibility_custom_action_24 = 2131361868;
    public static int accessibility_custom_action_25 = 2131361869;
    public static int accessibility_custom_action_26 = 2131361870;
    public static int accessibility_custom_action_27 = 2131361871;
    public static int accessibility_custom_action_28 = 2131361872;
    public static int accessibility_custom_action_29 = 2131361873;
    public static int accessibility_custom_action_3 = 2131361874;
    public static int accessibility_custom_action_30 = 2131361875;
    public static int accessibility_custom_action_31 = 2131361876;
    public static int accessibility_custom_action_4 = 2131361877;
    public static int accessibility_custom_action_5 = 2131361878;
    public static int accessibility_custom_action_6 = 2131361879;
    public static int accessibility_custom_action_7 = 2131361880;
    public static int accessibility_custom_action_8 = 2131361881;
    public static int accessibility_custom_action_9 = 2131361882;
    public static int action_container = 2131361928;
    public static int action_divider = 2131361930;
    public static int action_image = 2131361932;
    public static int action_text = 2131361947;
    public static int actions = 2131361948;
    public static int async = 2131362063;
    public static int blocking = 2131362179;
    public static int chronometer = 2131362422;
    public static int dialog_button = 2131362744;
    public static int forever = 2131363038;
    public static int icon = 2131363387;
    public static int icon_group = 2131363394;
    public static int info = 2131363830;
    public static int italic = 2131363885;
    public static int line1 = 2131364372;
    public static int line3 = 2131364380;
    public static int normal = 2131365609;
    public static int notification_background = 2131365618;
    public static int notification_main_column = 2131365620;
    public static int notification_main_column_container = 2131365621;
    public static int right_icon = 2131366117;
    public static int right_side = 2131366131;
    public static int tag_accessibility_actions = 2131367132;
    public static int tag_accessibility_clickable_spans = 2131367133;
    public static int tag_accessibility_heading = 2131367134;
    public static int tag_accessibility_pane_title = 2131367135;
    public static int tag_on_apply_window_listener = 2131367144;
    public static int tag_on_receive_content_listener = 2131367145;
    public static int tag_on_receive_content_mime_types = 2131367146;
    public static int tag_screen_reader_focusable = 2131367147;
    public static int tag_state_description = 2131367149;
    public static int tag_transition_group = 2131367151;
    public static int tag_unhandled_key_event_manager = 2131367152;
    public static int tag_unhandled_key_listeners = 2131367153;
    public static int tag_window_insets_animation_callback = 2131367154;
    public static int text = 2131367169;
    public static int text2 = 2131367174;
    public static int time = 2131367248;
    public static int title = 2131367268;
    public static int view_tree_lifecycle_owner = 2131368132;
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 2131427359;
  }

  public static final class layout {
    public static int custom_dialog = 2131558502;
    public static int notification_action = 2131559671;
    public static int notification_action_tombstone = 2131559672;
    public static int notification_template_custom_big = 2131559679;
    public static int notification_template_icon_group = 2131559680;
    public static int notification_template_part_chronometer = 2131559684;
    public static int notification_template_part_time = 2131559685;
  }

  public static final class string {
    public static int exo_download_completed = 2131886739;
    public static int exo_download_description = 2131886740;
    public static int exo_download_downloading = 2131886741;
    public static int exo_download_failed = 2131886742;
    public static int exo_download_notification_channel_name = 2131886743;
    public static int exo_download_paused = 2131886744;
    public static int exo_download_paused_for_network = 2131886745;
    public static int exo_download_paused_for_wifi = 2131886746;
    public static int exo_download_removing = 2131886747;
    public static int status_bar_notification_info_overflow = 2131887807;
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 2131952118;
    public static int TextAppearance_Compat_Notification_Info = 2131952119;
    public static int TextAppearance_Compat_Notification_Line2 = 2131952121;
    public static int TextAppearance_Compat_Notification_Time = 2131952124;
    public static int TextAppearance_Compat_Notification_Title = 2131952126;
    public static int Widget_Compat_NotificationActionContainer = 2131952384;
    public static int Widget_Compat_NotificationActionText = 2131952385;
  }

  public static final class styleable {
    public static int Capability_queryPatterns;
    public static int Capability_shortcutMatchRequired = 1;
    public static int[] Capability = { 2130773009, 2130773135 };
    public static int ColorStateListItem_alpha = 3;
    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_android_color;
    public static int ColorStateListItem_android_lStar = 2;
    public static int ColorStateListItem_lStar = 4;
    public static int[] ColorStateListItem = { 16843173,
        16843551, 16844359, 2130772023, 2130772657 };
    public static int FontFamilyFont_android_font;
    public static int FontFamilyFont_android_fontStyle = 2;
    public static int FontFamilyFont_android_fontVariationSettings = 4;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_android_ttcIndex = 3;
    public static int FontFamilyFont_font = 5;
    public static int FontFamilyFont_fontStyle = 6;
    public static int FontFamilyFont_fontVariationSettings = 7;
    public static int FontFamilyFont_fontWeight = 8;
    public static int FontFamilyFont_ttcIndex = 9;
    public static int[] FontFamilyFont = { 16844082,
        16844083, 16844095,
        16844143, 16844144, 2130772506,
        2130772516, 2130772517, 2130772518, 2130773492 };
    public static int FontFamily_fontProviderAuthority;
    public static int FontFamily_fontProviderCerts = 1;
    public static int FontFamily_fontProviderFallbackQuery = 2;
    public static int FontFamily_fontProviderFetchStrategy = 3;
    public static int FontFamily_fontProviderFetchTimeout = 4;
    public static int FontFamily_fontProviderPackage = 5;
    public static int FontFamily_fontProviderQuery = 6;
    public static int FontFamily_fontProviderSystemFontFamily = 7;
    public static int[] FontFamily = { 2130772508, 2130772509,
        2130772510, 2130772511, 2130772512,
        2130772513, 2130772514, 2130772515 };
    public static int GradientColorItem_android_color;
    public static int GradientColorItem_android_offset = 1;
    public static int[] GradientColorItem = { 16843173,
        16844052 };
    public static int GradientColor_android_centerColor = 7;
    public static int GradientColor_android_centerX = 3;
    public static int GradientColor_android_centerY = 4;
    public static int GradientColor_android_endColor = 1;
    public static int GradientColor_android_endX = 10;
    public static int GradientColor_android_endY = 11;
    public static int GradientColor_android_gradientRadius = 5;
    public static int GradientColor_android_startColor;
    public static int GradientColor_android_startX = 8;
    public static int GradientColor_android_startY = 9;
    public static int GradientColor_android_tileMode = 6;
    public static int GradientColor_android_type = 2;
    public static int[] GradientColor = { 16843165,
        16843166, 16843169, 16843170,
        16843171, 16843172,
        16843265, 16843275,
        16844048, 16844049, 16844050,
        16844051 };
  }
}
