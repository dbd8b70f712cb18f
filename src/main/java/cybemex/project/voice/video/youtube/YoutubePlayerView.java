package cybemex.project.voice.video.youtube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import cybemex.project.voice.video.VoiceRoomWebChromeClient;
import cybemex.project.voice.video.base.VideoBaseView;
import cybemex.project.voice.video.base.YouTubeListener;

/**
 * The YouTube player of the video room and the short-video pages: a WebView running the YouTube
 * IFrame player, driven through JavaScript and reporting back through a bridge object. Positions
 * are in seconds, as VideoBaseView says.
 */
public class YoutubePlayerView extends WebView implements VideoBaseView {

    /** Read by a long-click handler only to load this class. */
    public static Field reflectedField;

    private static final String BRIDGE = "YouTubeBridge";

    private YouTubeListener listener;
    private String videoId;
    private Long playIndex = 0L;
    private STATE state = STATE.NONE;
    private boolean playbackStarted = false;
    private boolean ready = false;
    private final Map<String, String> headers = new HashMap<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public YoutubePlayerView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(new Bridge(), BRIDGE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished();
                }
            }
        });
    }

    /** The page that embeds the IFrame player for one video, starting at startSeconds. */
    private static String playerPage(String videoId, float startSeconds) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>html,body{margin:0;height:100%;background:#000}#player{width:100%;height:100%}</style></head>"
                + "<body><div id=\"player\"></div><script src=\"https://www.youtube.com/iframe_api\"></script><script>"
                + "var player;var timer=null;"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{videoId:'" + videoId + "',"
                + "playerVars:{autoplay:1,playsinline:1,controls:0,start:" + (int) startSeconds + "},"
                + "events:{onReady:function(){" + BRIDGE + ".onReady();" + BRIDGE + ".onDuration(player.getDuration());},"
                + "onStateChange:function(e){" + BRIDGE + ".onStateChange(e.data);},"
                + "onError:function(e){" + BRIDGE + ".onError(''+e.data);}}});}"
                + "function startProgress(){if(timer==null){timer=setInterval(function(){if(player&&player.getCurrentTime){"
                + BRIDGE + ".onCurrentSecond(player.getCurrentTime());}},1000);}}"
                + "</script></body></html>";
    }

    private void run(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public boolean isPlaybackStarted() {
        return playbackStarted;
    }

    @Override
    public void seekTo(double second) {
        run("if(player){player.seekTo(" + second + ",true);}");
    }

    /** True once the player in the page reported it is ready. */
    @Override
    public boolean isAvailable() {
        return ready;
    }

    @Override
    public void setWebChromeClient(VoiceRoomWebChromeClient mWebChromeClient) {
        super.setWebChromeClient(mWebChromeClient);
    }

    @Override
    public void startProgressUpdates() {
        run("startProgress();");
    }

    @Override
    public void matchParent() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void startPlayback(String videoId) {
        loadVideoAt(videoId, 0f);
    }

    @Override
    public void loadVideoAt(String videoId, float startSeconds) {
        this.videoId = videoId;
        ready = false;
        playbackStarted = false;
        state = STATE.BUFFERING;
        loadDataWithBaseURL("https://www.youtube.com", playerPage(videoId, startSeconds), "text/html", "utf-8", null);
    }

    @Override
    public void reset() {
        run("if(player){player.stopVideo();}");
        playbackStarted = false;
        state = STATE.NONE;
    }

    @Override
    public Long getPlayIndex() {
        return playIndex;
    }

    @Override
    public STATE getPlayerState() {
        return state;
    }

    /** The player's video data goes to the listener's log. */
    @Override
    public void getVideoData() {
        evaluateJavascript("player?JSON.stringify(player.getVideoData()):''", value -> {
            if (listener != null) {
                listener.logs(value);
            }
        });
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String getVideoSource() {
        return "youtube";
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public void pause() {
        run("if(player){player.pauseVideo();}");
    }

    @Override
    public void play() {
        run("if(player){player.playVideo();}");
    }

    @Override
    public void setHttpHeaders(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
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
    public void release() {
        listener = null;
        stopLoading();
        removeJavascriptInterface(BRIDGE);
        destroy();
    }

    @Override
    public void stop() {
        reset();
    }

    private static STATE toState(int code) {
        switch (code) {
            case -1:
                return STATE.UNSTARTED;
            case 0:
                return STATE.ENDED;
            case 1:
                return STATE.PLAYING;
            case 2:
                return STATE.PAUSED;
            case 3:
                return STATE.BUFFERING;
            case 5:
                return STATE.CUED;
            default:
                return STATE.NONE;
        }
    }

    /** Called from the page on a WebView thread; every report is handed to the UI thread. */
    private class Bridge {
        @JavascriptInterface
        public void onReady() {
            post(() -> {
                ready = true;
                if (listener != null) {
                    listener.onReady();
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(int code) {
            post(() -> {
                state = toState(code);
                if (state == STATE.PLAYING) {
                    playbackStarted = true;
                }
                if (listener != null) {
                    listener.onStateChange(state);
                }
            });
        }

        @JavascriptInterface
        public void onError(String error) {
            post(() -> {
                if (listener != null) {
                    listener.onError(error);
                }
            });
        }

        @JavascriptInterface
        public void onDuration(double duration) {
            post(() -> {
                if (listener != null) {
                    listener.onDuration(duration);
                }
            });
        }

        @JavascriptInterface
        public void onCurrentSecond(double second) {
            post(() -> {
                if (listener != null) {
                    listener.onCurrentSecond(second);
                }
            });
        }
    }
}
