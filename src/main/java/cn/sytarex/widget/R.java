package cn.sytarex.widget;

public final class R {
    private R() {}

    public static final class anim {
        public static int keyboard_hide = 2130772020;
        public static int keyboard_show = 2130772021;
    }

    public static final class attr {
        public static int behindOffset = 2130968722;
        public static int behindScrollScale = 2130968723;
        public static int behindWidth = 2130968724;
        public static int bt_icon = 2130968766;
        public static int centered = 2130968811;
        public static int clipPadding = 2130968859;
        public static int color_normal = 2130968899;
        public static int color_ripple = 2130968900;
        public static int color_shadow = 2130968901;
        public static int corner_radius = 2130968954;
        public static int cv_color = 2130968981;
        public static int cv_radius = 2130968982;
        public static int drawable_padding = 2130969022;
        public static int end_icon = 2130969045;
        public static int expand_left = 2130969057;
        public static int fadeDegree = 2130969075;
        public static int fadeDelay = 2130969076;
        public static int fadeEnabled = 2130969078;
        public static int fadeLength = 2130969079;
        public static int fades = 2130969080;
        public static int fillColor = 2130969088;
        public static int flow_column = 2130969094;
        public static int footerColor = 2130969127;
        public static int footerIndicatorHeight = 2130969128;
        public static int footerIndicatorStyle = 2130969129;
        public static int footerIndicatorUnderlinePadding = 2130969130;
        public static int footerLineHeight = 2130969131;
        public static int footerPadding = 2130969132;
        public static int gapWidth = 2130969138;
        public static int image_text_margin = 2130969201;
        public static int it_image = 2130969215;
        public static int it_text = 2130969216;
        public static int it_text_color = 2130969217;
        public static int it_text_size = 2130969218;
        public static int kswAnimationDuration = 2130969248;
        public static int kswBackColor = 2130969249;
        public static int kswBackDrawable = 2130969250;
        public static int kswBackMeasureRatio = 2130969251;
        public static int kswBackRadius = 2130969252;
        public static int kswFadeBack = 2130969253;
        public static int kswThumbColor = 2130969254;
        public static int kswThumbDrawable = 2130969255;
        public static int kswThumbHeight = 2130969256;
        public static int kswThumbMargin = 2130969257;
        public static int kswThumbMarginBottom = 2130969258;
        public static int kswThumbMarginLeft = 2130969259;
        public static int kswThumbMarginRight = 2130969260;
        public static int kswThumbMarginTop = 2130969261;
        public static int kswThumbRadius = 2130969262;
        public static int kswThumbWidth = 2130969263;
        public static int kswTintColor = 2130969264;
        public static int largeCircleColor = 2130969270;
        public static int linePosition = 2130969363;
        public static int lineWidth = 2130969365;
        public static int maskColor = 2130969397;
        public static int matProg_barColor = 2130969398;
        public static int matProg_barSpinCycleTime = 2130969399;
        public static int matProg_barWidth = 2130969400;
        public static int matProg_circleRadius = 2130969401;
        public static int matProg_fillRadius = 2130969402;
        public static int matProg_linearProgress = 2130969403;
        public static int matProg_progressIndeterminate = 2130969404;
        public static int matProg_rimColor = 2130969405;
        public static int matProg_rimWidth = 2130969406;
        public static int matProg_spinSpeed = 2130969407;
        public static int max_select = 2130969439;
        public static int mode = 2130969452;
        public static int outerCircleColor = 2130969537;
        public static int padding_bottom = 2130969555;
        public static int padding_right = 2130969556;
        public static int pageColor = 2130969557;
        public static int radius = 2130969619;
        public static int rfab_color_normal = 2130969642;
        public static int rfab_color_pressed = 2130969643;
        public static int rfab_drawable = 2130969644;
        public static int rfab_identification_code = 2130969645;
        public static int rfab_shadow_color = 2130969646;
        public static int rfab_shadow_dx = 2130969647;
        public static int rfab_shadow_dy = 2130969648;
        public static int rfab_shadow_radius = 2130969649;
        public static int rfab_size = 2130969650;
        public static int rfal_frame_alpha = 2130969651;
        public static int rfal_frame_color = 2130969652;
        public static int second_top_height = 2130969725;
        public static int selectedBold = 2130969729;
        public static int selectedColor = 2130969730;
        public static int selectorDrawable = 2130969733;
        public static int selectorEnabled = 2130969734;
        public static int shadowDrawable = 2130969736;
        public static int shadowWidth = 2130969737;
        public static int smallCircleColor = 2130969777;
        public static int snap = 2130969781;
        public static int strokeColor = 2130969915;
        public static int strokeWidth = 2130969916;
        public static int tag_gravity = 2130969980;
        public static int text = 2130969985;
        public static int text_color = 2130970032;
        public static int text_size = 2130970034;
        public static int titlePadding = 2130970065;
        public static int topPadding = 2130970077;
        public static int touchModeAbove = 2130970080;
        public static int touchModeBehind = 2130970081;
        public static int tv_size = 2130970114;
        public static int type_text = 2130970117;
        public static int type_text_color = 2130970118;
        public static int ucrop_artv_ratio_title = 2130970119;
        public static int ucrop_artv_ratio_x = 2130970120;
        public static int ucrop_artv_ratio_y = 2130970121;
        public static int ucrop_aspect_ratio_x = 2130970122;
        public static int ucrop_aspect_ratio_y = 2130970123;
        public static int ucrop_dimmed_color = 2130970125;
        public static int ucrop_frame_color = 2130970126;
        public static int ucrop_frame_stroke_size = 2130970127;
        public static int ucrop_grid_color = 2130970128;
        public static int ucrop_grid_column_count = 2130970129;
        public static int ucrop_grid_row_count = 2130970130;
        public static int ucrop_grid_stroke_size = 2130970131;
        public static int ucrop_oval_dimmed_layer = 2130970132;
        public static int ucrop_show_frame = 2130970133;
        public static int ucrop_show_grid = 2130970134;
        public static int ucrop_show_oval_crop_frame = 2130970135;
        public static int unselectedColor = 2130970139;
        public static int value_text = 2130970147;
        public static int value_text_color = 2130970148;
        public static int viewAbove = 2130970151;
        public static int viewBehind = 2130970153;
        public static int vpiCirclePageIndicatorStyle = 2130970162;
        public static int vpiIconPageIndicatorStyle = 2130970163;
        public static int vpiLinePageIndicatorStyle = 2130970164;
        public static int vpiTabPageIndicatorStyle = 2130970165;
        public static int vpiTitlePageIndicatorStyle = 2130970166;
        public static int vpiUnderlinePageIndicatorStyle = 2130970167;
    }

    public static final class bool {
        public static int default_circle_indicator_centered = 2131034114;
        public static int default_circle_indicator_snap = 2131034115;
    }

    public static final class color {
        public static int color_00000000 = 2131099708;
        public static int color_009057 = 2131099715;
        public static int color_009A5C = 2131099717;
        public static int color_00AA6E = 2131099719;
        public static int color_10000000 = 2131099733;
        public static int color_323232 = 2131099786;
        public static int color_424242 = 2131099817;
        public static int color_444444 = 2131099820;
        public static int color_7F000000 = 2131099944;
        public static int color_808080 = 2131099956;
        public static int color_8A000000 = 2131099983;
        public static int color_919191 = 2131100001;
        public static int color_A0D4D4D4 = 2131100035;
        public static int color_B4B4B4 = 2131100078;
        public static int color_CF878FFF = 2131100125;
        public static int color_DDDDDD = 2131100149;
        public static int color_DE000000 = 2131100150;
        public static int color_F5F5F5 = 2131100225;
        public static int color_FFF0F0F0 = 2131100353;
        public static int color_FFFFFF = 2131100360;
        public static int default_circle_indicator_fill_color = 2131100410;
        public static int default_circle_indicator_page_color = 2131100411;
        public static int default_circle_indicator_stroke_color = 2131100412;
    }

    public static final class dimen {
        public static int corner_radius = 2131165298;
        public static int default_circle_indicator_radius = 2131165300;
        public static int default_circle_indicator_stroke_width = 2131165301;
        public static int padding_bottom = 2131165585;
        public static int padding_left = 2131165586;
        public static int padding_right = 2131165587;
        public static int padding_top = 2131165588;
        public static int quick_index_view_item_height = 2131165590;
        public static int text_size = 2131165668;
        public static int ucrop_default_crop_frame_stoke_width = 2131165681;
        public static int ucrop_default_crop_grid_stoke_width = 2131165682;
        public static int ucrop_height_horizontal_wheel_progress_line = 2131165689;
        public static int ucrop_margin_horizontal_wheel_progress_line = 2131165692;
        public static int ucrop_padding_crop_frame = 2131165695;
        public static int ucrop_size_dot_scale_text_view = 2131165697;
        public static int ucrop_width_horizontal_wheel_progress_line = 2131165701;
    }

    public static final class drawable {
        public static int ic_right_arrow = 2131233642;
        public static int material_card = 2131234909;
        public static int material_card_nos = 2131234910;
        public static int material_card_nos_pressed = 2131234911;
        public static int material_dialog_button = 2131234912;
        public static int material_dialog_window = 2131234913;
    }

    public static final class id {
        public static int bottom = 2131362182;
        public static int buttonLayout = 2131362338;
        public static int center = 2131362372;
        public static int contentView = 2131362572;
        public static int controls_wrapper = 2131362583;
        public static int empty_view = 2131362833;
        public static int fullscreen = 2131363069;
        public static int image_view_logo = 2131363811;
        public static int indicator = 2131363828;
        public static int iv_icon = 2131364041;
        public static int iv_image = 2131364042;
        public static int left = 2131364305;
        public static int margin = 2131365364;
        public static int material_background = 2131365368;
        public static int message = 2131365475;
        public static int message_content_view = 2131365479;
        public static int mini = 2131365500;
        public static int none = 2131365608;
        public static int normal = 2131365609;
        public static int popwindow = 2131365837;
        public static int rfab__id_content_label_list_item_position = 2131366102;
        public static int right = 2131366103;
        public static int root = 2131366279;
        public static int selected_view = 2131366437;
        public static int title = 2131367268;
        public static int toolbar = 2131367326;
        public static int toolbar_title = 2131367328;
        public static int top = 2131367329;
        public static int triangle = 2131367365;
        public static int tv_text = 2131367784;
        public static int tv_type = 2131367807;
        public static int tv_value = 2131367821;
        public static int ucrop = 2131367863;
        public static int ucrop_frame = 2131367864;
        public static int ucrop_photobox = 2131367865;
        public static int underline = 2131367887;
        public static int viewpager = 2131368160;
    }

    public static final class integer {
        public static int default_circle_indicator_orientation = 2131427334;
    }

    public static final class layout {
        public static int layout_default_popwindow = 2131558922;
        public static int layout_image_text_box = 2131559194;
        public static int layout_material_dialog = 2131559258;
        public static int layout_type_value_view = 2131559432;
        public static int ucrop_activity_photobox = 2131559922;
    }

    public static final class string {
        public static int button_text = 2131886355;
        public static int ucrop_error_input_data_is_absent = 2131889925;
        public static int ucrop_label_edit_photo = 2131889926;
        public static int ucrop_label_original = 2131889927;
    }

    public static final class style {
        public static int keyboard_popstyle = 2131952517;
        public static int ucrop_ImageViewWidgetIcon = 2131952585;
        public static int ucrop_WrapperIconState = 2131952589;
        public static int ucrop_WrapperRotateButton = 2131952590;
    }

    public static final class styleable {
        public static int CirclePageIndicator_android_background = 1;
        public static int CirclePageIndicator_android_orientation = 0;
        public static int CirclePageIndicator_centered = 2;
        public static int CirclePageIndicator_fillColor = 3;
        public static int CirclePageIndicator_pageColor = 4;
        public static int CirclePageIndicator_radius = 5;
        public static int CirclePageIndicator_snap = 6;
        public static int CirclePageIndicator_strokeColor = 7;
        public static int CirclePageIndicator_strokeWidth = 8;
        public static int CircleView_cv_color = 0;
        public static int CircleView_cv_radius = 1;
        public static int ExpandableTextView_expand_left = 0;
        public static int ImageTextBox_image_text_margin = 0;
        public static int ImageTextBox_it_image = 1;
        public static int ImageTextBox_it_text = 2;
        public static int ImageTextBox_it_text_color = 3;
        public static int ImageTextBox_it_text_size = 4;
        public static int LinePageIndicator_android_background = 0;
        public static int LinePageIndicator_centered = 1;
        public static int LinePageIndicator_gapWidth = 2;
        public static int LinePageIndicator_lineWidth = 3;
        public static int LinePageIndicator_selectedColor = 4;
        public static int LinePageIndicator_strokeWidth = 5;
        public static int LinePageIndicator_unselectedColor = 6;
        public static int MaterialButton_android_background = 0;
        public static int MaterialButton_android_checkable = 5;
        public static int MaterialButton_android_insetBottom = 4;
        public static int MaterialButton_android_insetLeft = 1;
        public static int MaterialButton_android_insetRight = 2;
        public static int MaterialButton_android_insetTop = 3;
        public static int MaterialButton_backgroundTint = 6;
        public static int MaterialButton_backgroundTintMode = 7;
        public static int MaterialButton_bt_icon = 8;
        public static int MaterialButton_color_normal = 9;
        public static int MaterialButton_color_ripple = 10;
        public static int MaterialButton_color_shadow = 11;
        public static int MaterialButton_cornerRadius = 12;
        public static int MaterialButton_corner_radius = 13;
        public static int MaterialButton_elevation = 14;
        public static int MaterialButton_icon = 15;
        public static int MaterialButton_iconGravity = 16;
        public static int MaterialButton_iconPadding = 17;
        public static int MaterialButton_iconSize = 18;
        public static int MaterialButton_iconTint = 19;
        public static int MaterialButton_iconTintMode = 20;
        public static int MaterialButton_padding_bottom = 21;
        public static int MaterialButton_padding_right = 22;
        public static int MaterialButton_rippleColor = 23;
        public static int MaterialButton_shapeAppearance = 24;
        public static int MaterialButton_shapeAppearanceOverlay = 25;
        public static int MaterialButton_strokeColor = 26;
        public static int MaterialButton_strokeWidth = 27;
        public static int MaterialButton_text = 28;
        public static int MaterialButton_text_color = 29;
        public static int MaterialButton_text_size = 30;
        public static int MaterialTextView_android_lineHeight = 1;
        public static int MaterialTextView_android_textAppearance = 0;
        public static int MaterialTextView_lineHeight = 2;
        public static int MaterialTextView_maskColor = 3;
        public static int ProgressWheel_matProg_barColor = 0;
        public static int ProgressWheel_matProg_barSpinCycleTime = 1;
        public static int ProgressWheel_matProg_barWidth = 2;
        public static int ProgressWheel_matProg_circleRadius = 3;
        public static int ProgressWheel_matProg_fillRadius = 4;
        public static int ProgressWheel_matProg_linearProgress = 5;
        public static int ProgressWheel_matProg_progressIndeterminate = 6;
        public static int ProgressWheel_matProg_rimColor = 7;
        public static int ProgressWheel_matProg_rimWidth = 8;
        public static int ProgressWheel_matProg_spinSpeed = 9;
        public static int RapidFloatingActionButton_rfab_color_normal = 0;
        public static int RapidFloatingActionButton_rfab_color_pressed = 1;
        public static int RapidFloatingActionButton_rfab_drawable = 2;
        public static int RapidFloatingActionButton_rfab_identification_code = 3;
        public static int RapidFloatingActionButton_rfab_shadow_color = 4;
        public static int RapidFloatingActionButton_rfab_shadow_dx = 5;
        public static int RapidFloatingActionButton_rfab_shadow_dy = 6;
        public static int RapidFloatingActionButton_rfab_shadow_radius = 7;
        public static int RapidFloatingActionButton_rfab_size = 8;
        public static int RapidFloatingActionLayout_rfal_frame_alpha = 0;
        public static int RapidFloatingActionLayout_rfal_frame_color = 1;
        public static int RubberIndicator_largeCircleColor = 0;
        public static int RubberIndicator_outerCircleColor = 1;
        public static int RubberIndicator_smallCircleColor = 2;
        public static int SlidingMenu_behindOffset = 0;
        public static int SlidingMenu_behindScrollScale = 1;
        public static int SlidingMenu_behindWidth = 2;
        public static int SlidingMenu_fadeDegree = 3;
        public static int SlidingMenu_fadeEnabled = 4;
        public static int SlidingMenu_mode = 5;
        public static int SlidingMenu_selectorDrawable = 6;
        public static int SlidingMenu_selectorEnabled = 7;
        public static int SlidingMenu_shadowDrawable = 8;
        public static int SlidingMenu_shadowWidth = 9;
        public static int SlidingMenu_touchModeAbove = 10;
        public static int SlidingMenu_touchModeBehind = 11;
        public static int SlidingMenu_viewAbove = 12;
        public static int SlidingMenu_viewBehind = 13;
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
        public static int TagFlowLayout_flow_column = 0;
        public static int TagFlowLayout_max_select = 1;
        public static int TagFlowLayout_second_top_height = 2;
        public static int TagFlowLayout_tag_gravity = 3;
        public static int TitlePageIndicator_android_background = 2;
        public static int TitlePageIndicator_android_textColor = 1;
        public static int TitlePageIndicator_android_textSize = 0;
        public static int TitlePageIndicator_clipPadding = 3;
        public static int TitlePageIndicator_footerColor = 4;
        public static int TitlePageIndicator_footerIndicatorHeight = 5;
        public static int TitlePageIndicator_footerIndicatorStyle = 6;
        public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
        public static int TitlePageIndicator_footerLineHeight = 8;
        public static int TitlePageIndicator_footerPadding = 9;
        public static int TitlePageIndicator_linePosition = 10;
        public static int TitlePageIndicator_selectedBold = 11;
        public static int TitlePageIndicator_selectedColor = 12;
        public static int TitlePageIndicator_titlePadding = 13;
        public static int TitlePageIndicator_topPadding = 14;
        public static int TypeValueView_drawable_padding = 0;
        public static int TypeValueView_end_icon = 1;
        public static int TypeValueView_tv_size = 2;
        public static int TypeValueView_type_text = 3;
        public static int TypeValueView_type_text_color = 4;
        public static int TypeValueView_value_text = 5;
        public static int TypeValueView_value_text_color = 6;
        public static int UnderlinePageIndicator_android_background = 0;
        public static int UnderlinePageIndicator_fadeDelay = 1;
        public static int UnderlinePageIndicator_fadeLength = 2;
        public static int UnderlinePageIndicator_fades = 3;
        public static int UnderlinePageIndicator_selectedColor = 4;
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 0;
        public static int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 1;
        public static int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 2;
        public static int ucrop_UCropView_ucrop_aspect_ratio_x = 0;
        public static int ucrop_UCropView_ucrop_aspect_ratio_y = 1;
        public static int ucrop_UCropView_ucrop_circle_dimmed_layer = 2;
        public static int ucrop_UCropView_ucrop_dimmed_color = 3;
        public static int ucrop_UCropView_ucrop_frame_color = 4;
        public static int ucrop_UCropView_ucrop_frame_stroke_size = 5;
        public static int ucrop_UCropView_ucrop_grid_color = 6;
        public static int ucrop_UCropView_ucrop_grid_column_count = 7;
        public static int ucrop_UCropView_ucrop_grid_row_count = 8;
        public static int ucrop_UCropView_ucrop_grid_stroke_size = 9;
        public static int ucrop_UCropView_ucrop_oval_dimmed_layer = 10;
        public static int ucrop_UCropView_ucrop_show_frame = 11;
        public static int ucrop_UCropView_ucrop_show_grid = 12;
        public static int ucrop_UCropView_ucrop_show_oval_crop_frame = 13;
        public static int[] CirclePageIndicator = new int[]{16842948, 16842964, 2130968811, 2130969088, 2130969557,
                2130969619, 2130969781, 2130969915, 2130969916};
        public static int[] CircleView = new int[]{2130968981, 2130968982};
        public static int[] ExpandableTextView = new int[]{2130969057};
        public static int[] ImageTextBox = new int[]{2130969201, 2130969215, 2130969216, 2130969217, 2130969218};
        public static int[] LinePageIndicator = new int[]{16842964, 2130968811, 2130969138, 2130969365, 2130969730,
                2130969916, 2130970139};
        public static int[] MaterialButton = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
                2130968677, 2130968678, 2130968766, 2130968899, 2130968900, 2130968901, 2130968947, 2130968954,
                2130969033, 2130969175, 2130969177, 2130969178, 2130969179, 2130969181, 2130969182, 2130969555,
                2130969556, 2130969656, 2130969738, 2130969741, 2130969915, 2130969916, 2130969985, 2130970032,
                2130970034};
        public static int[] MaterialTextView = new int[]{16842804, 16844159, 2130969362, 2130969397};
        public static int[] ProgressWheel = new int[]{2130969398, 2130969399, 2130969400, 2130969401, 2130969402,
                2130969403, 2130969404, 2130969405, 2130969406, 2130969407};
        public static int[] RapidFloatingActionButton = new int[]{2130969642, 2130969643, 2130969644, 2130969645,
                2130969646, 2130969647, 2130969648, 2130969649, 2130969650};
        public static int[] RapidFloatingActionLayout = new int[]{2130969651, 2130969652};
        public static int[] RubberIndicator = new int[]{2130969270, 2130969537, 2130969777};
        public static int[] SlidingMenu = new int[]{2130968722, 2130968723, 2130968724, 2130969075, 2130969078,
                2130969452, 2130969733, 2130969734, 2130969736, 2130969737, 2130970080, 2130970081, 2130970151,
                2130970153};
        public static int[] SwitchButton = new int[]{2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
                2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
                2130969261, 2130969262, 2130969263, 2130969264, 2130969691, 2130969692, 2130969693, 2130969694,
                2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702,
                2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710};
        public static int[] TagFlowLayout = new int[]{2130969094, 2130969439, 2130969725, 2130969980};
        public static int[] TitlePageIndicator = new int[]{16842901, 16842904, 16842964, 2130968859, 2130969127,
                2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969363, 2130969729, 2130969730,
                2130970065, 2130970077};
        public static int[] TypeValueView = new int[]{2130969022, 2130969045, 2130970114, 2130970117, 2130970118,
                2130970147, 2130970148};
        public static int[] UnderlinePageIndicator = new int[]{16842964, 2130969076, 2130969079, 2130969080,
                2130969730};
        public static int[] ViewPagerIndicator = new int[]{2130970162, 2130970163, 2130970164, 2130970165,
                2130970166, 2130970167};
        public static int[] ucrop_AspectRatioTextView = new int[]{2130970119, 2130970120, 2130970121};
        public static int[] ucrop_UCropView = new int[]{2130970122, 2130970123, 2130970124, 2130970125, 2130970126,
                2130970127, 2130970128, 2130970129, 2130970130, 2130970131, 2130970132, 2130970133, 2130970134,
                2130970135};
    }
}
