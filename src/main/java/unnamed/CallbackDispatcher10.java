/*
 * Gathers many unrelated callback interfaces into one small object: upload progress and cancel
 * checks, future continuations, socket replies, dialog and permission results, an event filter,
 * activity results, Google and Huawei task completion, engine start-up, effect streams and codec
 * lookup. The final int mode is set at construction. It picks the target only in onCallBack,
 * onComplete(Task), onResult, onSure and then. Every other method behaves the same whatever the
 * mode. Modes that match no case label take each switch's default branch.
 */
package unnamed;

import android.text.TextUtils;

import androidx.activity.result.ActivityResultCallback;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.nornedex.BindEmailConfig;
import com.nornedex.EmotionList;
import com.nornedex.GlobalUserState;
import com.facebook.CallbackManager;
import com.facebook.UserSettingsManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.anrreport.ANRDetector;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.quavonor.MainActivity;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.koushikdutta.async.future.ThenCallback;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineManager;
import com.mirezo.action.ActionFilter;
import com.mirezo.action.ApiResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.service.IMiniGameCommonService;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.dialog.LabelChoiceDialogFragment;
import cybemex.project.voice.dialog.VoiceSureDialog;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.relationship.IntimateSpaceActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackDispatcher10
implements UpProgressHandler,
UpCancellationSignal,
ThenCallback,
SocketCallBack,
VoiceSureDialog.OnSureListener,
BluetoothPermissionUtil.OnConnectListener,
ActionFilter,
ActivityResultCallback,
ApiResult,
OnCompleteListener,
com.huawei.hmf.tasks.OnCompleteListener,
OnInitializationCallback,
EffectsManager.EffectFrameStreamOpener,
MediaCodecSelector {
    /**
     * Chosen by the caller and never changed afterwards.
     */
    public final int mode;

    public CallbackDispatcher10(int n) {
        this.mode = n;
    }

    /**
     * Keeps no reference to the activity and fixes mode at 2, which matches no case label. So
     * onCallBack drops its reply, Google tasks go to the sixth handler, onResult reads a
     * BindEmailConfig and then builds a JSONObject.
     */
    public CallbackDispatcher10(IntimateSpaceActivity activity) {
        this.mode = 2;
    }

    private final void ignoreResult(int n, String string) {
    }

    @Override
    public void onActivityResult(Object object) {
        // The result itself is not used.
        object = (CallbackManager.ActivityResultParameters)object;
    }

    @Override
    public List getDecoderInfos(String string, boolean bl, boolean bl2) throws MediaCodecUtil.DecoderQueryException {
        // Hands the query straight to the library lookup with the same arguments. A
        // DecoderQueryException from it passes on to the caller.
        return MediaCodecUtil.getDecoderInfos((String)string, (boolean)bl, (boolean)bl2);
    }

    @Override
    public void onCallBack(int n, String string) {
        // Mode 5 shows a label error. Every other mode drops the reply.
        switch (this.mode) {
            default: {
                return;
            }
            case 5: 
        }
        LabelChoiceDialogFragment.showLabelError((int)n, (String)string);
    }

    /**
     * Lets a ReConnectedFailedEvent through only when its intent equals "pair". TextUtils.equals
     * gives false for a null intent, and any other object type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean accept(Object object) {
        SocketEvent.ReConnectedFailedEvent event = (SocketEvent.ReConnectedFailedEvent)object;
        return TextUtils.equals(event.getIntent(), "pair");
    }

    /**
     * Never signals cancel, so an upload checking this signal runs until it ends by itself.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onComplete(Task task) {
        // Modes 19 to 23 pick the first to fifth handler in order; for example, mode 21 calls
        // onThirdGoogleTaskComplete. Any other mode, 0 included, goes to the sixth.
        switch (this.mode) {
            default: {
                MainActivity.onSixthGoogleTaskComplete(task);
                return;
            }
            case 23: {
                MainActivity.onFifthGoogleTaskComplete(task);
                return;
            }
            case 22: {
                MainActivity.onFourthGoogleTaskComplete(task);
                return;
            }
            case 21: {
                MainActivity.onThirdGoogleTaskComplete(task);
                return;
            }
            case 20: {
                MainActivity.onSecondGoogleTaskComplete(task);
                return;
            }
            case 19: 
        }
        MainActivity.onFirstGoogleTaskComplete(task);
    }

    @Override
    public void onComplete(com.huawei.hmf.tasks.Task task) {
        // Huawei tasks go to one handler whatever the mode.
        MainActivity.onHuaweiTaskComplete(task);
    }

    @Override
    public void onInitializationCompleted(int n) {
        // The status code n is ignored. The engine singleton's distinct id is read once start-up
        // completes and is pushed through the bridge.
        UnifiedBridgeHelper.updateSolarId((String)SolarEngineManager.getInstance().getDistinctId());
    }

    @Override
    public void onPermissionResult(Boolean bl) {
        // The Boolean is unboxed, so it must not be null. True calls liveStart, and false shows a
        // fixed toast message instead.
        if (bl.booleanValue()) {
            VoiceSocketHelper.liveStart();
            return;
        }
        ToastToolKit.showSafe((String)"\u8bf7\u6253\u5f00\u6743\u9650");
    }

    @Override
    public void onResult(Exception exception, Object object) {
        // Mode 16 takes an EmotionList and posts an EmotionUpdateRunnable to the UI thread when
        // the list is not null, whatever the exception. Other modes take a BindEmailConfig, store
        // it globally and send it over the bridge only when there is no exception and cur_email is
        // not empty. The exception test comes first, so config is not read on failure.
        switch (this.mode) {
            default: {
                BindEmailConfig config = (BindEmailConfig)object;
                if (exception == null && !TextUtils.isEmpty((CharSequence)config.cur_email)) {
                    GlobalUserState.getGlobalState().setBindedEmail(config);
                    UnifiedBridgeHelper.sendBindEmailToRN(config);
                }
                return;
            }
            case 16: 
        }
        object = (EmotionList)object;
        if (object != null) {
            UIActuator.post(new EmotionUpdateRunnable((EmotionList)object, 0));
        }
    }

    @Override
    public void onSure() {
        // Mode 6 (the whisper click, which nothing constructs) stands in CallbackDispatcher10Aside.
        // Other modes drop messages for all, which only the master may do. Anyone else gets a toast.
        if (this.mode != 6) {
            if (PositionHelper.isMaster()) {
                RoomSocketEngineHelper.sendDropMsg((String)"all");
                return;
            }
            ToastToolKit.showSafe((String)MessageUtils.getString(R.string.str_voice_whisper_mode_not_master));
            return;
        }
    }

    @Override
    public InputStream open(String string) {
        // Resolves the given name to a medal effect stream through EffectsManager and returns that
        // stream unchanged.
        return EffectsManager.GetMedalEffectInputStream((String)string);
    }

    @Override
    public void progress(String string, double d) {
        // Upload progress is not reported.
    }

    @Override
    public Object then(Object object) throws JSONException {
        // Mode 3 parses the string as a JSON array and every other mode parses it as a JSON
        // object. Bad text throws JSONException. For example, "[1,2]" gives a two-element
        // JSONArray in mode 3 but throws in mode 0, and a non-String input fails the cast.
        switch (this.mode) {
            default: {
                object = new JSONObject((String)object);
                return object;
            }
            case 3: {
                return new JSONArray((String)object);
            }
        }
    }
}
