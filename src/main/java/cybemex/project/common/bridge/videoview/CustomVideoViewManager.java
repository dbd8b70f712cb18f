/*
 * Exposes a React Native view named CustomVideoView that plays a bundled video in a loop on a
 * transparent surface. The fileName prop is looked up in a fixed map and turned into an
 * android.resource URI. The URI is passed through CustomViewView to RCTVideoView.start, which
 * resets the MediaPlayer and prepares it asynchronously. Playback begins only when the player is
 * prepared, the surface exists and a start was requested; the prepared callback, the surface
 * callbacks and the host lifecycle events all share these flags. The view stays at alpha 0 until
 * the player reports that video rendering has started, and dropping the view releases the player.
 */
package cybemex.project.common.bridge.videoview;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.R;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CustomVideoViewManager extends SimpleViewManager<CustomVideoViewManager.CustomViewView> {

    /**
     * Returned by getName, so this is the name the JavaScript side uses for this native view.
     */
    private static final String TAG = "CustomVideoView";

    /**
     * Only file names registered here can be played; any other fileName prop value finds no entry
     * and is ignored.
     */
    private final Map<String, Integer> mMap = new HashMap<>();

    public CustomVideoViewManager() {
        mMap.put("xiuxian_home.mp4", R.raw.xiuxian_home);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @NonNull
    @Override
    public CustomViewView createViewInstance(@NonNull ThemedReactContext reactContext) {
        final CustomViewView customViewView = new CustomViewView(reactContext);
        return customViewView;
    }

    @Override
    public void onDropViewInstance(@NonNull CustomViewView view) {
        super.onDropViewInstance(view);
        // Releases the MediaPlayer and unregisters the lifecycle listener, so a dropped view stops
        // decoding and no longer receives host events.
        view.clean();
    }

    @ReactProp(name = "fileName")
    public void fileName(CustomViewView customViewView, String fileName) {
        // A null or unknown name gets no hit, so whatever video is already loaded keeps playing.
        // The integer is appended to an android.resource URI under a fixed package, and
        // RCTVideoView.start resolves that URI through the React context.
        Integer res = mMap.get(fileName);
        if (res != null) {
            String path = "android.resource://cn.cybemex.werewolf/" + res;
            customViewView.startVideo(path);
        }
    }

    /**
     * Wraps one full-size, transparent RCTVideoView. After clean the child reference is null and
     * startVideo does nothing, so a cleaned wrapper cannot play again.
     */
    @SuppressLint("ViewConstructor")
    public static class CustomViewView extends FrameLayout {

        private RCTVideoView rctVideoView;

        public CustomViewView(ThemedReactContext context) {
            super(context);
            rctVideoView = new RCTVideoView(context);
            rctVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            rctVideoView.setBackgroundColor(Color.TRANSPARENT);
            addView(rctVideoView);
        }

        public void clean() {
            if (rctVideoView != null) {
                rctVideoView.release();
                removeAllViews();
                rctVideoView = null;
            }
        }

        public void startVideo(String path) {
            if (rctVideoView != null) {
                rctVideoView.start(path);
            }
        }

    }

    /**
     * isPrepared is set by the prepared callback and cleared on every reset. isSurfaceReady
     * follows surfaceCreated and surfaceDestroyed. shouldStartWhenPrepared records a pending start
     * request, and shouldAutoResume marks playback that was paused because the surface or the host
     * went away.
     */
    public static class RCTVideoView extends SurfaceView implements SurfaceHolder.Callback, LifecycleEventListener {

        private MediaPlayer player;

        private ReactContext mReactContext;

        // 是否播放过
        private boolean isVideoRendering = false;

        private String currentPath;

        private boolean isPrepared;
        private boolean isSurfaceReady;
        private boolean shouldStartWhenPrepared;
        private boolean shouldAutoResume;

        public RCTVideoView(ThemedReactContext context) {
            super(context);
            mReactContext = context;
            // Once registered, onHostPause, onHostResume and onHostDestroy reach this view until
            // release removes it.
            mReactContext.addLifecycleEventListener(this);
            getHolder().addCallback(this);
            this.setBackgroundColor(Color.TRANSPARENT);
            // Starts invisible, and the info listener raises alpha to 1 only when a video frame
            // renders, so the blank surface is not shown while loading.
            this.setAlpha(0.0f);
            initPlayer();
        }

        /**
         * Single gate for starting playback, called from the prepared callback and from
         * surfaceCreated, so whichever of the two comes last actually starts playback. Clearing
         * the request flags stops a later callback from starting the player again.
         */
        private void attemptToStartPlayback() {
            if (isSurfaceReady && isPrepared && shouldStartWhenPrepared &&
                    player != null && !player.isPlaying()) {
                player.start();
                shouldStartWhenPrepared = false;
                shouldAutoResume = false;
            }
        }

        private void initPlayer() {
            if (player != null) {
                releasePlayer();
            }
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                isPrepared = true;
                attemptToStartPlayback();
            });
            player.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (!isVideoRendering) {
                        isVideoRendering = true;
                    }
                    setAlpha(1.0f);
                }
                // An info event with code 805 hides the view again until the next rendering-start
                // event.
                if (what == 805) {
                    setAlpha(0.0f);
                }
                return true;//返回true消息代表已经处理了
            });
            // Errors go to VideoErrorListener, which reports each of them as handled.
            player.setOnErrorListener(new VideoErrorListener());
        }

        /**
         * Besides freeing the player, this resets every state flag, so nothing is left pending for
         * a later initPlayer.
         */
        private void releasePlayer() {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            }
            isPrepared = false;
            shouldStartWhenPrepared = false;
            isSurfaceReady = false;
            shouldAutoResume = false;
        }

        /**
         * Called on host resume. With a surface, it restarts the paused player directly. Without
         * one, it only records the intent, so surfaceCreated can reload and start. It returns
         * early when nothing was loaded, when the player is still preparing or when it is already
         * playing.
         */
        private void resumePlayback() {
            if (player == null ||
                    currentPath == null ||
                    !isPrepared ||
                    player.isPlaying()) {
                return;
            }

            if (isSurfaceReady) {
                player.start();
                shouldAutoResume = false;
            } else {
                shouldAutoResume = true;
                shouldStartWhenPrepared = true;
            }
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            isSurfaceReady = true;
            if (player != null) {
                player.setDisplay(holder);
                // Playback was interrupted, so the source is set again from currentPath and
                // prepared; shouldStartWhenPrepared makes the prepared callback start it.
                if (shouldAutoResume) {
                    isPrepared = false;
                    shouldStartWhenPrepared = true;
                    shouldAutoResume = false;
                    try {
                        player.reset();
                        player.setDataSource(mReactContext, Uri.parse(currentPath));
                        player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                        player.setLooping(true);
                        player.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Covers a start request whose preparation finished before the surface
                    // existed.
                    attemptToStartPlayback();
                }
            }
        }

        /**
         * Size and format changes need no action here.
         */
        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // The surface is marked gone first. shouldAutoResume is set only if the video was
            // actually playing, so a stopped video is not restarted on the next surfaceCreated.
            isSurfaceReady = false;
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    shouldAutoResume = true;
                }
            }
        }

        @Override
        public void onHostResume() {
            resumePlayback();
        }

        @Override
        public void onHostPause() {
            // Same pause-and-remember step as surfaceDestroyed, but the surface stays ready, so
            // resumePlayback can call start directly.
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    shouldAutoResume = true;
                }
            }
        }

        @Override
        public void onHostDestroy() {
            release();
        }

        /**
         * Teardown used by CustomViewView.clean and onHostDestroy; releasePlayer tolerates a
         * player that is already null.
         */
        public void release() {
            if (mReactContext != null) {
                mReactContext.removeLifecycleEventListener(this);
            }
            releasePlayer();
        }

        public void start(String path) {
            // The view is hidden and the rendering flag cleared, so a new video stays invisible
            // until its first frame renders. shouldStartWhenPrepared lets the prepared callback
            // start the video once the surface is ready.
            this.setAlpha(0.0f);
            currentPath = path;
            isVideoRendering = false;
            isPrepared = false;
            shouldStartWhenPrepared = true;
            shouldAutoResume = false;
            if (player == null) {
                initPlayer();
            }
            try {
                // reset returns the player to its idle state, so the scaling mode and looping are
                // applied again after every setDataSource.
                player.reset();
                player.setDataSource(mReactContext, Uri.parse(path));
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                player.setLooping(true);
                player.prepareAsync();
            } catch (IOException e) {
                // An IOException is only logged, which leaves the player unprepared and the view
                // invisible.
                e.printStackTrace();
            }
        }

        // Playback errors are treated as handled.
        public static boolean handleError(MediaPlayer mp, int what, int extra) {
            // Returning true also keeps MediaPlayer from calling a completion listener after the
            // error.
            return true;
        }
    }

}
