/*
 * One class implements ten callback interfaces, so a single instance can be passed as a socket,
 * API, upload, deep-link, filter or effect-stream callback. The kind chosen at construction picks
 * the behaviour only where a method switches on it. onCallBack, onResult and progress branch on
 * kind. accept, isCancelled, onErrorResponse, onReceived and open ignore it and always do the same
 * thing.
 */
package unnamed;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.quavonor.share.OnShareItemClick;
import com.google.android.exoplayer2.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;
import com.cylevio.lib_share.IShareAction;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.reyun.solar.engine.DeepLinkCallBack;
import com.reyun.solar.engine.core.SolarEngine;
import com.reyun.solar.engine.infos.DeeplinkInfo;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.setting.SettingManager;
import com.mirezo.action.ActionFilter;
import com.mirezo.action.ApiResult;

import java.io.InputStream;

import cybemex.project.common.activity.ShareViewShotActivity;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeView;
import cybemex.project.common.effect.specialid.SpecialIdManager;
import cybemex.project.common.effect.specialid.SpecialIdManiFest;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;
import cybemex.project.spyroom.manager.SpyRoomGameSocketManager;
import cybemex.project.voice.dialog.RoomTypeDialog;
import cybemex.project.voice.dialog.RoomTypeSettingDialogFragment;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.wedding.RoomWeddingView;

public final class MultiCallbackRouter
        implements SocketCallBack, ApiResult, EffectsManager.EffectFrameStreamOpener, Response.ErrorListener,
                   UpProgressHandler, OnShareItemClick, IShareAction, UpCancellationSignal,
                   DeepLinkCallBack, ActionFilter {

    /**
     * Read by onCallBack, onResult and progress. A kind with no case in a method gets that
     * method's default branch, or no action where there is none.
     */
    public final int kind;

    public MultiCallbackRouter(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 0 to 3 go to RoomSocketEngineHelper, and 6, 7 and 9 go to room dialog and wedding
     * helpers. Kinds 15 and 16 both show the message text directly, and any other kind leaves the
     * result unhandled.
     */
    @Override
    public void onCallBack(int code, String str) {
        // Kinds 4, 10, 17 to 26 and any value outside the listed cases fell to the default, which
        // showed the kick-out toast (moved to MultiCallbackRouterAside: only kind 6 reaches here).
        switch (this.kind) {
            case 0: RoomSocketEngineHelper.ignoreHandOverResult(code, str); break;
            case 1: RoomSocketEngineHelper.showProposeResultToast(code, str); break;
            case 2: RoomSocketEngineHelper.showProposeV2WaitToast(code, str); break;
            case 3: RoomSocketEngineHelper.handleProposeV2Error(code, str); break;
            case 6: RoomTypeDialog.showUpdateMessage(code, str); break;
            case 7: RoomTypeSettingDialogFragment.showItemClickToast(code, str); break;
            case 9: RoomWeddingView.showToast(code, str); break;
            case 15: ToastToolKit.showNow(str); break;
            case 16: ToastToolKit.showNow(str); break;
        }
    }

    /**
     * The answer is only the result of isUndercoverEvent. The object is cast to
     * SocketConnectStateEvent, so passing any other event type throws.
     */
    @Override
    public boolean accept(Object obj) {
        return SpyRoomGameSocketManager.isUndercoverEvent((SocketEvent.SocketConnectStateEvent) obj);
    }

    /**
     * Returns false for every kind, so this signal never asks an upload to stop.
     */
    @Override
    public boolean isCancelled() {
        boolean shareToSquare = ShareViewShotActivity.shareToSquare;
        return false;
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            // Kind 4 posts the follow-up action only when the request succeeded and returned an
            // applicant. An error or a null result is dropped without notice.
            case 4: {
                SeatApplyUserInfo info = (SeatApplyUserInfo) obj;
                if (exc == null && info != null) {
                    UIActuator.post(new MultiActionRunnable(info, 23));
                }
                return;
            }
            default: {
                SpecialIdManiFest maniFest = (SpecialIdManiFest) obj;
                try {
                    if (exc == null) {
                        // On success the manifest is stored even if it is null. In either branch
                        // the finally block leaves requested false, so the flag is cleared after
                        // every result, including when an exception is thrown here.
                        SpecialIdManager.manifest = maniFest;
                    } else {
                        SpecialIdManager.requested = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    SpecialIdManager.requested = false;
                }
                return;
            }
        }
    }

    /**
     * This and the next three methods ignore kind and forward straight to a library or effects
     * helper, returning its result where there is one.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError, Request request) {
        SettingManager.a(volleyError, request);
    }

    @Override
    public void onReceived(int code, DeeplinkInfo deeplinkInfo) {
        SolarEngine.a(code, deeplinkInfo);
    }

    @Override
    public InputStream open(String str) {
        return EffectsManager.GetRoomWelcomeEffectInputStream(str);
    }

    @Override
    public void progress(String key, double percent) {
        switch (this.kind) {
            // Both branches log the same message and differ only in tag. Key "a.jpg" at 0.5 logs
            // "key--a.jpg--percent--0.5" under ImagePicker for kind 18 and under
            // ShareViewShotActivity otherwise.
            case 18: PLog.logInfo("ImagePicker", "key--" + key + "--percent--" + percent); break;
            default: {
                boolean shareToSquare = ShareViewShotActivity.shareToSquare;
                PLog.logInfo("ShareViewShotActivity", "key--" + key + "--percent--" + percent);
                break;
            }
        }
    }
}
