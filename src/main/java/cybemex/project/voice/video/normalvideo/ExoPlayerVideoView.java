/*
 * Plays a URL or local URI with ExoPlayer inside a StyledPlayerView and reports state, position,
 * duration and errors to a YouTubeListener. loadMedia builds the player lazily and picks an HLS,
 * progressive or plain source from the id, the local flag and the headers; startPlayback and
 * loadVideoAt then prepare it. Player.Listener callbacks map ExoPlayer states to STATE through
 * updateState. While attached, scheduleProgressUpdate reports the current second once a second
 * until the player ends or goes idle. isAttached follows attachment and window visibility and
 * gates seek, play and progress. stop and errors set needsPrepare, so the next play reloads the
 * video from the start.
 */
package cybemex.project.voice.video.normalvideo;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.R;
import com.garteria.PLog;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.Locale;
import java.util.Map;

import cybemex.project.voice.video.VoiceRoomWebChromeClient;
import cybemex.project.voice.video.base.VideoBaseView;
import cybemex.project.voice.video.base.YouTubeListener;

import unnamed.DispatchRunnable10;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;

/**
 * youtubeView的替代品
 */
public class ExoPlayerVideoView extends StyledPlayerView implements VideoBaseView, Player.Listener {

    public static final int INITIAL_INDEX = 0;

    /**
     * Null until loadMedia builds it. reset releases it and sets it to null.
     */
    public ExoPlayer player;

    public YouTubeListener listener;

    public String videoId = "";

    /**
     * Only stored and returned; reset sets it back to 0.
     */
    public Long playIndex = Long.valueOf(0);

    /**
     * Holds the last state passed to updateState. reset sets it directly, without notifying the
     * listener.
     */
    public STATE playerState = STATE.UNSTARTED;

    /**
     * Posted by scheduleProgressUpdate. It is created in startPlayback and cleared by release.
     */
    public DispatchRunnable10 progressTicker = null;

    /**
     * Null when no headers were given. A non-null value switches non-m3u8 remote URLs to HLS-first
     * loading.
     */
    public Map<String, String> httpHeaders;

    /**
     * True only when loadMedia chose the header-driven HLS source for a non-m3u8 URL.
     * onPlayerError uses it to decide on a single progressive retry.
     */
    public boolean isHlsMode = false;

    /**
     * Limits the progressive retry to one per startPlayback or loadVideoAt, both of which reset
     * it.
     */
    public boolean fallbackUsed = false;

    public boolean isPlaybackStarted = false;

    public boolean isLocal = false;

    public boolean isAdaptation = false;

    /**
     * Set after stop or an error, because a stopped ExoPlayer must be prepared again before it
     * plays.
     */
    public boolean needsPrepare = false;

    /**
     * Set when a hidden window paused a playing video, so that showing the window resumes it.
     */
    public boolean resumeOnVisible = false;

    public boolean isAttached;

    public ExoPlayerVideoView(Context context) {
        super(context);
    }

    @Override
    public final boolean isPlaybackStarted() {
        return isPlaybackStarted;
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void seekTo(double second) {
        if (isAttached && player != null) {
            // fractional seconds are kept: the value is scaled to milliseconds before truncation
            ((BasePlayer) player).seekTo((long) (second * 1000L));
            // The listener gets the new position at once rather than waiting for the next tick.
            if (listener != null) {
                listener.onCurrentSecond(second);
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // IDLE maps to NONE. Any state not matched below maps to UNSTARTED.
        if (state == Player.STATE_IDLE) {
            updateState(STATE.NONE);
        } else if (state == Player.STATE_BUFFERING) {
            updateState(STATE.BUFFERING);
            // The loading flag is raised on buffering and cleared only on ready; idle and ended
            // leave it unchanged.
            if (listener != null) {
                listener.onLocalLongIng(true);
            }
        } else if (state == Player.STATE_READY) {
            if (listener != null) {
                listener.onLocalLongIng(false);
            }
            // Ready while paused is reported as PAUSED; otherwise BUFFERING until onIsPlayingChanged reports PLAYING.
            updateState(player != null && !player.getPlayWhenReady() ? STATE.PAUSED : STATE.BUFFERING);
        } else if (state == Player.STATE_ENDED) {
            updateState(STATE.ENDED);
        } else {
            updateState(STATE.UNSTARTED);
        }
        LogStringUtils.logWithValue(state, "onPlaybackStateChanged, state=", "ExoPlayerVideoView");
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final void setWebChromeClient(VoiceRoomWebChromeClient mWebChromeClient) {

    }

    @Override
    public final void onIsLoadingChanged(boolean z) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // A single retry happens only when headers are set and the failed source was the
        // header-driven HLS one. In that case the same URL is reloaded as a progressive stream
        // from the current position.
        if (httpHeaders != null && isHlsMode && !fallbackUsed) {
            fallbackUsed = true;
            PLog.v("ExoPlayerVideoView", "HLS parse failed, fallback to progressive: " + videoId);
            // The position is read before stop. For example, 12500 ms gives 12.5 s, which
            // loadMedia turns back into 12500 ms.
            float startPosition = player == null ? 0f : player.getCurrentPosition() / 1000f;
            player.stop();
            // fallbackUsed is already true here, so loadMedia takes the progressive branch.
            loadMedia(videoId, startPosition);
            player.prepare();
            play();
            return;
        }
        // Any other error, including a failure after the retry, is reported to the listener, the
        // state becomes PAUSED and the player stops. needsPrepare makes the next play reload from
        // 0.
        if (listener != null) {
            listener.onVideoLibraryError(true);
        }
        updateState(STATE.PAUSED);
        if (player != null) {
            player.stop();
            needsPrepare = true;
        }
        String se = "--" + error.getErrorCodeName() + "=====>" + error.errorCode + "----" + videoId;
        PLog.v("ExoPlayerVideoView", se);
    }

    @Override
    public final void startProgressUpdates() {
        scheduleProgressUpdate();
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override
    public final void matchParent() {
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void startPlayback(String videoId) {
        // The flags are reset before loadMedia, which reads fallbackUsed, so each new video starts
        // HLS-first again when headers are set.
        this.videoId = videoId;
        fallbackUsed = false;
        isPlaybackStarted = false;
        needsPrepare = false;
        setUseController(false);
        setBackgroundColor(getContext().getResources().getColor(R.color.color_000000));
        loadMedia(videoId, 0F);
        // prepare must follow loadMedia, since loadMedia builds the player when none exists. play
        // then starts playback only if the view is attached.
        player.prepare();
        play();
        // A new ticker is made on each start. onAttachedToWindow resumes ticking only when one
        // exists.
        progressTicker = new DispatchRunnable10(this, 21);
        if (listener != null) {
            listener.onLocalLongIng(true);
        }
        PLog.i("ExoPlayerVideoView", MessageFormatUtil.startBuilder("initialize, videoId=", videoId, ", httpHeaders=").append(httpHeaders).toString());
    }

    @Override
    public final void onMetadata(Metadata metadata) {

    }

    @Override
    public final void loadVideoAt(String videoId, float startSeconds) {
        // Unlike startPlayback, this does not call play, so whether playback begins depends on the
        // player's current play-when-ready flag. isPlaybackStarted is left as it was.
        this.videoId = videoId;
        fallbackUsed = false;
        needsPrepare = false;
        loadMedia(videoId, startSeconds);
        player.prepare();
        PLog.i("ExoPlayerVideoView", "onLoadVideo, videoId=".concat(videoId));
    }

    @Override
    public final void reset() {
        // The player is released and dropped, so the next loadMedia builds a fresh one.
        this.videoId = "";
        playerState = STATE.UNSTARTED;
        playIndex = 0L;
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
        needsPrepare = false;
    }

    @Override
    public Long getPlayIndex() {
        return playIndex;
    }

    @Override
    public STATE getPlayerState() {
        return playerState;
    }

    @Override
    public void getVideoData() {
        if (player != null) {
            long duration = player.getDuration();
            // Adds half a second before dividing, so 90400 ms reports 90.9. A zero, negative or
            // unknown duration (ExoPlayer reports unknown as a negative value) reports 0.
            double real = duration > 0 ? (duration + 500) / 1000.0D : 0;
            listener.onDuration(real);
        }
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public String getVideoSource() {
        return "videolibrary";
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public final void pause() {
        // Only clears play-when-ready. The PAUSED state reaches the listener through
        // onIsPlayingChanged.
        if (player != null) {
            ((BasePlayer) player).setPlayWhenReady(false);
        }
    }

    @Override
    public final void play() {
        // Does nothing while detached or before the first loadMedia.
        if (!isAttached || player == null) {
            return;
        }
        // After stop or an error, the current video is reloaded and prepared from the start before
        // playing.
        if (needsPrepare) {
            needsPrepare = false;
            loadMedia(videoId, 0f);
            player.prepare();
        }
        ((BasePlayer) player).setPlayWhenReady(true);
    }

    @Override
    public void setHttpHeaders(Map<String, String> headers) {
        // An empty map counts as no headers, so the video loads through the plain path instead of
        // HLS-first.
        this.httpHeaders = (headers == null || headers.isEmpty()) ? null : headers;
    }

    /**
     * Enables the resize-mode switch in onVideoSizeChanged.
     */
    public void setIsAdaptation(boolean isAdaptation) {
        this.isAdaptation = isAdaptation;
    }

    /**
     * In local mode, loadMedia loads non-m3u8 ids as a parsed Uri ahead of any headers, and
     * playback restarts whenever the window becomes visible.
     */
    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public void setPlayIndex(Long playIndex) {
        this.playIndex = playIndex;
    }

    @Override
    public void setYouTubeListener(YouTubeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void stop() {
        // needsPrepare tells play to prepare again, which ExoPlayer requires after stop.
        if (player != null) {
            player.stop();
            needsPrepare = true;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Ticking resumes only when startPlayback has created the ticker and a player exists.
        if (player != null && progressTicker != null) {
            scheduleProgressUpdate();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        // Pending ticks are removed, so no progress is reported while detached.
        removeCallbacks(progressTicker);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Visibility also drives isAttached, so a hidden window blocks seek, play and progress
        // reporting.
        if (visibility == VISIBLE) {
            isAttached = true;
            if (resumeOnVisible && player != null) {
                resumeOnVisible = false;
                ((BasePlayer) player).setPlayWhenReady(true);
            }
            // A local video resumes on every visible event, even if it was not playing when
            // hidden.
            if (isLocal && player != null) {
                ((BasePlayer) player).setPlayWhenReady(true);
            }
        } else {
            isAttached = false;
            // Only a video that was actually playing is marked to resume.
            if (player != null && ((BasePlayer) player).isPlaying()) {
                resumeOnVisible = true;
                ((BasePlayer) player).setPlayWhenReady(false);
            }
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
        // PLAYING and isPlaybackStarted are set only here, and each change refreshes the progress
        // report.
        if (playing) {
            updateState(STATE.PLAYING);
            isPlaybackStarted = true;
        } else {
            updateState(STATE.PAUSED);
        }
        scheduleProgressUpdate();
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // Without adaptation, the resize mode is never changed here.
        if (isAdaptation) {
            // When the height exceeds 1.5 times the width (e.g. 1280 against 720), resize mode 3 is
            // used, otherwise mode 0.
            if (videoSize.height > (videoSize.width * 1.5D)) {
                setResizeMode(3);
            } else {
                setResizeMode(0);
            }
        }
    }

    @Override
    public final void release() {
        if (player != null) {
            player.release();
        }
        // With the ticker cleared, onAttachedToWindow will not restart ticking until startPlayback
        // runs again.
        removeCallbacks(progressTicker);
        progressTicker = null;
    }

    public final void updateState(STATE state) {
        // The listener is notified before playerState changes, so calling getPlayerState inside
        // the callback still returns the old state.
        if (listener != null) {
            listener.onStateChange(state);
        }
        playerState = state;
    }

    public final void loadMedia(String itemId, float startPosition) {
        // The player is built on first use with decoder fallback enabled. This view is added as
        // its listener, so state and error callbacks arrive here.
        if (player == null) {
            ExoPlayer.Builder localPlayer = new ExoPlayer.Builder(getContext());
            DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(getContext());
            defaultRenderersFactory.setEnableDecoderFallback(true);
            localPlayer.setRenderersFactory(defaultRenderersFactory);
            player = localPlayer.build();
            setPlayer(player);
            player.addListener(this);
        }

        isHlsMode = false;
        // Any id containing m3u8 in any letter case, such as .../Live.M3U8?t=1, is loaded as HLS
        // with three load retries. It uses the header factory when headers are set and a plain
        // redirect-following factory otherwise.
        if (itemId.toLowerCase(Locale.US).matches(".*m3u8.*")) {
            DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy(3);
            DefaultHttpDataSource.Factory dataSourceFactory = createHttpDataSourceFactory();
            if (dataSourceFactory == null) {
                dataSourceFactory = new DefaultHttpDataSource.Factory();
                dataSourceFactory.setAllowCrossProtocolRedirects(true);
            }
            HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
            mediaSourceFactory.setAllowChunklessPreparation(true);
            mediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
            mediaSourceFactory.setExtractorFactory(new DefaultHlsExtractorFactory(1, true));
            HlsMediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(itemId));
            // Seconds become whole milliseconds; for example, 12.5 gives 12500.
            player.setMediaSource(mediaSource, (long) (startPosition * 1000));
            return;
        }
        // Local ids take priority over headers, and they only reach this point when the id has no
        // m3u8.
        if (isLocal) {
            Uri url = Uri.parse(itemId);
            ExoPlayer exoPlayer = player;
            MediaItem.Builder uri = new MediaItem.Builder();
            uri.setUri(url);
            MediaItem mediaItem = uri.build();
            ((BasePlayer) exoPlayer).setMediaItem(mediaItem, (long) (startPosition * 1000));
        } else if (httpHeaders != null) {
            // With headers, a non-m3u8 URL is first tried as HLS. After onPlayerError sets
            // fallbackUsed, it is loaded as a progressive stream with the same headers.
            if (!fallbackUsed) {
                isHlsMode = true;
                HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(createHttpDataSourceFactory());
                mediaSourceFactory.setAllowChunklessPreparation(true);
                mediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3));
                HlsMediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(itemId));
                player.setMediaSource(mediaSource, (long) (startPosition * 1000));
            } else {
                ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(createHttpDataSourceFactory());
                ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(itemId));
                player.setMediaSource(mediaSource, (long) (startPosition * 1000));
            }
        } else {
            // With no headers and not local, ExoPlayer infers the format from the URI.
            ExoPlayer exoPlayer = player;
            MediaItem mediaItem = MediaItem.fromUri(itemId);
            ((BasePlayer) exoPlayer).setMediaItem(mediaItem, (long) (startPosition * 1000));
        }
    }

    public final void scheduleProgressUpdate() {
        // While detached, nothing is reported or rescheduled; onAttachedToWindow restarts the
        // loop.
        if (!isAttached) {
            return;
        }
        ExoPlayer player = this.player;
        // Removing first keeps at most one tick pending, however often this runs.
        removeCallbacks(progressTicker);
        int playerState = (player == null) ? Player.STATE_IDLE : player.getPlaybackState();
        if (listener != null && player != null) {
            long position = player.getCurrentPosition();
            // Adds half a second before dividing, so 4300 ms reports 4.8 s.
            double nowSeconds = (position + 500) / 1000.0D;
            listener.onCurrentSecond(nowSeconds);
        }
        // Ticks continue while playing, or while the player is buffering or ready but paused. An
        // ended or idle player, or no player at all, stops the loop.
        if ((player != null) && ((BasePlayer) player).isPlaying()) {
            postDelayed(progressTicker, 1000);
        } else if ((playerState != Player.STATE_ENDED) && (playerState != Player.STATE_IDLE)) {
            postDelayed(progressTicker, 1000);
        }
    }

    public final DefaultHttpDataSource.Factory createHttpDataSourceFactory() {
        // Returns null without headers; the m3u8 branch of loadMedia replaces null with a plain
        // factory.
        if (httpHeaders == null) {
            return null;
        }
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        dataSourceFactory.setAllowCrossProtocolRedirects(true);
        Map<String, String> headers = httpHeaders;
        // replace all default request properties with the given headers
        dataSourceFactory.setDefaultRequestProperties(headers);
        String userAgent = null;
        // The first header whose name matches User-Agent, ignoring case, also sets the user agent.
        for (Map.Entry<String, String> entry : httpHeaders.entrySet()) {
            if ("User-Agent".equalsIgnoreCase(entry.getKey())) {
                userAgent = entry.getValue();
                break;
            }
        }
        if (userAgent != null) {
            dataSourceFactory.setUserAgent(userAgent);
        }
        return dataSourceFactory;
    }
}
