package com.huawei.hms.pay;

public final class R {

    private R() {
    }

    public static final class id {
        public static int enable_service_text = 2131362834;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_endisable_service = 2131558443;

        private layout() {
        }
    }

    public static final class string {
        public static int hms_apk_not_installed_hints = 2131887000;
        public static int hms_bindfaildlg_message = 2131887001;
        public static int hms_bindfaildlg_title = 2131887002;
        public static int hms_confirm = 2131887003;
        public static int hms_is_spoof = 2131887004;
        public static int hms_spoof_hints = 2131887005;

        private string() {
        }
    }

    public static final class color {
        public static int emui_color_gray_1 = 2131100457;
        public static int emui_color_gray_10 = 2131100458;
        public static int emui_color_gray_7 = 2131100459;

        private color() {
        }
    }

    public static final class style {
        public static int Base_Translucent = 2131951849;

        private style() {
        }
    }
}
