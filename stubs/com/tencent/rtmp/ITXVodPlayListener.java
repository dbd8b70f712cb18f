// Stand-in for the Tencent LiteAV video-on-demand player (a video player, not served here and not
// rebuilt): the player's callbacks.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
