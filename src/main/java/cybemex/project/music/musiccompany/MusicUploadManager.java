/*
 * A singleton uploads MusicDataEntity items one at a time. enqueue marks an item waiting, posts an
 * EventBus state event and calls processNext. processNext moves the head of waitingQueue into
 * uploadingQueue only when that queue is empty. Local items go straight to postFeedAudio, whose
 * callback updates state, the database, events and the bridge result, then advances the queue.
 * Other items first request a token handled by MusicUploadCompletionHandler. A local item that
 * fails on wifi enters retryQueue at most once.
 */
package cybemex.project.music.musiccompany;

import android.text.TextUtils;

import com.R;
import com.alibaba.fastjson.JSON;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.db.MusicDataEntityDaoHelper;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.music.musiccompany.event.MusicEvent;
import cybemex.project.music.musiccompany.model.MusicTopicBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import unnamed.MusicUploadCompletionHandler;

public class MusicUploadManager {

    public static MusicUploadManager instance;
    /**
     * Items not yet started; processNext takes them in FIFO order.
     */
    public LinkedList<UpLoadBean> waitingQueue;
    /**
     * The item in flight; processNext only adds to it while it is empty, so it holds at most one
     * item it placed.
     */
    public LinkedList<UpLoadBean> uploadingQueue;
    /**
     * Failed local uploads parked by requeueForRetry.
     */
    public LinkedList<UpLoadBean> retryQueue;
    /**
     * Fetched from MainApplication on first use rather than in getInstance.
     */
    public MusicDataEntityDaoHelper daoHelper;

    public static MusicUploadManager getInstance() {
        if (instance == null) {
            synchronized (MusicUploadManager.class) {
                if (instance == null) {
                    MusicUploadManager manager = new MusicUploadManager();
                    manager.waitingQueue = new LinkedList<UpLoadBean>();
                    manager.uploadingQueue = new LinkedList<UpLoadBean>();
                    manager.retryQueue = new LinkedList<>();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public static void postEvent(MusicEvent.MusicUpLoadEvent event) {
        EventBus.getDefault().post(event);
    }


    public final void updateStateById(int position, String id) {
        // Only position 0 resets the stored state to not-uploaded; any other position is ignored.
        if (position == 0) {
            if (daoHelper == null) {
                daoHelper = MainApplication.instance.getMusicDataEntityHelper();
            }
            daoHelper.updateState(id, MusicState.Companion.getStateUploadNon());
        }
    }

    public final void enqueue(MusicUploadManager.UpLoadBean bean, boolean wifi) {
        waitingQueue.offer(bean);
        // The wait-state event is posted before processNext, so listeners see waiting before
        // uploading.
        bean.entity.setState(MusicState.Companion.getStateUploadWait());
        postEvent(new MusicEvent.MusicUpLoadEvent(bean.entity, bean.position));
        processNext(wifi);
    }

    public final boolean hasPendingUploads() {
        // retryQueue is not counted here.
        return (uploadingQueue.size() + waitingQueue.size()) > 0;
    }

    public final void processNext(boolean wifi) {
        // 如果当前没有正在上传的任务，开始下一个
        if (uploadingQueue.size() < 1) {
            UpLoadBean bean = waitingQueue.poll(); // 移除队列头元素
            if (bean == null) return;
            uploadingQueue.offer(bean);
            if (bean.isLocal) {
                JSONArray booksJsonArray = null;
                try {
                    // A null, empty or unparsable books string leaves booksJsonArray null, and the
                    // upload proceeds without it.
                    if (bean.entity.getBooksJson() != null && !bean.entity.getBooksJson().isEmpty()) {
                        booksJsonArray = new JSONArray(bean.entity.getBooksJson());
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                ApiManager.postFeedAudio(bean.entity.getBook_type(), bean.entity.getLocalPath(), null, bean.show, bean.message, bean.atUserIDs, bean.entity, JSON.toJSONString(bean.topics), booksJsonArray, new ApiResult<String>() {
                    @Override
                    public void onResult(Exception exception, String data) {
                        PLog.d("MusicUploadManager", "汇报到服务器" + exception + "\n " + data);
                        if (exception == null) { // 上传成功
                            // On success the item leaves uploadingQueue before processNext runs,
                            // so the next waiting item can start.
                            uploadingQueue.remove(bean);
                            bean.entity.setState(MusicState.Companion.getStateUploadFinish());
                            if (daoHelper == null) {
                                daoHelper = MainApplication.instance.getMusicDataEntityHelper();
                            }
                            daoHelper.update(bean.entity);
                            postEvent(new MusicEvent.MusicUpLoadEvent(bean.entity, bean.position));
                            sendUploadResult(bean.entity.getExtraData(), 1, bean.entity.getLocalPath(), null, "");
                            // Position -1 marks beans from the three-argument constructor. For
                            // these, show 2 broadcasts a publish message to the room, and show 5
                            // posts a second event with position -2.
                            if (bean.position == -1) {
                                // 发送广播消息
                                if (bean.show == 2) {
                                    RoomSocketEngineHelper.sendBroadcastMessage("client_album", MessageUtils.getString(R.string.str_music_has_public, GlobalUserState.getGlobalState().getUserName(), bean.entity.getSong_name()));
                                }
                                if (bean.show == 5) {
                                    postEvent(new MusicEvent.MusicUpLoadEvent(bean.entity, -2));
                                }
                            }
                            // 处理队列中的下一个任务
                            processNext(wifi);
                        } else { // 上传失败
                            PLog.d("MusicUploadManager", "汇报到服务器失败");
                            // On failure the item is paused with progress 0 and reported to the
                            // bridge with status 0. Its error message is also toasted.
                            bean.entity.setState(MusicState.Companion.getStateUploadPause());
                            bean.entity.setProgress(0);
                            postEvent(new MusicEvent.MusicUpLoadEvent(bean.entity, bean.position));
                            sendUploadResult(bean.entity.getExtraData(), 0, bean.entity.getLocalPath(), "", exception.getMessage());
                            ToastToolKit.showSafe(exception.getMessage());
                            uploadingQueue.remove(bean);
                            // On wifi the failed item goes to requeueForRetry and the queue is not
                            // advanced, so waiting items stay until the next enqueue or
                            // processNext. Off wifi the next item starts at once.
                            if (wifi) {
                                requeueForRetry(bean);
                            } else {
                                processNext(wifi);
                            }
                        }
                    }
                });
                // Ends here so local items never take the token path below.
                return;
            }
            // 处理当前任务
            ApiManager.getImageToken(new MusicUploadCompletionHandler(this, bean, wifi), bean.entity.roomId);
            // The uploading state is set and announced after the token request has been issued.
            bean.entity.setState(MusicState.Companion.getStateUploadIng());
            postEvent(new MusicEvent.MusicUpLoadEvent(bean.entity, bean.position));
        }
    }

    public final void requeueForRetry(UpLoadBean bean) {
        if (bean != null) {
            // retryTimes starts at 0, so each bean enters retryQueue at most once; a null bean is
            // ignored.
            if (bean.retryTimes < 1) {
                bean.retryTimes = bean.retryTimes + 1;
                retryQueue.offer(bean);
            }
        }
    }


    /**
     * Forwards an upload outcome to the bridge; this class passes status 1 for success and 0 for
     * failure.
     */
    public static void sendUploadResult(String local_id, int status, String url, String hash, String message) {
        UnifiedBridgeModel.RNUploadResult model = new UnifiedBridgeModel.RNUploadResult();
        model.local_id = local_id;
        model.status = status;
        model.url = url;
        model.hash = hash;
        model.message = message;
        UnifiedBridgeHelper.sendUploadResultRoRN(model);
    }

    public static class UpLoadBean {
        public MusicDataEntity entity;
        public int position;
        public int show;
        public boolean isLocal = false;
        public int retryTimes = 0;
        public String message;
        public String atUserIDs = "";
        public List<MusicTopicBean.MusicTopic> topics = new ArrayList<>();


        /**
         * Keeps the given list position, defaults show to 5 and builds the default publish message
         * from the user and song names.
         */
        public UpLoadBean(MusicDataEntity entity, int position) {
            this.entity = entity;
            this.position = position;
            this.show = 5;
            message = MessageUtils.getString(R.string.str_music_has_public, GlobalUserState.getGlobalState().getUserName(), entity.getSong_name());
        }

        /**
         * Fixes position at -1 and replaces a null or empty message with the default publish
         * message.
         */
        public UpLoadBean(MusicDataEntity entity, int show, String message) {
            this.entity = entity;
            this.position = -1;
            this.show = show;
            this.message = message;
            if (TextUtils.isEmpty(message)) {
                this.message = MessageUtils.getString(R.string.str_music_has_public, GlobalUserState.getGlobalState().getUserName(), entity.getSong_name());
            }
        }
    }



}
