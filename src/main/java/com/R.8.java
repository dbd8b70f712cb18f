package com;

public final class R {

    public static final class string {

        public static int voice_dating_hint_theater_switch_ktv = 2131889977;

        public static int voice_dating_no_inoperable = 2131889978;

        public static int voice_dating_no_inoperable_theme = 2131889979;

        public static int voice_dating_ongoing_ktv = 2131889980;

        public static int voice_dating_profess_love = 2131889981;

        public static int voice_dating_show_results = 2131889982;

        public static int vote_title = 2131889983;

        public static int wait_speech_direction = 2131889984;

        public static int wait_werewolf_king = 2131889985;

        public static int webview_error_load = 2131889986;

        public static int webview_error_title = 2131889987;

        public static int werewolf_achievement_participate_gamer = 2131889992;

        public static int werewolf_achievement_title_other = 2131889994;

        public static int werewolf_achievement_title_self = 2131889995;

        public static int werewolf_boom = 2131889999;

        public static int werewolf_boom_away = 2131890000;

        public static int werewolf_login_register_content = 2131890043;

        public static int werewolf_login_register_message = 2131890044;

        public static int werewolf_login_register_title = 2131890045;

        public static int werewolf_screenshot_sharing = 2131890128;

        public static int wrong_file_to_upload = 2131890160;

        public static int you_have_been_disconnected = 2131890161;

        public static int you_have_been_kick_out = 2131890162;

        public static int ytb_room_member = 2131890163;
    }

    public static final class style {

        public static int ActionSheetDialogAnimation = 2131951616;

        public static int ActionSheetDialogStyle = 2131951617;

        public static int ActivityAlphaAnimation = 2131951618;

        public static int AppCompatCommDialog = 2131951629;

        public static int BottomSheetDialog = 2131951850;

        public static int BottomShowAnimation = 2131951851;

        public static int ButtonCancel_Big = 2131951852;

        public static int CircleImageStyle = 2131951859;

        public static int CommentsDialog = 2131951860;

        public static int CustomSeekbarStyle = 2131951862;

        public static int DarkDialog = 2131951863;

        public static int DarkDialog40 = 2131951864;

        public static int DarkDialog60 = 2131951865;

        public static int DarkDialogAllowDismiss = 2131951866;

        public static int DarkerDialogAllowDismiss = 2131951867;

        public static int DialogCenterBlackMask = 2131951872;

        public static int Dialog_FullScreen = 2131951868;

        public static int Dialog_ImmersiveFullScreen = 2131951869;

        public static int FMSettingButton = 2131951906;

        public static int FullScreenDialog = 2131951908;

        public static int FullScreenPreviewDialog = 2131951909;

        public static int GiftAppTheme = 2131951911;

        public static int IntimaciewImageStyle = 2131951912;

        public static int LightDialog = 2131951913;

        public static int NoTitleTranslucentTheme = 2131951943;

        public static int PreviewSeekbarStyle = 2131951959;

        public static int PrivateRoomStyle = 2131951960;

        public static int RelationshipDialogStyle = 2131951961;

        public static int RoundedCornerImageStyle = 2131951962;

        public static int TabLayoutTextStyle = 2131952058;

        public static int ToolTipLayoutMiniGameAction = 2131952296;

        public static int ToolTipLayoutMiniGameActionText = 2131952297;

        public static int ToolTipLayoutMiniGameFinish = 2131952298;

        public static int ToolTipLayoutMiniGameFinishText = 2131952299;

        public static int UserDialogButton1 = 2131952301;

        public static int UserDialogButton2 = 2131952302;

        public static int UserDialogImageView1 = 2131952303;

        public static int UserDialogTextView1 = 2131952304;

        public static int anonymous_voice_change_radio = 2131952497;

        public static int fm_msg_bg = 2131952511;

        public static int fm_radio_button = 2131952512;

        public static int launchTranslucent = 2131952519;

        public static int lcim_record_dialog_style = 2131952521;

        public static int radius_dialog = 2131952525;

        public static int radius_dialog_material = 2131952526;

        public static int translucent = 2131952583;

        public static int voice_chair_ban_mic = 2131952591;

        public static int voice_chair_container = 2131952592;

        public static int voice_chair_head = 2131952593;

        public static int voice_chair_name = 2131952594;

        public static int voice_chair_speak = 2131952595;

        public static int voice_disco_chair = 2131952596;

        public static int voice_emotion_pop = 2131952597;

        public static int voice_game_zhangyuji = 2131952598;

        public static int voice_new_setting_radio_button = 2131952599;

        public static int voice_radio_button = 2131952600;

        public static int voice_seat_dialog_btn_container = 2131952601;

        public static int voice_setting_btn = 2131952602;

        public static int voice_setting_radio_button = 2131952603;

        public static int voice_setting_txt = 2131952604;

        public static int voice_spy_relation_share = 2131952605;

        public static int voice_title_button = 2131952606;

        public static int voice_title_button_new = 2131952607;

        public static int voice_video_chair = 2131952608;

        public static int werewolfSeekbarStyle = 2131952609;
    }

    public static final class styleable {

        public static int[] AnimationViewGroup = { 2130968666, 2130969689 };

        public static int AnimationViewGroup_avg_max_running = 0;

        public static int AnimationViewGroup_rx_animation_event = 1;

        public static int[] ArrowRectangleViewGroup = { 2130968644, 2130968645, 2130968646, 2130968647, 2130968679, 2130969631 };

        public static int ArrowRectangleViewGroup_arrow_direction = 0;

        public static int ArrowRectangleViewGroup_arrow_height = 1;

        public static int ArrowRectangleViewGroup_arrow_offset = 2;

        public static int ArrowRectangleViewGroup_arrow_width = 3;

        public static int ArrowRectangleViewGroup_background_color = 4;

        public static int ArrowRectangleViewGroup_rectangle_radius = 5;

        public static int[] CornerShapeLayout = { 2130969356, 2130969357, 2130969653, 2130969654 };

        public static int CornerShapeLayout_leftBottomRadius = 0;

        public static int CornerShapeLayout_leftTopRadius = 1;

        public static int CornerShapeLayout_rightBottomRadius = 2;

        public static int CornerShapeLayout_rightTopRadius = 3;

        public static int[] CustomVideoView = { 2130970168, 2130970169 };

        public static int CustomVideoView_vv_height = 0;

        public static int CustomVideoView_vv_width = 1;

        public static int[] EightPeopleWarView = { 2130969211 };

        public static int EightPeopleWarView_isBounty = 0;

        public static int[] EnterEffectView = { 2130969030, 2130969031, 2130969032 };

        public static int EnterEffectView_effect_offset_x = 0;

        public static int EnterEffectView_effect_offset_y = 1;

        public static int EnterEffectView_effect_top = 2;

        public static int[] GradeView = { 2130969144, 2130969145, 2130969146, 2130969147, 2130969148 };

        public static int GradeView_gv_bg = 0;

        public static int GradeView_gv_half = 1;

        public static int GradeView_gv_num = 2;

        public static int GradeView_gv_padding = 3;

        public static int GradeView_gv_src = 4;

        public static int[] HeadDecorView = { 2130968745, 2130968746, 2130968748, 2130969860 };

        public static int HeadDecorView_border_color = 0;

        public static int HeadDecorView_border_overlay = 1;

        public static int HeadDecorView_border_width = 2;

        public static int HeadDecorView_src = 3;

        public static int[] ImageTextButton = { 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773 };

        public static int ImageTextButton_btn_image = 0;

        public static int ImageTextButton_btn_image_height = 1;

        public static int ImageTextButton_btn_image_text_distance = 2;

        public static int ImageTextButton_btn_image_width = 3;

        public static int ImageTextButton_btn_text = 4;

        public static int ImageTextButton_btn_text_color = 5;

        public static int ImageTextButton_btn_text_size = 6;

        public static int[] LeanTextView = { 2130968992 };

        public static int LeanTextView_degree = 0;

        public static int[] LyricView = { 2130968999, 2130969603, 2130969985, 2130970031, 2130970033, 2130970034 };

        public static int LyricView_direction = 0;

        public static int LyricView_progress = 1;

        public static int LyricView_text = 2;

        public static int LyricView_text_change_color = 3;

        public static int LyricView_text_origin_color = 4;

        public static int LyricView_text_size = 5;

        public static int[] PxBlurringView = { 2130968728, 2130969008, 2130969540 };

        public static int PxBlurringView_blurRadius = 0;

        public static int PxBlurringView_downsampleFactor = 1;

        public static int PxBlurringView_overlayColor = 2;

        public static int[] RealtimeBlurView = { 2130969628, 2130969629, 2130969630 };

        public static int RealtimeBlurView_realtimeBlurRadius = 0;

        public static int RealtimeBlurView_realtimeDownsampleFactor = 1;

        public static int RealtimeBlurView_realtimeOverlayColor = 2;

        public static int[] RoundNavigationView = { 2130969657, 2130969658, 2130969659 };

        public static int RoundNavigationView_rnvNor = 0;

        public static int RoundNavigationView_rnvSel = 1;

        public static int RoundNavigationView_rnvSpan = 2;

        public static int[] RoundProgressBar = { 2130969428, 2130969667, 2130969669, 2130969674, 2130969917, 2130970014, 2130970022, 2130970026, 2130970029 };

        public static int RoundProgressBar_max = 0;

        public static int RoundProgressBar_roundColor = 1;

        public static int RoundProgressBar_roundProgressColor = 2;

        public static int RoundProgressBar_roundWidth = 3;

        public static int RoundProgressBar_style = 4;

        public static int RoundProgressBar_textColor = 5;

        public static int RoundProgressBar_textIsDisplayable = 6;

        public static int RoundProgressBar_textPaint = 7;

        public static int RoundProgressBar_textSize = 8;

        public static int[] RoundTextView = { 2130969685, 2130969686, 2130969687, 2130969688 };

        public static int RoundTextView_rtvBgColor = 0;

        public static int RoundTextView_rtvBorderColor = 1;

        public static int RoundTextView_rtvBorderWidth = 2;

        public static int RoundTextView_rtvRadius = 3;

        public static int[] ShapeBlurView = { 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740 };

        public static int ShapeBlurView_blur_border_color = 0;

        public static int ShapeBlurView_blur_border_update = 1;

        public static int ShapeBlurView_blur_border_width = 2;

        public static int ShapeBlurView_blur_corner_radius = 3;

        public static int ShapeBlurView_blur_corner_radius_bottom_left = 4;

        public static int ShapeBlurView_blur_corner_radius_bottom_right = 5;

        public static int ShapeBlurView_blur_corner_radius_top_left = 6;

        public static int ShapeBlurView_blur_corner_radius_top_right = 7;

        public static int ShapeBlurView_blur_down_sample = 8;

        public static int ShapeBlurView_blur_mode = 9;

        public static int ShapeBlurView_blur_overlay_color = 10;

        public static int ShapeBlurView_blur_radius = 11;

        public static int[] SpecialIdView = { 2130970115, 2130970116 };

        public static int SpecialIdView_txt_color = 0;

        public static int SpecialIdView_txt_size = 1;

        public static int[] StatusBarHeightView = { 2130970146 };

        public static int StatusBarHeightView_use_type = 0;

        public static int[] SwitchButton = { 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710 };

        public static int SwitchButton_kswAnimationDuration = 0;

        public static int SwitchButton_kswBackColor = 1;

        public static int SwitchButton_kswBackDrawable = 2;

        public static int SwitchButton_kswBackMeasureRatio = 3;

        public static int SwitchButton_kswBackRadius = 4;

        public static int SwitchButton_kswFadeBack = 5;

        public static int SwitchButton_kswThumbColor = 6;

        public static int SwitchButton_kswThumbDrawable = 7;

        public static int SwitchButton_kswThumbHeight = 8;

        public static int SwitchButton_kswThumbMargin = 9;

        public static int SwitchButton_kswThumbMarginBottom = 10;

        public static int SwitchButton_kswThumbMarginLeft = 11;

        public static int SwitchButton_kswThumbMarginRight = 12;

        public static int SwitchButton_kswThumbMarginTop = 13;

        public static int SwitchButton_kswThumbRadius = 14;

        public static int SwitchButton_kswThumbWidth = 15;

        public static int SwitchButton_kswTintColor = 16;

        public static int SwitchButton_sb_background = 17;

        public static int SwitchButton_sb_border_width = 18;

        public static int SwitchButton_sb_button_color = 19;

        public static int SwitchButton_sb_checked = 20;

        public static int SwitchButton_sb_checked_color = 21;

        public static int SwitchButton_sb_checkedbutton_color = 22;

        public static int SwitchButton_sb_checkline_color = 23;

        public static int SwitchButton_sb_checkline_width = 24;

        public static int SwitchButton_sb_effect_duration = 25;

        public static int SwitchButton_sb_enable_effect = 26;

        public static int SwitchButton_sb_shadow_color = 27;

        public static int SwitchButton_sb_shadow_effect = 28;

        public static int SwitchButton_sb_shadow_offset = 29;

        public static int SwitchButton_sb_shadow_radius = 30;

        public static int SwitchButton_sb_show_indicator = 31;

        public static int SwitchButton_sb_uncheck_color = 32;

        public static int SwitchButton_sb_uncheckbutton_color = 33;

        public static int SwitchButton_sb_uncheckcircle_color = 34;

        public static int SwitchButton_sb_uncheckcircle_radius = 35;

        public static int SwitchButton_sb_uncheckcircle_width = 36;

        public static int[] VipLevelView = { 2130970160 };

        public static int VipLevelView_vl_level = 0;

        public static int[] VoiceFunctionBoxView = { 2130969175 };

        public static int VoiceFunctionBoxView_icon = 0;

        public static int[] WaveSideBar = { 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771 };

        public static int WaveSideBar_sidebar_lazy_respond = 0;

        public static int WaveSideBar_sidebar_max_offset = 1;

        public static int WaveSideBar_sidebar_position = 2;

        public static int WaveSideBar_sidebar_text_alignment = 3;

        public static int WaveSideBar_sidebar_text_color = 4;

        public static int WaveSideBar_sidebar_text_size = 5;

        public static int[] WereWolfDialogButton = { 2130968789, 2130968790, 2130968791, 2130968792 };

        public static int WereWolfDialogButton_button_background = 0;

        public static int WereWolfDialogButton_button_text = 1;

        public static int WereWolfDialogButton_button_textColor = 2;

        public static int WereWolfDialogButton_button_textSize = 3;

        public static int[] WheelPicker = { 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189, 2130970190, 2130970191, 2130970192, 2130970193, 2130970194, 2130970195 };

        public static int WheelPicker_wheel_atmospheric = 0;

        public static int WheelPicker_wheel_curtain = 1;

        public static int WheelPicker_wheel_curtain_color = 2;

        public static int WheelPicker_wheel_curved = 3;

        public static int WheelPicker_wheel_cyclic = 4;

        public static int WheelPicker_wheel_font_path = 5;

        public static int WheelPicker_wheel_indicator = 6;

        public static int WheelPicker_wheel_indicator_color = 7;

        public static int WheelPicker_wheel_indicator_size = 8;

        public static int WheelPicker_wheel_item_align = 9;

        public static int WheelPicker_wheel_item_space = 10;

        public static int WheelPicker_wheel_item_text_color = 11;

        public static int WheelPicker_wheel_item_text_size = 12;

        public static int WheelPicker_wheel_maximum_width_text = 13;

        public static int WheelPicker_wheel_maximum_width_text_position = 14;

        public static int WheelPicker_wheel_same_width = 15;

        public static int WheelPicker_wheel_selected_item_position = 16;

        public static int WheelPicker_wheel_selected_item_text_color = 17;

        public static int WheelPicker_wheel_visible_item_count = 18;
    }

    public static final class xml {

        public static int provider_paths = 2132082690;
    }
}
