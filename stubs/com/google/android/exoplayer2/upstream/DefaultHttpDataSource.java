// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): the
// HTTP source settings; the source it makes reads nothing: open() fails.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSource {
    private DefaultHttpDataSource() {
    }

    public static final class Factory implements DataSource.Factory {
        /** defaultRequestProperties */
        public final HttpDataSource.RequestProperties a = new HttpDataSource.RequestProperties();
        /** userAgent */
        public String b;
        /** allowCrossProtocolRedirects */
        public boolean e;

        @Override
        public DataSource createDataSource() {
            return new DataSource() {
                @Override
                public long open(DataSpec dataSpec) throws java.io.IOException {
                    throw new java.io.IOException("no HTTP media source here: " + dataSpec.uri);
                }

                @Override
                public android.net.Uri getUri() {
                    return null;
                }

                @Override
                public void close() {
                }
            };
        }
    }
}
