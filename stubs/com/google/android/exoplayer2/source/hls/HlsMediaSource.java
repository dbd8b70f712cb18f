// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): an
// HLS stream source, kept with the settings its factory had.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class HlsMediaSource implements MediaSource {
    public final MediaItem mediaItem;

    HlsMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public static final class Factory {
        public final DataSource.Factory dataSourceFactory;
        /** extractorFactory */
        public DefaultHlsExtractorFactory d;
        /** loadErrorHandlingPolicy */
        public LoadErrorHandlingPolicy i;
        /** allowChunklessPreparation */
        public boolean j;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource */
        public HlsMediaSource a(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem);
        }
    }
}
