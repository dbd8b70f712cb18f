/*
 * Shows a received invitation to a private game room as a small overlay banner near the top of the
 * screen, and removes it after ten seconds or when the user closes, refuses or accepts it.
 * showPrivateRoomInvite builds or refreshes one PrivateRoomInviteView and arms a delayed runnable
 * that tears it down, and every dismissal path ends in destroyView. The foreground callbacks
 * detach and reattach the same view without discarding it. An accepted invite is passed on as an
 * EventBus event chosen by voice-room state.
 */
package cybemex.project.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.garteria.view.ScreenUtils;

import cybemex.project.common.event.GlobalEvent;
import cybemex.project.common.floatwindow.view.PrivateRoomInviteView;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.config.VoiceRoomConfig;

import com.base.data.LifecycleListener;
import org.greenrobot.eventbus.EventBus;

/**
 * 收到指定游戏自建房间邀请的浮窗
 */
public class PrivateRoomInviteFloatWindowHelper extends BaseGlobalFloatWindowHelper implements AppForegroundListener, PrivateRoomInviteView.PrivateRoomInviteViewObserver {

    public static final String DESTROY_INVITE = "destroy_private_room_invite";

    private PrivateRoomInviteView mPrivateRoomInviteView;
    /**
     * Auto-dismiss delay in milliseconds: 10 * 1000 = 10000, so each show or refresh keeps the
     * banner up for ten seconds.
     */
    private long mShowTimeOut = 10 * 1000;
    /**
     * Fires when the timer expires; the null check makes it a no-op if the banner was already torn
     * down by a user action.
     */
    private Runnable mRunnable = () -> {
        if (mPrivateRoomInviteView != null) {
            destroyView();
        }
    };
    private SafeHandler mSafeHandler = new SafeHandler();

    public PrivateRoomInviteFloatWindowHelper(Context context, FloatWindowHost lifecycleListener, WindowManager windowManager) {
        super(context, lifecycleListener, windowManager);
    }

    /**
     * Plain holder for the invite data; its fields are passed straight into
     * PrivateRoomInviteView.setUp.
     */
    public static class PrivateRoomInvite implements LifecycleListener {
        public String roomId;
        public String roomPassword;
        public String roomType;
        public String userIcon;
        public String userName;
        public String userId;
    }

    public void destroyPrivateRoomInvite() {
        destroyView();
    }

    public void showPrivateRoomInvite(PrivateRoomInvite privateRoomInvite) {
        if (privateRoomInvite == null) {
            return;
        }
        // Cancels any pending timeout first, so a refreshed or new banner gets a full ten seconds
        // instead of inheriting the old deadline.
        stopCheck();
        // A banner already on screen is reused: only its contents change and the timer restarts.
        if (isShowing()) {
            mPrivateRoomInviteView.setUp(privateRoomInvite.userIcon, privateRoomInvite.userName, privateRoomInvite.roomId, privateRoomInvite.roomPassword, privateRoomInvite.roomType);
            startCheck();
            return;
        }
        // Clears a view that exists but is detached (for example after appInBackGround), so only
        // one view instance is ever held.
        destroyView();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ScreenUtils.dpToPx(350);
        layoutParams.height = ScreenUtils.dpToPx(80);
        layoutParams.gravity = Gravity.TOP;
        setUpLayoutParamsType(layoutParams);
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mPrivateRoomInviteView = new PrivateRoomInviteView(mContext);
        mPrivateRoomInviteView.setObserver(this);
        mPrivateRoomInviteView.setUp(privateRoomInvite.userIcon, privateRoomInvite.userName, privateRoomInvite.roomId, privateRoomInvite.roomPassword, privateRoomInvite.roomType);
        // Places the banner using half the leftover width: on a 1080 px screen with a 1050 px
        // banner, x = (1080 - 1050) / 2 = 15.
        int x = (ScreenUtils.getScreenWidth() - layoutParams.width) / 2;
        // Offsets the banner down by one banner height (80 dp) instead of placing it flush against
        // the top edge.
        int y = layoutParams.height;
        layoutParams.x = x;
        layoutParams.y = y;
        mPrivateRoomInviteView.setLayoutParams(layoutParams);
        showInviteView();
        startCheck();
    }

    private void startCheck() {
        mSafeHandler.postDelaySafely(mRunnable, mShowTimeOut);
    }

    private void stopCheck() {
        mSafeHandler.removeCallbacks(mRunnable);
    }

    private boolean isShowing() {
        return mPrivateRoomInviteView != null && mPrivateRoomInviteView.isShowing();
    }

    private void showInviteView() {
        try {
            // Any failure from addView is caught and printed, so the showing flag is set only
            // after the view was really attached.
            if (mPrivateRoomInviteView != null && mWindowManager != null) {
                mWindowManager.addView(mPrivateRoomInviteView, mPrivateRoomInviteView.getLayoutParams());
                mPrivateRoomInviteView.setShowing(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Detaches first, then releases the view and drops the reference; later isShowing and appOnTop
     * calls see null and do nothing.
     */
    private void destroyView() {
        dismiss();
        if (mPrivateRoomInviteView != null) {
            mPrivateRoomInviteView.destroy();
            mPrivateRoomInviteView = null;
        }
    }

    private void dismiss() {
        try {
            // removeView runs only while the flag says the view is attached, so repeated dismiss
            // calls do not remove it twice.
            if (isShowing()) {
                mWindowManager.removeView(mPrivateRoomInviteView);
                mPrivateRoomInviteView.setShowing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpLayoutParamsType(WindowManager.LayoutParams layoutParams) {
        // API 26 and above need TYPE_APPLICATION_OVERLAY for app overlay windows; below 24 the
        // type depends on whether SYSTEM_ALERT_WINDOW is granted, with TYPE_TOAST as the fallback.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 24) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            String pkg = mContext.getPackageName();
            boolean result = mContext.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, pkg) == PackageManager.PERMISSION_GRANTED;
            if (result) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
    }

    @Override
    public void onClose() {
        destroyView();
    }

    @Override
    public void onAccept(String roomId, String password, String roomType) {
        // When the app is not available the banner is left in place and nothing is posted.
        if (!AppStatus.isAvailable()) {
            return;
        }
        destroyView();
        // Inside a voice room shown in small-window style, the invite is routed like a normal
        // invite; only a full-style voice room gets the voice-room event.
        if (VoiceRoomStatus.isInVoiceRoom()) {
            if (VoiceRoomConfig.isIsSmallWindowStyle()) {
                EventBus.getDefault().post(new GlobalEvent.PrivateRoomInviteForNormal(roomId, password, roomType));
            } else {
                EventBus.getDefault().post(new GlobalEvent.PrivateRoomInviteForVoiceRoom(roomId, password, roomType));
            }
        } else {
            EventBus.getDefault().post(new GlobalEvent.PrivateRoomInviteForNormal(roomId, password, roomType));
        }
    }

    @Override
    public void onRefuse() {
        destroyView();
    }


    @Override
    public void appOnTop() {
        if (mPrivateRoomInviteView != null) {
            showInviteView();
        }
    }

    @Override
    public void appInBackGround() {
        // Hides without destroying, so the view and its pending timeout survive; if the timeout
        // fires while hidden, the banner is destroyed.
        dismiss();
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyView();
    }
}
