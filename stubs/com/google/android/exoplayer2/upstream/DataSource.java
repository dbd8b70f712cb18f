// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): a
// source of bytes.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    long open(DataSpec dataSpec) throws IOException;

    Uri getUri();

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
