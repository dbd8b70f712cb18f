/*
 * Keeps running bridge tasks in a singleton map keyed by action and builds two kinds of task. Each
 * builder subclasses UnifiedBridgeTask, registers it with addTask and then calls execute. The
 * subclass's own callbacks send the answer back through the bridge and then call forceEndTask,
 * whose destroy removes the map entry. The upload task fetches an image token, then uploads the
 * paths one at a time and answers once with all results or with the first error.
 */
package cybemex.project.common.union;

import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.family.model.CreateConversationResult;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UpLoadFinishItem;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;
import cybemex.thirdparty.qiniu.QiNiuManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.LogStringUtils;

//负责多任务管理
public class UnifiedBridgeTaskManager {

    private static final String TAG = "UnifiedBridgeTaskManage";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile UnifiedBridgeTaskManager mInstance = null;
    /**
     * Keyed by action. Adding a task under an action already present replaces the old entry.
     */
    private Map<String, UnifiedBridgeTask> mBridgeTaskMap = new HashMap<>();

    public static UnifiedBridgeTaskManager getInstance() {
        if (mInstance == null) {
            synchronized (UnifiedBridgeTaskManager.class) {
                if (mInstance == null) {
                    mInstance = new UnifiedBridgeTaskManager();
                }
            }
        }
        return mInstance;
    }

    public static void CreateAndExecuteFamilyConversationTask(final String action, UnifiedBridgeModel.UnifiedBridgeModelOption option, IUnifiedBridge unifiedBridge) {
        UnifiedBridgeTask task = new UnifiedBridgeTask(action, option, unifiedBridge) {

            // Shared by the success path and the timeout path, so whichever answers first sends
            // this same object.
            private CreateConversationResult createResult = new CreateConversationResult();

            {
                // Default failure reason, so a timeout before any result reports this text with no
                // conversation id.
                createResult.reason = MessageUtils.getString(R.string.string_create_family_error_1);
            }

            @Override
            public void onCancel(IUnifiedBridge unifiedBridge) {

            }

            @Override
            public void onExecuting(IUnifiedBridge unifiedBridge) {
                // Queues onConversationCreated with code 0 and an empty result, so the success
                // branch stores an empty conversation id and clears the reason.
                UnifiedBridgeWorker.Work(() -> onConversationCreated(unifiedBridge, 0, ""));
            }

            //resultCode为0时result是会话id，否则是失败的原因
            private void onConversationCreated(IUnifiedBridge unifiedBridge, int resultCode, String result) {
                UnifiedBridgeWorker.Work(() -> {
                    if (resultCode == 0) {
                        //创建成功
                        createResult.conversationId = result;
                        createResult.reason = "";
                    } else {
                        createResult.reason = result;
                    }

                    //已被终止的任务不再返回结果
                    if (!isExecuting()) {
                        forceEndTask();
                        return;
                    }
                    sendResponse(unifiedBridge);
                    forceEndTask();
                });
            }

            @Override
            public void onTimeOut(IUnifiedBridge unifiedBridge) {
                sendResponse(unifiedBridge);
            }

            private void sendResponse(IUnifiedBridge unifiedBridge) {
                try {
                    // createResult is turned into JSON with Gson and then reparsed as a
                    // JSONObject. If that throws JSONException, the trace is printed and nothing
                    // is sent.
                    JSONObject response = new JSONObject(GsonParser.getGson().toJson(createResult));
                    unifiedBridge.SendCommendIntoRN(action, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Registering before execute means that a task which ends inside execute is still removed
        // by destroy rather than left in the map.
        UnifiedBridgeTaskManager.getInstance().addTask(action, task);
        task.execute();
    }

    //启动组上传七牛的任务 控制组的时间长短
    public static void CreateAndExecuteQiNiuUpLoadFileTask(final String action, final List<String> imagePath, UnifiedBridgeModel.UnifiedBridgeModelOption option, IUnifiedBridge unifiedBridge) {
        UnifiedBridgeTask task = new UnifiedBridgeTask(action, option, unifiedBridge) {

            @Override
            public void onCancel(IUnifiedBridge unifiedBridge) {
                PLog.warn(TAG, "onCancel: task has been cancel");
            }

            @Override
            public void onExecuting(IUnifiedBridge unifiedBridge) {
                ApiManager.getImageToken((ex, result) -> handleUploadTokenResult(imagePath, unifiedBridge, action, (UpLoadTokenResult) result, ex), "");
            }

            @Override
            public void onTimeOut(IUnifiedBridge unifiedBridge) {
                // Checked because destroy nulls the bridge, though checkTimeOut passes it before
                // destroying.
                if (unifiedBridge != null) {
                    UnifiedBridgeHelper.SendTaskTimeOut(unifiedBridge, action);
                }
            }

            private void handleUploadTokenResult(List<String> list, IUnifiedBridge bridge, String action,
                                                 UpLoadTokenResult result, Exception ex) {
                // The token may arrive after a timeout or cancel has ended the task. In that case
                // nothing is sent.
                if (!isExecuting()) {
                    forceEndTask();
                    return;
                }

                if (ex == null) {
                    // Captured once, and success is sent when successCount reaches it. With an
                    // empty list onNext never runs, so an empty success is sent right away.
                    int size = list.size();
                    // An empty token fails the whole request with code -1 and the
                    // network-unavailable text before any upload starts.
                    if (TextUtils.isEmpty(result.token)) {
                        UnifiedBridgeHelper.SendRequestCommonResultError(bridge, action, -1, MessageUtils.getString(R.string.network_is_unavailable));
                        forceEndTask();
                        return;
                    }
                    if (size == 0) {
                        UnifiedBridgeHelper.SendUpLoadSuccessResultToRn(bridge, action, new ArrayList<UpLoadFinishItem>());
                        forceEndTask();
                        return;
                    }
                    // onStart asks for one path, and each successful upload asks for the next, so
                    // files upload one after another. Example with three paths: after the third
                    // success successCount is 3, which equals size, and the list of three items is
                    // sent.
                    Observable.from(list)
                            .onBackpressureBuffer()
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<String>() {

                                // Kept inside this subscriber, so the counts belong to this single
                                // run of the list.
                                private int successCount = 0;
                                private ArrayList<UpLoadFinishItem> successResult = new ArrayList<>();

                                @Override
                                public void onStart() {
                                    request(1);
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(String s) {
                                    if (!isExecuting()) {
                                        unsubscribe();
                                        forceEndTask();
                                        return;
                                    }
                                    //执行上传操作
                                    try {
                                        if (s.contains("file://")) {
                                            s = s.replace("file://", "");
                                        }
                                        PLog.debug(TAG, "upload file " + s);
                                        QiNiuManager.UpLoadImage(s, null, result.token, (key, info, res) -> {
                                            Utils.runSafely(() -> PLog.debug(TAG, res.toString()));
                                            if (info.isOK()) {
                                                String url = res.optString("url");
                                                String keyy = res.optString("key");
                                                // The upload counts as failed when
                                                // LogStringUtils.logAndTestEmpty returns true or the
                                                // url is empty.
                                                if (LogStringUtils.logAndTestEmpty("upload file success url ", url, TAG, keyy)
                                                        || TextUtils.isEmpty(url)) {
                                                    // Checked again inside each callback, since the
                                                    // upload finishes asynchronously and the task may
                                                    // have timed out meanwhile.
                                                    if (!isExecuting()) {
                                                        unsubscribe();
                                                        forceEndTask();
                                                        return;
                                                    }
                                                    UnifiedBridgeHelper.SendRequestCommonResultError(bridge, action, -1, MessageUtils.getString(R.string.string_family_image_upload_error));
                                                    // Unsubscribing stops any further paths from being
                                                    // requested after the first failure.
                                                    unsubscribe();
                                                    forceEndTask();
                                                } else {
                                                    UpLoadFinishItem item = new UpLoadFinishItem();
                                                    item.key = keyy;
                                                    item.url = url;
                                                    successResult.add(item);
                                                    ++successCount;
                                                    if (successCount == size) {
                                                        // The last success still sends nothing if the task
                                                        // already ended. This keeps the answer from being
                                                        // sent twice after a timeout message.
                                                        if (!isExecuting()) {
                                                            unsubscribe();
                                                            forceEndTask();
                                                            return;
                                                        }
                                                        UnifiedBridgeHelper.SendUpLoadSuccessResultToRn(bridge, action, successResult);
                                                        forceEndTask();
                                                    } else {
                                                        // Only here is another path requested. The other
                                                        // branches either finish the task or stop it.
                                                        request(1);
                                                    }
                                                }
                                            } else {
                                                try {
                                                    // Reporting is wrapped on its own so that a failure
                                                    // while reporting still lets the error answer below
                                                    // go out.
                                                    ReportEventUtils.reportException(res.toString());
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                if (!isExecuting()) {
                                                    unsubscribe();
                                                    forceEndTask();
                                                    return;
                                                }
                                                UnifiedBridgeHelper.SendRequestCommonResultError(bridge, action, -1, MessageUtils.getString(R.string.string_family_image_upload_error));
                                                unsubscribe();
                                                forceEndTask();
                                            }
                                        }, new UploadOptions(null, null, false,
                                                //上传进度
                                                (key, percent) -> PLog.debug("UnifiedBridgeTaskManager", "key" + "--" + key + "--" + "percent" + "--" + percent),
                                                () -> {
                                                    // Passed to the uploader as its cancellation signal.
                                                    // cancel and destroy both set isCancel, so an upload
                                                    // in progress is asked to stop once the task ends.
                                                    return isCancel();
                                                }));
                                    } catch (Exception e) {
                                        // Any exception while starting an upload is answered like
                                        // a failed upload: code -1 with the image upload error
                                        // text.
                                        e.printStackTrace();
                                        if (!isExecuting()) {
                                            unsubscribe();
                                            forceEndTask();
                                            return;
                                        }
                                        UnifiedBridgeHelper.SendRequestCommonResultError(bridge, action, -1, MessageUtils.getString(R.string.string_family_image_upload_error));
                                        unsubscribe();
                                        forceEndTask();
                                    }
                                }
                            });
                } else {
                    //直接报错
                    UnifiedBridgeHelper.SendRequestCommonResultError(bridge, action, -1, ex.getMessage());
                    forceEndTask();
                }
            }
        };
        UnifiedBridgeTaskManager.getInstance().addTask(action, task);
        task.execute();
    }

    /**
     * The null checks on the map never fail, because the field is set at construction.
     */
    public void addTask(String action, UnifiedBridgeTask task) {
        if (mBridgeTaskMap != null) {
            mBridgeTaskMap.put(action, task);
        }
    }

    public UnifiedBridgeTask findTask(String action) {
        if (mBridgeTaskMap != null) {
            return mBridgeTaskMap.get(action);
        }
        return null;
    }

    /**
     * Called from UnifiedBridgeTask.destroy with the task's action.
     */
    public void removeTask(String action) {
        if (mBridgeTaskMap != null) {
            mBridgeTaskMap.remove(action);
        }
    }
}
