// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): the
// HLS extractor settings.
package com.google.android.exoplayer2.source.hls;

public final class DefaultHlsExtractorFactory {
    public final int payloadReaderFactoryFlags;

    public DefaultHlsExtractorFactory(int payloadReaderFactoryFlags) {
        this.payloadReaderFactoryFlags = payloadReaderFactoryFlags;
    }
}
