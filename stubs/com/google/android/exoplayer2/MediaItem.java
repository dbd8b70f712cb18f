// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): a
// media item, its URI.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    public final Uri uri;

    MediaItem(Uri uri) {
        this.uri = uri;
    }

    /** fromUri */
    public static MediaItem b(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    public static final class Builder {
        /** uri */
        public Uri b;

        public Builder setUri(Uri uri) {
            b = uri;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(b);
        }

        /** build */
        public MediaItem a() {
            return build();
        }
    }
}
