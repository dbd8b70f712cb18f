package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.future.ThenCallback;
import com.qiniu.android.storage.UpProgressHandler;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.RequestQueue;

import java.nio.charset.Charset;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.engine.ktvapi.RtcVoiceManager;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.utils.UploadUtils;
import cybemex.project.hig.sud.fragment.RequestPermissionEnterCallback;
import cybemex.project.voice.component.AnonymousSenderImpl;
import cybemex.thirdparty.qiniu.QiNiuManager;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One callback class serves several interfaces. Which method runs decides what text means: a log
 * label, a charset name, an upload label, or the room id that initRtc joins. The action only
 * matters for the billing and upload callbacks.
 */
public final class MultiPurposeCallback implements SocketCallBack, RequestQueue.RequestFilter, ConsumeResponseListener,
        UpProgressHandler, ThenCallback, BluetoothPermissionUtil.OnConnectListener, Action1 {
    public final String text;
    public final int action;

    public MultiPurposeCallback(int action, String text, Object ob) {
        this.action = action;
        this.text = text;
    }

    public MultiPurposeCallback(String text, int action) {
        this.action = action;
        this.text = text;
    }

    @Override
    public final void onCallBack(int i, String str) {
        AnonymousSenderImpl.addBlackSuccess(i, text, str);
    }

    @Override
    public final boolean apply(Request request) {
        // The queue's filter that picks the requests tagged with text.
        return RequestQueue.a(text, request);
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String s) {
        // This callback only logs. Action 3 logs the end of consumption, and every other action
        // logs the finish message.
        switch (action) {
            case 2:
                PLog.i("GooglePayV2InAppTask", "onNext consume finish[" + text + "]" + billingResult);
                return;
            case 3:
                PLog.i("GooglePayV2InAppTask", "onNext end consume[" + text + "]" + billingResult);
                return;
            default:
                PLog.i("GooglePayV2InAppTask", "onNext consume finish[" + text + "]" + billingResult);
        }
    }

    @Override
    public final void progress(String key, double percent) {
        // Action 5 reports progress to the logger upload. Any other action updates the video
        // upload progress and logs text as the upload label.
        switch (action) {
            case 5:
                QiNiuManager.onLoggerUploadProgress(text, key, percent);
                return;
            default:
                UploadUtils.onUploadProgress(percent);
                PLog.i("uploadVideo", "key--" + text + "--percent--" + percent);
        }
    }

    @Override
    public final Object then(Object o) {
        final ByteBufferList body = (ByteBufferList) o;
        final String text = this.text;
        // When text is null the body's own default charset applies. An unknown charset name makes
        // Charset.forName throw.
        String str = body.readString(text != null ? Charset.forName(text) : null);
        body.recycle();
        return str;
    }

    // Func1.call and Action1.call differ only in their return type, so one Java class can't
    // implement both; the map step of action 9 takes this method by reference.
    public Object call_2(Object obj) {
        return UnifiedBridgeFilterImpl.readOrDownloadBytes(text, (String) obj);
    }

    @Override
    public void call(Object o) {
        UnifiedBridgeFilterImpl.saveImageToGallery(text, (byte[]) o);
    }

    @Override
    public void onPermissionResult(Boolean success) {
        // The Boolean is unboxed here, so a null result throws NullPointerException.
        if (success) {
            RtcVoiceManager manager = RtcVoiceManager.Companion.getInstance();
            RequestPermissionEnterCallback callback = new RequestPermissionEnterCallback();
            // Joins with text as the channel argument and false as the second argument.
            manager.initRtc(this.text, false, callback);
        } else {
            ToastToolKit.showSafe("");
        }
    }
}
