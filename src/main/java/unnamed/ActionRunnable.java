package unnamed;

import android.net.Uri;

import com.garteria.PLog;
import com.mirezo.action.Action;

import cybemex.project.common.GlobalService;
import cybemex.project.common.IGlobalServiceHandler;
import cybemex.project.common.bridge.imagepicker.ImagePreviewActivity;
import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.engine.gme.GmeExitCallback;
import cybemex.project.common.event.ActivityEvent;
import com.nornedex.AvatarBox;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.pay.google.v2.GooglePayV2OrderTask;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext;
import cybemex.project.hig.view.HigFragmentBottomView;
import cybemex.project.voice.event.VoiceEvent;

/**
 * Work that a class hands to a handler, a worker or a safe runner: kind picks the task, target and
 * value are what that task casts them to.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ActionRunnable(int kind) {
        this(kind, null, null);
    }

    public ActionRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                // The gifts manifest is checked again, on the worker thread.
                ((GiftsEffectsManager) target).checkManifest((Action) value);
                return;
            case 4: {
                // A global socket message goes to every server handler that cares for its type.
                GlobalService service = (GlobalService) target;
                ServerMessageEvent event = (ServerMessageEvent) value;
                if (service.serverHandlers != null) {
                    String payload = event.payload == null ? null : event.payload.toString();
                    for (IGlobalServiceHandler handler : service.serverHandlers) {
                        if (handler.isCareType(event.type)) {
                            handler.handleMessage(event.type, payload);
                        }
                    }
                }
                return;
            }
            case 10: {
                // The audio room is left through the engine in use; the callback hears of it once
                // the engine is out, or at once when there is no engine.
                GmeOrRtcVoiceContext context = (GmeOrRtcVoiceContext) target;
                GmeExitCallback callback = (GmeExitCallback) value;
                Runnable done = () -> {
                    if (callback != null) {
                        callback.onExit();
                    }
                };
                if (context.useGme && context.gmeManager != null) {
                    context.gmeManager.exitRoom(done);
                } else if (!context.useGme && context.rtcManager != null) {
                    context.rtcManager.exit(done);
                } else {
                    done.run();
                }
                return;
            }
            case 14:
                // The server took the purchase, so it is consumed now.
                ((Runnable) value).run();
                return;
            case 15:
                GooglePayV2OrderTask.reportErrorOrderDetails((String) target, (UserPayOrderEntity) value);
                return;
            case 19:
                HeadDecorView.invokeSetHeadDecorateInner((HeadDecorView) target, (AvatarBox) value);
                return;
            case 20:
                HeadDecorView.HeadDecorateImageView.runSetHeadDecorAnim((HeadDecorView.HeadDecorateImageView) target, (AvatarBox) value);
                return;
            case 21:
                HeadDecorView.UpSeatDecorateImageView.invokeSetUpSeatDecorAnim((HeadDecorView.UpSeatDecorateImageView) target, (AvatarBox) value);
                return;
            case 22:
                HigFragmentBottomView.dispatchApplySpeakState((HigFragmentBottomView) target, (ActivityEvent.VoiceSpeakBottom) value);
                return;
            case 23:
                HigFragmentBottomView.dispatchInsertAitPerson((HigFragmentBottomView) target, (VoiceEvent.SendAitPerson) value);
                return;
            case 24:
                PLog.logInfo("GooglePayV2SubscriptionsHelper", "insert it into db failed");
                return;
            case 29:
                ImagePreviewActivity.loadBitmap((ImagePreviewActivity) target, (Uri) value);
                return;
            default:
                PLog.logInfo("ActionRunnable", "no task for kind " + kind);
        }
    }
}
