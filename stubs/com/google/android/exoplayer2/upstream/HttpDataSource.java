// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): an
// HTTP source's shared request headers.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {
    final class RequestProperties {
        /** requestProperties */
        public final Map<String, String> a = new HashMap<>();
        /** requestPropertiesSnapshot */
        public Map<String, String> b;
    }
}
