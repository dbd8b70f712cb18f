/*
 * Plain mutable state for one player slot: a TXVodPlayer or a YoutubePlayerView, a retry counter,
 * a loaded flag, the video's id and URLs, and an auto-play flag.
 */
package cybemex.liteVideo.model;

import com.tencent.rtmp.TXVodPlayer;

import cybemex.project.voice.video.youtube.YoutubePlayerView;

public class PlayerInfo {
    public TXVodPlayer player;
    public YoutubePlayerView youtubePlayer;
    public int retryCount;
    public boolean loaded;
    public String videoId;
    public String videoUrl;
    public String coverUrl;
    public boolean autoPlay;
}
