// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): the
// state checks.
package com.google.android.exoplayer2.util;

public final class Assertions {
    private Assertions() {
    }

    /** checkState */
    public static void d(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
