package com.cylevio.lib_share;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static int share_through_weixin = 2131235036;
    }

    public static final class id {
        public static int iv_icon = 2131364041;
        public static int recycler_view = 2131365978;
        public static int root = 2131366279;
        public static int tv_msg = 2131367583;
        public static int tv_title = 2131367799;
    }

    public static final class layout {
        public static int item_share = 2131558739;
        public static int layout_share = 2131559375;
    }
}
