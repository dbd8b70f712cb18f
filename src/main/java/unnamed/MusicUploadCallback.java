/*
 * Handles the server's reply for one queued music upload. On success it removes the task from the
 * manager's uploading queue, marks the entity finished in the database, posts an event and reports
 * the result to the server; for the last task it may also broadcast to the room. On failure it
 * marks the entity failed with zero progress, reports and toasts the error, removes the task, and
 * then either requeues it or moves on. Each path ends by calling processNext or requeueForRetry on
 * the manager, and that call is how the queue continues.
 */
package unnamed;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.action.ApiResult;

import java.util.LinkedList;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.MusicUploadManager;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.music.musiccompany.event.MusicEvent;

public final class MusicUploadCallback implements ApiResult {
    public final String roomId;
    public final String userId;
    /**
     * 失败时是否把该任务重新加入队列
     */
    public final boolean retryOnFail;
    public final MusicUploadManager.UpLoadBean uploadBean;
    public final MusicUploadManager uploadManager;

    public MusicUploadCallback(MusicUploadManager uploadManager, MusicUploadManager.UpLoadBean uploadBean, String roomId, String userId, boolean retryOnFail) {
        this.uploadManager = uploadManager;
        this.uploadBean = uploadBean;
        this.roomId = roomId;
        this.userId = userId;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public void onResult(Exception e, Object o) {
        // o is cast to String only for the debug log. A non-String result would throw here, before
        // either branch runs.
        String info = (String) o;
        LinkedList<MusicUploadManager.UpLoadBean> uploadingQueue = uploadManager.uploadingQueue;
        PLog.debug("MusicUploadManager", "汇报到服务器" + e + "\n " + info);
        final MusicUploadManager.UpLoadBean uploadBean = this.uploadBean;
        final String roomId = this.roomId;
        final String userId = this.userId;
        boolean retryOnFail = this.retryOnFail;
        // A null exception is the only success signal; the info string is not inspected.
        if (e == null) {
            //上传成功 删除任务
            uploadingQueue.remove(uploadBean);
            //数据库标记成功
            uploadBean.entity.setState(MusicState.Companion.getStateUploadFinish());
            // The DAO helper is created lazily on the manager and cached there, so later callbacks
            // reuse it.
            if (uploadManager.daoHelper == null) {
                uploadManager.daoHelper = MainApplication.instance.getMusicDataEntityHelper();
            }
            uploadManager.daoHelper.update(uploadBean.entity);
            //通知上个界面上传成功
            MusicUploadManager.postEvent(new MusicEvent.MusicUpLoadEvent(uploadBean.entity, uploadBean.position));
            //上传音乐 计入服务器统计
            MusicUploadManager.sendUploadResult(uploadBean.entity.getExtraData(), 1, roomId, userId, "");
            // Only a task whose position is -1 reaches these extra steps. show 2 adds a room
            // broadcast, show 5 adds a second event with position -2, and any other show value
            // adds nothing.
            if (uploadBean.position == -1) {//最后一个标志 发送socket 消息
                if (uploadBean.show == 2) {
                    //通知房间展示
                    String info2 = MessageUtils.getString(R.string.str_music_has_public, GlobalUserState.getGlobalState().getUserName(), uploadBean.entity.getSong_name());
                    RoomSocketEngineHelper.sendBroadcastMessage("client_album", info2);
                }
                if (uploadBean.show == 5) {
                    //可分享上传完成
                    MusicUploadManager.postEvent(new MusicEvent.MusicUpLoadEvent(uploadBean.entity, -2));
                }
            }
            // This callback's retryOnFail flag is passed on unchanged to the next step.
            uploadManager.processNext(retryOnFail);
        } else {
            PLog.debug("MusicUploadManager", "汇报到服务器失败");
            uploadBean.entity.setState(MusicState.Companion.getStateUploadFailed());
            uploadBean.entity.setProgress(0);
            //通知界面上传失败
            MusicUploadManager.postEvent(new MusicEvent.MusicUpLoadEvent(uploadBean.entity, uploadBean.position));
            //汇报服务器音乐上传出错
            MusicUploadManager.sendUploadResult(uploadBean.entity.getExtraData(), 0, roomId, userId, e.getMessage());
            //显示上传失败提示
            ToastToolKit.showSafe(e.getMessage());
            //从队列移除该任务
            uploadingQueue.remove(uploadBean);
            // The task was removed from the queue just above, so it is not held twice if
            // requeueForRetry appends it.
            if (retryOnFail) {//失败该首重新加载到队列尾部
                uploadManager.requeueForRetry(uploadBean);
            } else {//失败不需要加载到队列尾部  加载下一首
                uploadManager.processNext(retryOnFail);
            }
        }
    }
}
