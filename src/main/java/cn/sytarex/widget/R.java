package cn.sytarex.widget;

public final class R {
    private R() {}

    public static final class anim {
        public static int keyboard_hide = 2130968628;
        public static int keyboard_show = 2130968629;
    }

    public static final class attr {
        public static int behindOffset = 2130772114;
        public static int behindScrollScale = 2130772115;
        public static int behindWidth = 2130772116;
        public static int bt_icon = 2130772158;
        public static int centered = 2130772203;
        public static int clipPadding = 2130772251;
        public static int color_normal = 2130772291;
        public static int color_ripple = 2130772292;
        public static int color_shadow = 2130772293;
        public static int corner_radius = 2130772346;
        public static int cv_color = 2130772373;
        public static int cv_radius = 2130772374;
        public static int drawable_padding = 2130772414;
        public static int end_icon = 2130772437;
        public static int expand_left = 2130772449;
        public static int fadeDegree = 2130772467;
        public static int fadeDelay = 2130772468;
        public static int fadeEnabled = 2130772470;
        public static int fadeLength = 2130772471;
        public static int fades = 2130772472;
        public static int fillColor = 2130772480;
        public static int flow_column = 2130772486;
        public static int footerColor = 2130772519;
        public static int footerIndicatorHeight = 2130772520;
        public static int footerIndicatorStyle = 2130772521;
        public static int footerIndicatorUnderlinePadding = 2130772522;
        public static int footerLineHeight = 2130772523;
        public static int footerPadding = 2130772524;
        public static int gapWidth = 2130772530;
        public static int image_text_margin = 2130772593;
        public static int it_image = 2130772607;
        public static int it_text = 2130772608;
        public static int it_text_color = 2130772609;
        public static int it_text_size = 2130772610;
        public static int kswAnimationDuration = 2130772640;
        public static int kswBackColor = 2130772641;
        public static int kswBackDrawable = 2130772642;
        public static int kswBackMeasureRatio = 2130772643;
        public static int kswBackRadius = 2130772644;
        public static int kswFadeBack = 2130772645;
        public static int kswThumbColor = 2130772646;
        public static int kswThumbDrawable = 2130772647;
        public static int kswThumbHeight = 2130772648;
        public static int kswThumbMargin = 2130772649;
        public static int kswThumbMarginBottom = 2130772650;
        public static int kswThumbMarginLeft = 2130772651;
        public static int kswThumbMarginRight = 2130772652;
        public static int kswThumbMarginTop = 2130772653;
        public static int kswThumbRadius = 2130772654;
        public static int kswThumbWidth = 2130772655;
        public static int kswTintColor = 2130772656;
        public static int largeCircleColor = 2130772662;
        public static int linePosition = 2130772755;
        public static int lineWidth = 2130772757;
        public static int maskColor = 2130772789;
        public static int matProg_barColor = 2130772790;
        public static int matProg_barSpinCycleTime = 2130772791;
        public static int matProg_barWidth = 2130772792;
        public static int matProg_circleRadius = 2130772793;
        public static int matProg_fillRadius = 2130772794;
        public static int matProg_linearProgress = 2130772795;
        public static int matProg_progressIndeterminate = 2130772796;
        public static int matProg_rimColor = 2130772797;
        public static int matProg_rimWidth = 2130772798;
        public static int matProg_spinSpeed = 2130772799;
        public static int max_select = 2130772831;
        public static int mode = 2130772844;
        public static int outerCircleColor = 2130772929;
        public static int padding_bottom = 2130772947;
        public static int padding_right = 2130772948;
        public static int pageColor = 2130772949;
        public static int radius = 2130773011;
        public static int rfab_color_normal = 2130773034;
        public static int rfab_color_pressed = 2130773035;
        public static int rfab_drawable = 2130773036;
        public static int rfab_identification_code = 2130773037;
        public static int rfab_shadow_color = 2130773038;
        public static int rfab_shadow_dx = 2130773039;
        public static int rfab_shadow_dy = 2130773040;
        public static int rfab_shadow_radius = 2130773041;
        public static int rfab_size = 2130773042;
        public static int rfal_frame_alpha = 2130773043;
        public static int rfal_frame_color = 2130773044;
        public static int second_top_height = 2130773117;
        public static int selectedBold = 2130773121;
        public static int selectedColor = 2130773122;
        public static int selectorDrawable = 2130773125;
        public static int selectorEnabled = 2130773126;
        public static int shadowDrawable = 2130773128;
        public static int shadowWidth = 2130773129;
        public static int smallCircleColor = 2130773169;
        public static int snap = 2130773173;
        public static int strokeColor = 2130773307;
        public static int strokeWidth = 2130773308;
        public static int tag_gravity = 2130773372;
        public static int text = 2130773377;
        public static int text_color = 2130773424;
        public static int text_size = 2130773426;
        public static int titlePadding = 2130773457;
        public static int topPadding = 2130773469;
        public static int touchModeAbove = 2130773472;
        public static int touchModeBehind = 2130773473;
        public static int tv_size = 2130773506;
        public static int type_text = 2130773509;
        public static int type_text_color = 2130773510;
        public static int ucrop_artv_ratio_title = 2130773511;
        public static int ucrop_artv_ratio_x = 2130773512;
        public static int ucrop_artv_ratio_y = 2130773513;
        public static int ucrop_aspect_ratio_x = 2130773514;
        public static int ucrop_aspect_ratio_y = 2130773515;
        public static int ucrop_dimmed_color = 2130773517;
        public static int ucrop_frame_color = 2130773518;
        public static int ucrop_frame_stroke_size = 2130773519;
        public static int ucrop_grid_color = 2130773520;
        public static int ucrop_grid_column_count = 2130773521;
        public static int ucrop_grid_row_count = 2130773522;
        public static int ucrop_grid_stroke_size = 2130773523;
        public static int ucrop_oval_dimmed_layer = 2130773524;
        public static int ucrop_show_frame = 2130773525;
        public static int ucrop_show_grid = 2130773526;
        public static int ucrop_show_oval_crop_frame = 2130773527;
        public static int unselectedColor = 2130773531;
        public static int value_text = 2130773539;
        public static int value_text_color = 2130773540;
        public static int viewAbove = 2130773543;
        public static int viewBehind = 2130773545;
        public static int vpiCirclePageIndicatorStyle = 2130773554;
        public static int vpiIconPageIndicatorStyle = 2130773555;
        public static int vpiLinePageIndicatorStyle = 2130773556;
        public static int vpiTabPageIndicatorStyle = 2130773557;
        public static int vpiTitlePageIndicatorStyle = 2130773558;
        public static int vpiUnderlinePageIndicatorStyle = 2130773559;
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
        public static int[] CirclePageIndicator = new int[]{16842948, 16842964, 2130772203, 2130772480, 2130772949,
                2130773011, 2130773173, 2130773307, 2130773308};
        public static int[] CircleView = new int[]{2130772373, 2130772374};
        public static int[] ExpandableTextView = new int[]{2130772449};
        public static int[] ImageTextBox = new int[]{2130772593, 2130772607, 2130772608, 2130772609, 2130772610};
        public static int[] LinePageIndicator = new int[]{16842964, 2130772203, 2130772530, 2130772757, 2130773122,
                2130773308, 2130773531};
        public static int[] MaterialButton = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
                2130772069, 2130772070, 2130772158, 2130772291, 2130772292, 2130772293, 2130772339, 2130772346,
                2130772425, 2130772567, 2130772569, 2130772570, 2130772571, 2130772573, 2130772574, 2130772947,
                2130772948, 2130773048, 2130773130, 2130773133, 2130773307, 2130773308, 2130773377, 2130773424,
                2130773426};
        public static int[] MaterialTextView = new int[]{16842804, 16844159, 2130772754, 2130772789};
        public static int[] ProgressWheel = new int[]{2130772790, 2130772791, 2130772792, 2130772793, 2130772794,
                2130772795, 2130772796, 2130772797, 2130772798, 2130772799};
        public static int[] RapidFloatingActionButton = new int[]{2130773034, 2130773035, 2130773036, 2130773037,
                2130773038, 2130773039, 2130773040, 2130773041, 2130773042};
        public static int[] RapidFloatingActionLayout = new int[]{2130773043, 2130773044};
        public static int[] RubberIndicator = new int[]{2130772662, 2130772929, 2130773169};
        public static int[] SlidingMenu = new int[]{2130772114, 2130772115, 2130772116, 2130772467, 2130772470,
                2130772844, 2130773125, 2130773126, 2130773128, 2130773129, 2130773472, 2130773473, 2130773543,
                2130773545};
        public static int[] SwitchButton = new int[]{2130772640, 2130772641, 2130772642, 2130772643, 2130772644,
                2130772645, 2130772646, 2130772647, 2130772648, 2130772649, 2130772650, 2130772651, 2130772652,
                2130772653, 2130772654, 2130772655, 2130772656, 2130773083, 2130773084, 2130773085, 2130773086,
                2130773087, 2130773088, 2130773089, 2130773090, 2130773091, 2130773092, 2130773093, 2130773094,
                2130773095, 2130773096, 2130773097, 2130773098, 2130773099, 2130773100, 2130773101, 2130773102};
        public static int[] TagFlowLayout = new int[]{2130772486, 2130772831, 2130773117, 2130773372};
        public static int[] TitlePageIndicator = new int[]{16842901, 16842904, 16842964, 2130772251, 2130772519,
                2130772520, 2130772521, 2130772522, 2130772523, 2130772524, 2130772755, 2130773121, 2130773122,
                2130773457, 2130773469};
        public static int[] TypeValueView = new int[]{2130772414, 2130772437, 2130773506, 2130773509, 2130773510,
                2130773539, 2130773540};
        public static int[] UnderlinePageIndicator = new int[]{16842964, 2130772468, 2130772471, 2130772472,
                2130773122};
        public static int[] ViewPagerIndicator = new int[]{2130773554, 2130773555, 2130773556, 2130773557,
                2130773558, 2130773559};
        public static int[] ucrop_AspectRatioTextView = new int[]{2130773511, 2130773512, 2130773513};
        public static int[] ucrop_UCropView = new int[]{2130773514, 2130773515, 2130773516, 2130773517, 2130773518,
                2130773519, 2130773520, 2130773521, 2130773522, 2130773523, 2130773524, 2130773525, 2130773526,
                2130773527};
    }
}
