// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): a
// video's size.
package com.google.android.exoplayer2.video;

public final class VideoSize {
    /** width */
    public final int a;
    /** height */
    public final int b;

    public VideoSize(int width, int height) {
        a = width;
        b = height;
    }
}
