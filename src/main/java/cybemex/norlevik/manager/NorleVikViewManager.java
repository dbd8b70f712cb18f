/*
 * Drives the room's view layer. It builds the chess room layout inside its container once,
 * receives socket messages as a UI handler after init, and shows audio and game socket state and
 * disconnection on screen. Connection states are kept on the container, so a view inflated later
 * starts with them. A disconnect cover with a loading animation appears only if touch stays
 * disabled for eight seconds.
 */
package cybemex.norlevik.manager;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlevik.R;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import cybemex.norlevik.view.NorleVikView;
import cybemex.norlevik.view.NorleVikViewContainer;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;

import unnamed.RoomEventAction;

public class NorleVikViewManager
        extends AbstractSocketMessageHandler
        implements Keepable, Destroyable {

    private static final String TAG = "FlightViewManager";
    private final ViewGroup rootView;
    /**
     * Kept as one instance so that disableTouch and enableTouch post and cancel the same callback.
     */
    private final Runnable loadingStartRun = () -> showDisconnectLoading();
    private NorleVikViewContainer mNorleVikViewContainer;

    private ImageView mLoadingView;
    private View viewDisconnectCover;

    public NorleVikViewManager(ViewGroup root) {
        this.rootView = root;
        this.mNorleVikViewContainer = new NorleVikViewContainer((ViewGroup) root.findViewById(R.id.flight_room_container));
        this.viewDisconnectCover = root.findViewById(R.id.view_voice_disconnect);
        this.mLoadingView = root.findViewById(R.id.loading_view);
        NorleVikViewContainer container = this.mNorleVikViewContainer;
        ViewGroup containerView = container.containerView;
        // inflate the chess room layout only once
        if (!container.isInit) {
            container.isInit = true;
            containerView.removeAllViews();
            View view = View.inflate(containerView.getContext(), R.layout.layout_flight_chess_room, null);
            containerView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.norleVikView = new NorleVikView(view);
            // States recorded on the container before inflation are pushed to the new view here.
            container.setAudioConnected(container.audioConnected);
            boolean gameConnected = container.gameConnected;
            if (container.isInit) {
                container.norleVikView.rootViewContainerContext.setMSocketConnected(gameConnected);
            }
        }
    }

    /**
     * Registers with the message manager so that UI messages reach this handler after the data
     * source has seen them.
     */
    public void init() {
        NorleVikServerMessageManager.getInstance().registerUIHandler(this);
    }

    /**
     * Gift animations are enabled while started and disabled while stopped.
     */
    public void onStart() {
        NorleVikView view = this.mNorleVikViewContainer.norleVikView;
        if (view != null) {
            view.giftAnimationView.updateAnimationAvailable(true, false);
        }
    }

    public void onStop() {
        NorleVikView view = this.mNorleVikViewContainer.norleVikView;
        if (view != null) {
            view.giftAnimationView.updateAnimationAvailable(false, false);
        }
    }

    public void onDestroy() {
        this.mNorleVikViewContainer.norleVikView = null;
    }

    /**
     * Releasing the handler, cancelling the pending cover and unregistering happen even when the
     * layout was never built. Resetting isInit lets a later constructor inflate the layout again.
     */
    @Override
    public void destroy() {
        safeHandler.release();
        this.rootView.removeCallbacks(loadingStartRun);
        NorleVikServerMessageManager.getInstance().unRegisterUIHandler(this);
        NorleVikViewContainer container = this.mNorleVikViewContainer;
        if (!container.isInit) {
            return;
        }
        container.containerView.removeAllViews();
        RoomEventAction release = new RoomEventAction(6);
        NorleVikView view = container.norleVikView;
        if (view != null) {
            release.func(view);
        }
        container.isInit = false;
    }

    /**
     * If enableTouch comes within 8000 ms the cover never shows; otherwise showDisconnectLoading
     * runs on the UI thread.
     */
    public void disableTouch() {
        this.rootView.postDelayed(loadingStartRun, 8000);
    }

    /**
     * Cancels a pending cover and hides one already shown.
     */
    public void enableTouch() {
        this.rootView.removeCallbacks(loadingStartRun);
        this.viewDisconnectCover.setVisibility(View.GONE);
        stopDefaultAnim(mLoadingView);
    }

    public void showDisconnectLoading() {
        this.viewDisconnectCover.setVisibility(View.VISIBLE);
        startDefaultAnim(mLoadingView);
    }

    /**
     * Only an animated drawable is started; any other drawable is left as it is.
     */
    private void startDefaultAnim(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void stopDefaultAnim(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    public void changeAudioSocketConnectedState(boolean connected) {
        this.mNorleVikViewContainer.setAudioConnected(connected);
    }

    /**
     * The state is stored even when no view exists yet, and it reaches the view now only if the
     * layout is built.
     */
    public void changeGameSocketConnectedState(boolean connected) {
        NorleVikViewContainer container = this.mNorleVikViewContainer;
        container.gameConnected = connected;
        if (container.isInit && container.norleVikView != null) {
            container.norleVikView.rootViewContainerContext.setMSocketConnected(connected);
        }
    }
}
