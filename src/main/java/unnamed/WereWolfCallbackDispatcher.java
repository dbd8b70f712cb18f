/*
 * Multipurpose callback object implementing seven listener interfaces; an int type fixed at
 * construction picks the behaviour inside each callback. Socket replies go to toast or error
 * helpers of several werewolf and whisper-room classes. Feature-manager completions set Facebook
 * SDK flags or start SDK components. Denied permission results show a storage-permission error
 * toast. The other interfaces turn a level number into text, filter connect-state events, give a
 * role background resource and rethrow queue-thread exceptions.
 */
package unnamed;

import android.widget.TextView;

import com.garteria.ToastToolKit;
import com.facebook.FacebookSdk;
import com.facebook.UserSettingsManager;
import com.facebook.appevents.AppEventsManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.mirezo.action.ActionFilter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.tool.UserRolesTools;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.FlowLayout;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.common.web.WebViewSingleInstanceActivity;
import cybemex.project.whisperroom.WhisperRoomView;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfDeedDialog;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;
import cybemex.werewolf.dialog.view.WereWolfDialogViewGameOver;
import cybemex.werewolf.utils.WereWolfString;
import cybemex.werewolf.view.WereWolfGameBottomView;
import cybemex.werewolf.view.WereWolfOnlineMembersFragment;
import cybemex.werewolf.view.WereWolfSpinnerPopWindow;
import cybemex.werewolf.view.WereWolfStartGameButton;

public final class WereWolfCallbackDispatcher implements FeatureManager.Callback, SocketCallBack, BluetoothPermissionUtil.OnConnectListener, ActionFilter, WereWolfSpinnerPopWindow.ISpinnerPopWindowShow, FlowLayout.FlowLayoutItemBackGround, QueueThreadExceptionHandler
{
    /**
     * The only state. Its meaning depends on the interface method being called, so one value can
     * pick unrelated branches in different methods.
     */
    public final int type;

    public WereWolfCallbackDispatcher(final int type) {
        this.type = type;
    }

    public WereWolfCallbackDispatcher(final SafeActivity safeActivity, final int type) {
        this.type = type;
    }

    @Override
    public final void bindItem(final Object o, final TextView textView) {
        // Only type 16 writes anything. The item must be an Integer; its decimal string goes
        // through WereWolfString.getLevelText, so item 3 sets the text returned for "3". A
        // non-Integer item throws ClassCastException, and any other type leaves the TextView
        // untouched.
        switch (this.type) {
            case 16: {
                textView.setText(WereWolfString.getLevelText(((Integer)o).toString()));
                return;
            }
        }
    }

    @Override
    public final void onCallBack(final int n, final String s) {
        // Routing by type: 6 to WereWolfDeedDialog, 10 to onEmptyMessage and 11 to showToast on
        // WereWolfGameBottomView, 12 to WereWolfOnlineMembersFragment, 21 to
        // WereWolfUserDetailRedPacketDialog. Types 9 and 17 toast the message text itself. Types 7
        // and 18 show nothing, and every other type reports through
        // WhisperRoomView.showSendMessageError.
        switch (this.type) {
            default: {
                WhisperRoomView.showSendMessageError(n, s);
                return;
            }
            case 21: {
                WereWolfUserDetailRedPacketDialog.showKickOutToast(n, s);
                return;
            }
            case 18: {
                return;
            }
            case 17: {
                ToastToolKit.showSafe(s);
                return;
            }
            case 12: {
                WereWolfOnlineMembersFragment.showToast(n, s);
                return;
            }
            case 11: {
                WereWolfGameBottomView.showToast(n, s);
                return;
            }
            case 10: {
                WereWolfGameBottomView.onEmptyMessage(n, s);
                return;
            }
            case 9: {
                ToastToolKit.showSafe(s);
                return;
            }
            case 7: {
                final int defaultType = WereWolfDialogViewGameOver.WereWolfDialogViewGameOverPartyAdapter.DEFAULT_VALUE;
                return;
            }
            case 6: {
                WereWolfDeedDialog.showToast(n, s);
                return;
            }
        }
    }

    @Override
    public final boolean accept(final Object o) {
        // Every type takes the default branch. The object must be a SocketConnectStateEvent or the
        // cast throws, and the verdict comes from WereWolfRoomContext.filterConnectState.
        switch (this.type) {
            default: {
                return WereWolfRoomContext.filterConnectState((SocketEvent.SocketConnectStateEvent)o);
            }
        }
    }

    @Override
    public final void onCompleted(final boolean b) {
        // Nothing here acts when the flag is false. When it is true, the default branch sets
        // FacebookSdk.ignoreAppSwitchToLoggedOut and type 28 sets
        // FacebookSdk.hasCustomTabsPrefetching.
        switch (this.type) {
            default: {
                if (b) {
                    FacebookSdk.ignoreAppSwitchToLoggedOut = true;
                    break;
                }
                final FacebookSdk sdk = FacebookSdk.INSTANCE;
                break;
            }
            // Type 27 calls start only when the feature is on and the crash shield has not marked
            // AppEventsManager as crashing. Any Throwable from start is passed to the shield for
            // that class instead of propagating.
            case 27: {
                final FacebookSdk sdk = FacebookSdk.INSTANCE;
                if (b && !CrashShieldHandler.isObjectCrashing(AppEventsManager.class)) {
                    try {
                        // The served SDK keeps its start callback and settings queue private; its
                        // public start registers that callback and fetches the settings.
                        AppEventsManager.start();
                    }
                    catch (Throwable ex) {
                        CrashShieldHandler.handleThrowable(ex, AppEventsManager.class);
                    }
                }
                break;
            }
            case 26: {
                final FacebookSdk sdk = FacebookSdk.INSTANCE;
                // The report features are wired only when this feature is on and automatic app
                // event logging is enabled; the served SDK's public start wires the crash, error
                // and ANR report features, each with its own private callback.
                if (b && UserSettingsManager.getAutoLogAppEventsEnabled()) {
                    InstrumentManager.start();
                }
                break;
            }
            case 28: {
                if (b) {
                    FacebookSdk.hasCustomTabsPrefetching = true;
                    break;
                }
                final FacebookSdk sdk = FacebookSdk.INSTANCE;
                break;
            }
        }
    }

    @Override
    public final int getBackGround(final int n, final int n2) {
        // The result depends only on the first argument, whatever the type: it is looked up as a
        // role in getRoleBackgroundRes.
        return UserRolesTools.getRoleBackgroundRes(n);
    }

    @Override
    public final void onPermissionResult(final Boolean b) {
        // All four branches act alike. A granted result shows nothing, and a denied one toasts the
        // read-storage permission error string. The Boolean is unboxed, so a null result throws
        // NullPointerException.
        switch (this.type) {
            default: {
                if (b) {
                    final SHARE_MEDIA media = SHARE_MEDIA.GOOGLEPLUS;
                    break;
                }
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.permission_read_store_error));
                break;
            }
            case 3: {
                if (b) {
                    final SHARE_MEDIA media = SHARE_MEDIA.GOOGLEPLUS;
                    break;
                }
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.permission_read_store_error));
                break;
            }
            case 2: {
                if (b) {
                    final SHARE_MEDIA media = SHARE_MEDIA.GOOGLEPLUS;
                    break;
                }
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.permission_read_store_error));
                break;
            }
            case 1: {
                if (b) {
                    final SHARE_MEDIA media = SHARE_MEDIA.GOOGLEPLUS;
                    break;
                }
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.permission_read_store_error));
                break;
            }
        }
    }

    @Override
    public final void handleException(final Exception ex) {
        // Wrapping the exception in a RuntimeException lets it leave the handler as an unchecked
        // throw on the calling thread rather than being absorbed here.
        throw new RuntimeException(ex);
    }
}
