package com.quavonor.gdxkit;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int drawable_common_878fff_8dp = 2131232259;
    }
}
