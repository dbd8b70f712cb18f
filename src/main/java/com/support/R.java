package com.support;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int borderWidth = 0x7f0100a7;
        public static int borderWidthColor = 0x7f0100a8;
        public static int corner_Size = 0x7f010179;
        public static int indicatorColor = 0x7f010274;
        public static int indicatorEnable = 0x7f010275;
        public static int orientation = 0x7f0103c0;
        public static int ttlm_arrowRatio = 0x7f0105f5;
        public static int ttlm_backgroundColor = 0x7f0105f6;
        public static int ttlm_cornerRadius = 0x7f0105f7;
        public static int ttlm_defaultStyle = 0x7f0105f8;
        public static int ttlm_duration = 0x7f0105f9;
        public static int ttlm_elevation = 0x7f0105fa;
        public static int ttlm_font = 0x7f0105fb;
        public static int ttlm_overlayStyle = 0x7f0105fc;
        public static int ttlm_padding = 0x7f0105fd;
        public static int ttlm_repeatCount = 0x7f0105fe;
        public static int ttlm_strokeColor = 0x7f0105ff;
        public static int ttlm_strokeWeight = 0x7f010600;
        public static int ttlm_textColor = 0x7f010601;
    }

    public static final class dimen {
        public static int ttlm_default_corner_radius = 0x7f0701ed;
        public static int ttlm_default_elevation = 0x7f0701ee;
        public static int ttlm_default_padding = 0x7f0701ef;
        public static int ttlm_default_stroke_weight = 0x7f0701f0;
    }

    public static final class id {
        public static int horizontal = 0x7f0a0622;
        public static int vertical = 0x7f0a1865;
    }

    public static final class layout {
        public static int tooltip_textview = 0x7f0d05f1;
    }

    public static final class string {
        public static int app_name = 0x7f12009e;
        public static int hour = 0x7f1203a0;
        public static int minute = 0x7f1203fb;
        public static int second = 0x7f12051c;
        public static int str_video_size = 0x7f120c07;
    }

    public static final class style {
        public static int ToolTipLayoutDefaultStyle = 0x7f1302a7;
        public static int ToolTipOverlayDefaultStyle = 0x7f1302ac;
    }

    public static final class styleable {
        public static int[] ColorPickerView = {0x7f010274, 0x7f010275, 0x7f0103c0};
        public static int[] CornerTextView = {0x7f0100a7, 0x7f0100a8, 0x7f010179};
        public static int ColorPickerView_indicatorColor = 0;
        public static int ColorPickerView_indicatorEnable = 1;
        public static int ColorPickerView_orientation = 2;
        public static int CornerTextView_borderWidth = 0;
        public static int CornerTextView_borderWidthColor = 1;
        public static int CornerTextView_corner_Size = 2;
        public static int TooltipLayout_android_gravity = 1;
        public static int[] TooltipLayout = {0x01010034, 0x010100af, 0x7f0105f5, 0x7f0105f6, 0x7f0105f7, 0x7f0105fa, 0x7f0105fb, 0x7f0105fc, 0x7f0105fd, 0x7f0105ff, 0x7f010600, 0x7f010601};
        public static int TooltipLayout_android_textAppearance = 0;
        public static int TooltipLayout_ttlm_arrowRatio = 2;
        public static int TooltipLayout_ttlm_backgroundColor = 3;
        public static int TooltipLayout_ttlm_cornerRadius = 4;
        public static int TooltipLayout_ttlm_elevation = 5;
        public static int TooltipLayout_ttlm_font = 6;
        public static int TooltipLayout_ttlm_overlayStyle = 7;
        public static int TooltipLayout_ttlm_padding = 8;
        public static int TooltipLayout_ttlm_strokeColor = 9;
        public static int TooltipLayout_ttlm_strokeWeight = 10;
        public static int TooltipLayout_ttlm_textColor = 11;
        public static int TooltipOverlay_android_alpha = 2;
        public static int TooltipOverlay_android_color = 1;
        public static int TooltipOverlay_android_layout_margin = 0;
        public static int TooltipOverlay_ttlm_duration = 3;
        public static int TooltipOverlay_ttlm_repeatCount = 4;
        public static int[] TooltipOverlay = {0x010100f6, 0x010101a5, 0x0101031f, 0x7f0105f9, 0x7f0105fe};
    }
}
