/*
 * Gathers a set of unrelated callbacks into one class, so one instance can be registered wherever
 * any of these interfaces is expected. The int type picks the behaviour in the methods that switch
 * on it; the other methods ignore it. It toggles codeless event tracking and rebuilds ad playback
 * state from bundles. It also routes socket results to static handlers in the voice components and
 * the billboard dialog, logs upload progress and maps game-intro items to view types. It shows
 * Bluetooth and storage permission toasts and, after a Firebase task completes, uploads the token
 * and installation ID on a worker thread.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.R;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.nornedex.GlobalUserState;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import cybemex.project.MainApplication;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norvenex.transport.PerformanceReporter;
import com.permissionx.guolindev.callback.RequestCallback;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.dialog.BillboardActivityDialog;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.manager.FirebaseTokenUploader;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.web.BannerWebViewActivity;
import cybemex.project.hig.bounty.action.GameIntroduceBean;
import cybemex.project.hig.bounty.adapter.BountyWallHonorAdapter;
import cybemex.project.voice.component.AnonymousBottomViewAddManager;
import cybemex.project.voice.component.AnonymousSenderImpl;
import cybemex.project.voice.component.AnonymousThrowableManagerImpl;
import cybemex.project.voice.popwindow.AnonymousRolesPopWindow;

/**
 * Dispatcher class implementing multiple interfaces with type-based method dispatch.
 */
public final class MultiCallbackDispatcher implements
        FeatureManager.Callback,
        Bundleable.Creator,
        SocketCallBack,
        UpProgressHandler,
        UpCancellationSignal,
        PerformanceReporter.Sender,
        OnCompleteListener,
        BluetoothPermissionUtil.OnConnectListener,
        RequestCallback,
        BaseMultiItemAdapter.OnItemViewTypeListener
{
    /**
     * Selector for the switching methods. The values handled are 1, 3 to 5, 7, 8, 12 to 15, 18, 21
     * and 24; any other value falls to each switch's default.
     */
    public final int type;

    public MultiCallbackDispatcher(int type) {
        this.type = type;
    }

    /**
     * The activity argument is not stored; only type is kept.
     */
    public MultiCallbackDispatcher(BannerWebViewActivity activity, int type) {
        this.type = type;
    }

    /**
     * Turns codeless event tracking on or off with the enabled flag. The served SDK keeps the flag
     * private; its public enable and disable set it, each behind its own crash shield.
     */
    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            CodelessManager.enable();
        } else {
            CodelessManager.disable();
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // The served player keeps the bundle keys private; each type's public CREATOR rebuilds it
        // the same way.
        switch (this.type) {
            // Type 1 rebuilds a whole AdPlaybackState. Every other type rebuilds a single AdGroup,
            // so the type must match what the bundle holds.
            case 1:
                return AdPlaybackState.CREATOR.fromBundle(bundle);
            default:
                return AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle);
        }
    }

    @Override
    public void onCallBack(int code, String message) {
        // Types 3 to 5 go to AnonymousBottomViewAddManager toasts, 7 and 8 to
        // AnonymousRolesPopWindow, 12 and 13 to AnonymousSenderImpl, and 14 and 15 to
        // AnonymousThrowableManagerImpl. Any other type, 0 included, reaches the billboard result.
        switch (this.type) {
            case 3:
                AnonymousBottomViewAddManager.showNoticeToast(code, message);
                return;
            case 4:
                AnonymousBottomViewAddManager.showAddedToast(code, message);
                return;
            case 5:
                AnonymousBottomViewAddManager.showBulletToast(code, message);
                return;
            case 7:
                AnonymousRolesPopWindow.ignoreItemClick(code, message);
                return;
            case 8:
                AnonymousRolesPopWindow.showToast(code, message);
                return;
            case 12:
                AnonymousSenderImpl.addBlackFailed(code, message);
                return;
            case 13:
                AnonymousSenderImpl.kickOutFailed(code, message);
                return;
            case 14:
                AnonymousThrowableManagerImpl.throwSuccess(code, message);
                return;
            case 15:
                AnonymousThrowableManagerImpl.throwFailed(code, message);
                return;
            default:
                BillboardActivityDialog.onBillboardResult(code, message);
                return;
        }
    }

    @Override
    public void progress(String key, double percent) {
        switch (this.type) {
            // Only type 18 logs the key and percent; every other type ignores progress.
            case 18:
                PLog.logInfo("setPictureSquare", "key--" + key + "--percent--" + percent);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean isCancelled() {
        // Always false, so an upload given this object as its cancellation signal is never
        // cancelled through it.
        return false;
    }

    private final void recordMetric(String key, double value) {
        switch (this.type) {
            default:
        }
    }

    @Override
    public int onItemViewType(int position, List list) {
        // The list must hold GameIntroduceBean items and position must be in range, or the get or
        // the cast throws.
        GameIntroduceBean bean = (GameIntroduceBean)list.get(position);
        byte viewType;
        // itemType 0 maps to view type 0, and any other value, for example 2, maps to 1.
        if (bean.itemType == 0) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> permissions) {
        // When every permission is granted, no toast is shown.
        if (!allGranted) {
            // The combined check must come first; otherwise a third list holding both names would
            // only show the phone-state message. If neither name is present, no toast appears.
            if (permissions.contains("android.permission.READ_PHONE_STATE") && permissions.contains("android.permission.BLUETOOTH_CONNECT")) {
                ToastToolKit.showRes(R.string.str_bluetooth_state_add_bluetooth);
            } else if (permissions.contains("android.permission.READ_PHONE_STATE")) {
                ToastToolKit.showRes(R.string.str_bluetooth_state);
            } else if (permissions.contains("android.permission.BLUETOOTH_CONNECT")) {
                ToastToolKit.showRes(R.string.str_bluetooth_permissions);
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        // Type 21 treats the task result as the messaging token and fetches the installation ID.
        // Every other type treats it as the installation ID and fetches the token. Both paths
        // upload the same three values.
        switch (this.type) {
            case 21: {

                try {
                    if (task.isSuccessful()) {
                        // The cast assumes a String result; any exception in this block is caught
                        // below and only printed.
                        String firebaseToken = (String)task.getResult();
                        PLog.logInfo("AppApplication", "firebase_token: " + firebaseToken);
                        String fid = null;
                        Task<String> idTask = FirebaseInstallations.getInstance().getId();
                        // The ID is read only when idTask.isSuccessful() is already true; otherwise fid stays
                        // null and the upload still goes ahead.
                        if (idTask.isSuccessful()) {
                            fid = (String)idTask.getResult();
                        }

                        PLog.logInfo("AppApplication", "firebase_fid: " + fid);
                        String userToken = GlobalUserState.getGlobalState().getToken();
                        // The upload runs on a worker thread and carries the token, the ID, which
                        // may be null, and the user's session token.
                        ThreadToolKit.runOnWorker(new FirebaseTokenUploader(firebaseToken, fid, userToken));
                    } else {
                        // A failed task only logs; nothing is uploaded.
                        PLog.logInfo("AppApplication", "Fetching FCM registration token failed" + task.getException());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            default: {

                try {
                    if (task.isSuccessful()) {
                        String fid = (String)task.getResult();
                        PLog.logInfo("AppApplication", "firebase_fid: " + fid);
                        String firebaseToken = null;
                        Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
                        // When tokenTask.isSuccessful() is false the token stays null and is uploaded as
                        // null.
                        if (tokenTask.isSuccessful()) {
                            firebaseToken = (String)tokenTask.getResult();
                        }

                        PLog.logInfo("AppApplication", "firebase_token: " + firebaseToken);
                        String userToken = GlobalUserState.getGlobalState().getToken();
                        // The token here may be null, because the token task is checked without
                        // waiting for it.
                        ThreadToolKit.runOnWorker(new FirebaseTokenUploader(firebaseToken, fid, userToken));
                    } else {
                        PLog.logInfo("AppApplication", "Fetching FCM registration fid failed" + task.getException());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPermissionResult(Boolean granted) {
        // Type 24 and every other type behave the same. A denial shows the read-storage error
        // toast, and a grant shows nothing. A null granted throws when it is unboxed.
        switch (this.type) {
            case 24: {
                int index = BannerWebViewActivity.CustomClient.DEFAULT_INDEX;
                if (granted) {
                    SHARE_MEDIA media = SHARE_MEDIA.GOOGLEPLUS;
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.permission_read_store_error));
                }
                break;
            }

            default: {
                int index = BannerWebViewActivity.CustomClient.DEFAULT_INDEX;
                if (granted) {
                    SHARE_MEDIA media = SHARE_MEDIA.GOOGLEPLUS;
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.permission_read_store_error));
                }
                break;
            }
        }
    }
}
