// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): the
// timeline of the media.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
