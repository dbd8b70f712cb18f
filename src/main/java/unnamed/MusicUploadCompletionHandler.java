/*
 * Drives one music upload through two callbacks on the same type. onResult receives the upload
 * token and starts the file upload; complete receives the upload response and posts the audio
 * feed. Each step builds the next callback from the same manager, bean and retry flag. Both
 * failure paths mark the entity failed, reset its progress, post an event, report the error,
 * remove the bean from uploadingQueue, and then either requeue it or move on.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.garteria.PLog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.mirezo.action.ApiResult;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.music.musiccompany.MusicUploadManager;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.event.MusicEvent;
import cybemex.thirdparty.qiniu.QiNiuManager;

import org.json.JSONObject;

public final class MusicUploadCompletionHandler implements ApiResult, UpCompletionHandler {

    public final MusicUploadManager uploadManager;
    public final MusicUploadManager.UpLoadBean bean;
    // on failure: requeue the bean if true, otherwise move on to the next upload
    public final boolean retryOnFailure;

    public MusicUploadCompletionHandler(MusicUploadManager musicUploadManager, MusicUploadManager.UpLoadBean upLoadBean, boolean z) {
        this.uploadManager = musicUploadManager;
        this.bean = upLoadBean;
        this.retryOnFailure = z;
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        UpLoadTokenResult upLoadTokenResult = (UpLoadTokenResult) obj;
        PLog.logWarning("MusicUploadManager", "获取token" + exc + "\n " + upLoadTokenResult);
        MusicUploadManager musicUploadManager = this.uploadManager;
        MusicUploadManager.UpLoadBean upLoadBean = this.bean;
        boolean z = this.retryOnFailure;
        if (exc == null) {
            // With a token, uploads the bean's local file under the returned save key with the
            // audio/mpeg MIME type. A new handler of this class is the completion callback, and
            // the options also carry a progress callback bound to the same manager and bean.
            QiNiuManager.UpLoadImage(upLoadBean.entity.getLocalPath(), upLoadTokenResult.saveKey, upLoadTokenResult.token, new MusicUploadCompletionHandler(musicUploadManager, upLoadBean, z), new UploadOptions(null, "audio/mpeg", false, new CallbackDispatcher2(musicUploadManager, upLoadBean), new MultiCallbackDispatcher(19)));
            return;
        }
        upLoadBean.entity.setState(MusicState.Companion.getStateUploadFailed());
        upLoadBean.entity.setProgress(0);
        MusicUploadManager.postEvent(new MusicEvent.MusicUpLoadEvent(upLoadBean.entity, upLoadBean.position));
        MusicUploadManager.sendUploadResult(upLoadBean.entity.getExtraData(), 0, "", "", exc.getMessage());
        musicUploadManager.uploadingQueue.remove(upLoadBean);
        // processNext can only be reached when the flag is false, so it always receives false.
        if (z) {
            musicUploadManager.requeueForRetry(upLoadBean);
        } else {
            musicUploadManager.processNext(z);
        }
    }

    @Override
    public void complete(String str, ResponseInfo responseInfo, JSONObject jSONObject) {
        PLog.logWarning("MusicUploadManager", "上传到七牛: " + str + "\n " + responseInfo + "\n " + jSONObject);
        MusicUploadManager musicUploadManager = this.uploadManager;
        MusicUploadManager.UpLoadBean upLoadBean = this.bean;
        boolean z = this.retryOnFailure;
        if (responseInfo.isOK()) {
            // optString returns an empty string when a key is missing, so a response without url
            // or hash still posts the feed with empty values.
            String optString = jSONObject.optString("url");
            String optString2 = jSONObject.optString("hash");
            // The end time is replaced only when it is zero or less, or earlier than the recording
            // start. For example, with a record start of 1000 and a stored end of 0, the
            // configured end time is tried; if that is 500 it is also rejected, and getAllEndTime
            // is used.
            if (upLoadBean.entity.getEndTime() <= 0 || upLoadBean.entity.getEndTime() < upLoadBean.entity.getRecordStartTime()) {
                long endTimeAndReset = MusicCompanyConfig.getEndTimeAndReset();
                PLog.logWarning("MusicUploadManager", "endTime:" + endTimeAndReset);
                if (endTimeAndReset <= 0 || endTimeAndReset < upLoadBean.entity.getRecordStartTime()) {
                    endTimeAndReset = upLoadBean.entity.getAllEndTime();
                    PLog.logWarning("MusicUploadManager", "allEndTime:" + endTimeAndReset);
                }
                upLoadBean.entity.setEndTime(endTimeAndReset);
            }
            // Posts the feed as "solo" with the bean's show, message, atUserIDs, entity and topics
            // as a JSON string. MusicUploadCallback carries the url, hash and retry flag into the
            // next step.
            ApiManager.postFeedAudio("solo", optString, optString2, upLoadBean.show, upLoadBean.message, upLoadBean.atUserIDs, upLoadBean.entity, JSON.toJSONString(upLoadBean.topics), null, new MusicUploadCallback(musicUploadManager, upLoadBean, optString, optString2, z));
            return;
        }
        upLoadBean.entity.setState(MusicState.Companion.getStateUploadFailed());
        upLoadBean.entity.setProgress(0);
        MusicUploadManager.postEvent(new MusicEvent.MusicUpLoadEvent(upLoadBean.entity, upLoadBean.position));
        // Same handling as a failed token fetch, except that it reports responseInfo.error instead
        // of an exception message.
        MusicUploadManager.sendUploadResult(upLoadBean.entity.getExtraData(), 0, "", "", responseInfo.error);
        musicUploadManager.uploadingQueue.remove(upLoadBean);
        if (z) {
            musicUploadManager.requeueForRetry(upLoadBean);
        } else {
            musicUploadManager.processNext(z);
        }
    }
}
