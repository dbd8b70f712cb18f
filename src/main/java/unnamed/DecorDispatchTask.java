/*
 * Bundles one target object, one payload object, one boolean and an integer kind, and when run
 * casts the two objects to the types that kind needs and performs a single action with them. Kinds
 * 1 to 8 enter a room through an activity, run the FM state check on a room context (two
 * variants), set the playing song, apply a reward-claim response, re-anchor a danmaku view, start
 * music from a file, or record a room entry and optionally clear blacklist entries. Any other kind
 * builds decorated avatar images for a web sender. In that default path a manifest item is looked
 * up, a retry is scheduled unless resources are ready or the call is forced, and each frame is
 * decoded, colour-filtered, encoded to a data URL and posted under one of three event names. The
 * creator must pair each kind with matching object types, because the casts only run inside run().
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.garteria.PLog;
import com.cybemex.family.dialog.FamilyTaskRewardDialog;
import com.mirezo.ToolKit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;


import cybemex.project.common.db.RoomTempMsgDaoHelper;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.frames.HeadDecorFramesAnim;
import cybemex.project.common.effect.headdecor.HeadDecorManiFest;
import cybemex.project.common.effect.micdecor.MicDecorManifest;
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.engine.context.IVoiceRoomContext;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.engine.manager.FmCompanyManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.show.LiveVideoViewUI;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.web.WebDecorGpuSender;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.project.common.web.model.JsSendCommendAvatar;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.music.musiccompany.tecent.music.MusicGmeCompanyManager;
import cybemex.project.voice.msg.RoomTempManager;

/**
 * Its four fields are final and set only in the constructors, so running one instance twice
 * repeats the same action with the same inputs.
 */
public final class DecorDispatchTask implements Runnable {

    /**
     * Object the action is performed on. Its type depends on kind, for example the activity for
     * kind 1, the company manager for kinds 2 and 3, and a plain room id string for kind 8.
     */
    private final Object target;
    /**
     * Second input of the action, also typed by kind: a room id, an activity, a room context, a
     * song string, an exception, a view, a file, a user id or the decor request parameters.
     */
    private final Object payload;
    /**
     * Boolean passed into the chosen action. Its meaning changes per kind, for example whether
     * recover() runs first in kinds 2 and 3, or landscape placement in kind 6.
     */
    private final boolean flag;
    /**
     * Selects the branch in run(). Only 1 to 8 have their own cases, and every other value,
     * including 0 and negatives, goes to the decor branch.
     */
    private final int kind;

    /**
     * Stores the arguments without checking them. A null or wrongly typed object only fails later,
     * when run() casts or uses it.
     */
    public DecorDispatchTask(Object target, Object payload, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    /**
     * Has the same effect as the other constructor and differs only in parameter order, so a
     * caller must check whether flag comes first or third.
     */
    public DecorDispatchTask(boolean flag, Object target, Object payload, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Every case returns right after its action, so no case falls through into the next. A target
     * or payload that does not match the kind throws ClassCastException here, not at construction.
     */
    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // Kind 1 takes the activity as target and the room id string as payload.
                FMRoomActivity activity = (FMRoomActivity) target;
                String roomId = (String) payload;
                boolean releaseRoom = flag;
                // Flag is passed as enterTMGRoom's second argument.
                activity.enterTMGRoom(roomId, releaseRoom);
                return;
            }
            case 2: {
                // Kind 2 swaps the roles used by kind 1: the activity arrives as payload and the
                // company manager as target.
                FMRoomActivity activity = (FMRoomActivity) payload;
                FmCompanyManager fmCompanyManager = (FmCompanyManager) target;
                boolean refreshStats = flag;
                // Stays null when no call-in state is read. TextUtils.equals then yields true only
                // if the room code is null as well.
                String callInUserId = null;
                // recover() runs only when flag is true, and always before the speaker opens.
                if (refreshStats) {
                    fmCompanyManager.recover();
                }
                // The timer starts on every pass where the context exists, before and independent
                // of the branch that may call stopFm.
                IFMRoomContext fmRoomContext = activity.roomContext;
                if (fmRoomContext != null) {
                    fmRoomContext.startFmTimer();
                }
                // Each step re-reads activity.roomContext and checks it for null before use. The
                // outcomes match case 3. A room master opens the mic only when neither voice nor
                // seat is muted. Otherwise a locked FM opens it under the same mute test. Otherwise
                // it opens only when the room code equals the call-in user id and the user is a
                // listener or on an audience seat.
                if (activity.roomContext != null && activity.roomContext.selfIsRoomMaster()) {
                    if (activity.roomContext != null && !activity.roomContext.isVoiceMuted(activity.roomContext.getSelfPosition())) {
                        if (activity.roomContext != null && !activity.roomContext.isSeatMuted(activity.roomContext.getSelfPosition())) {
                            if (activity.roomContext != null) {
                                activity.roomContext.stopFm();
                            }
                        }
                    }
                } else {
                    if (activity.roomContext != null && activity.roomContext.isFmLocked()) {
                        if (activity.roomContext != null && !activity.roomContext.isVoiceMuted(activity.roomContext.getSelfPosition())) {
                            if (activity.roomContext != null && !activity.roomContext.isSeatMuted(activity.roomContext.getSelfPosition())) {
                                if (activity.roomContext != null) {
                                    activity.roomContext.stopFm();
                                }
                            }
                        }
                    } else {
                        // This branch runs only for a listener who is not room master and whose FM
                        // is not locked, and only when a call-in state is present.
                        if (activity.roomContext != null && activity.roomContext.getCallInState() != null) {
                            String currentRoomCode = null;
                            EnterRoomResult.CallInState callInState = null;
                            if (activity.roomContext != null) {
                                currentRoomCode = activity.roomContext.getRoomCode();
                            }
                            if (activity.roomContext != null) {
                                callInState = activity.roomContext.getCallInState();
                            }
                            if (callInState != null) {
                                callInUserId = callInState.user_id;
                            }
                            // Example: room code "r1" with call-in user_id "r1" goes on to the
                            // recording test, while user_id "u2" leaves everything unchanged.
                            if (TextUtils.equals(currentRoomCode, callInUserId)) {
                                // Either recording or ready is enough for stopFm to be called.
                                // When the FM is in neither state nothing happens.
                                if ((activity.roomContext != null && activity.roomContext.isFmRecording())
                                        || activity.roomContext != null && activity.roomContext.isFmReady()) {
                                    if (activity.roomContext != null) {
                                        activity.roomContext.stopFm();
                                    }
                                }
                            }
                        }
                    }
                }

                // Checked after, and apart from, the mic decision above. A silent room closes the
                // speaker whether or not the mic was opened.
                IVoiceRoomContext common = activity.roomContext;
                // The silence state is read through the IVoiceRoomContext reference, while
                // stopFmMusic is called through the activity field again.
                if (common != null && common.isSilence()) {
                    if ((activity.roomContext != null)) {
                        activity.roomContext.stopFmMusic();
                    }
                }
                return;
            }
            case 3: {
                // Kind 3 makes the same decision as kind 2 on a context passed directly as
                // payload. It has no null checks, so a null payload throws NullPointerException at
                // startFmTimer. It reads the callInState field instead of the getter and has no
                // silence check at the end.
                FMRoomContextImpl roomContext = (FMRoomContextImpl) payload;
                FmCompanyManager fmCompanyManager = (FmCompanyManager) target;
                boolean refreshStats = flag;
                String callInUserId = null;
                if (refreshStats) {
                    fmCompanyManager.recover();
                }
                roomContext.startFmTimer();
                if (roomContext.selfIsRoomMaster()) {
                    // Joining both mute tests with && gives the same result as the nested tests in
                    // kind 2: stopFm runs only if the own seat is muted in neither way.
                    if (!roomContext.isVoiceMuted(roomContext.getSelfPosition()) && !roomContext.isSeatMuted(roomContext.getSelfPosition())) {
                        roomContext.stopFm();
                    }
                } else {
                    if (roomContext.isFmLocked()) {
                        if (!roomContext.isVoiceMuted(roomContext.getSelfPosition()) && !roomContext.isSeatMuted(roomContext.getSelfPosition())) {
                            roomContext.stopFm();
                        }
                    } else {
                        if (roomContext.callInState != null) {
                            String currentRoomCode = null;
                            EnterRoomResult.CallInState callInState = null;
                            currentRoomCode = roomContext.getRoomCode();
                            callInState = roomContext.callInState;
                            if (callInState != null) {
                                callInUserId = callInState.user_id;
                            }
                            if (TextUtils.equals(currentRoomCode, callInUserId)) {
                                if (roomContext.isFmRecording() || roomContext.isFmReady()) {
                                    roomContext.stopFm();
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                // Kind 4 forwards the payload song string and the flag unchanged to the target
                // context.
                FMRoomContextImpl roomContext = (FMRoomContextImpl) target;
                roomContext.setPlayingSong((String) payload, flag);
                return;
            }
            case 5: {
                // Kind 5 casts the payload to Exception and passes it, together with the dialog
                // and the flag, to the static claim-response handler.
                FamilyTaskRewardDialog dialog = (FamilyTaskRewardDialog) target;
                Exception e = (Exception) payload;
                FamilyTaskRewardDialog.applyClaimResponse(dialog, flag, e);
                return;
            }
            case 6: {
                // Kind 6 moves the payload view, and the target UI only supplies two stored margin
                // values for the portrait layout.
                View danmakuView = (View) payload;
                boolean showInLand = flag;
                LiveVideoViewUI self = (LiveVideoViewUI) target;
                // Density converts dp values to pixels. For example, at density 3.0 a margin of 10
                // dp becomes 30 px.
                float density = danmakuView.getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams layoutParams = danmakuView.getLayoutParams();
                ConstraintLayout.LayoutParams params = null;
                // Only ConstraintLayout params are edited. With any other params type, params
                // stays null and the view is left as it was.
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    params = (ConstraintLayout.LayoutParams) layoutParams;
                }
                if (params != null) {
                    // The three vertical anchors are cleared first so that, after either branch,
                    // top-to-top remains the only vertical constraint and no anchor from the other
                    // orientation is left behind.
                    params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;

                    if (showInLand) {
                        // In landscape the view aligns its top with the praise view and sits left
                        // of it, with a 10 dp end gap and no top margin. For example, at density
                        // 2.75 the gap is (int) 27.5 = 27 px.
                        params.topToTop = R.id.praise_view;
                        params.topMargin = 0;
                        params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                        params.endToStart = R.id.praise_view;
                        params.setMarginEnd((int) (10 * density));
                    } else {
                        // In portrait the view aligns its top and end with the message list.
                        // endToStart is cleared so the landscape anchor does not remain.
                        params.topToTop = R.id.list_message;
                        // The pixel margin is truncated toward zero. For example, a defaultAngle
                        // of 12 at density 2.625 gives 31.5, which becomes 31 px.
                        params.topMargin = (int) (self.defaultAngle * density);
                        params.endToStart = ConstraintLayout.LayoutParams.UNSET;
                        params.endToEnd = R.id.list_message;
                        params.setMarginEnd((int) (self.bottomMarginDp * density));
                    }
                    // The edited params are assigned back with setLayoutParams so that the view
                    // requests a new layout with them.
                    danmakuView.setLayoutParams(params);
                }
                return;
            }
            case 7: {
                // Payload must be a File. It and flag go to startMusicCompanyFromFile on the target manager.
                ((MusicGmeCompanyManager) target).startMusicCompanyFromFile((File) payload, flag);
                return;
            }
            case 8: {
                // Kind 8 uses the target as the room id string and the payload as the user id
                // string.
                String roomId = (String) target;
                String uid = (String) payload;
                boolean append = flag;
                // The DAO helper can be null, and each use checks it before the call.
                RoomTempMsgDaoHelper typedAbstractDao = RoomTempManager.getDaoHelper();
                if (typedAbstractDao != null) {
                    // The room entry is recorded whatever the flag is.
                    typedAbstractDao.recordEnterRoom(roomId, uid);
                }
                // With flag false, the pair is removed from the blacklist both in the DAO and
                // through RoomTempManager. With flag true the blacklist is left as it is.
                if (!append) {
                    // The helper is fetched again instead of reusing the first reference, and it
                    // is null-checked again.
                    RoomTempMsgDaoHelper typedAbstractDao2 = RoomTempManager.getDaoHelper();
                    if (typedAbstractDao2 != null) {
                        typedAbstractDao2.removeBlackList(roomId, uid);
                    }
                    RoomTempManager.removeBlackListEntries(roomId, uid);
                }
                return;
            }
            default: {
                // Every kind other than 1 to 8 ends up here, so the payload must be the request
                // parameters and the target the sender.
                JsCommendAvatar.Param param = (JsCommendAvatar.Param) payload;
                boolean force = flag;
                WebDecorGpuSender sender = (WebDecorGpuSender) target;
                // childType 1 and 2 each choose their own manifest, image loader, download holder
                // and event name. Every other value, including 0, goes to the last branch, which
                // passes 0 to the readiness calls.
                int childType = param.childType;

                if (childType == 1) {
                    // 麦克风装扮
                    MicDecorManifest.MicDecorManiFestItem manifest = EffectsMainFestManager.FindMicDecorManiFestItem(param.type);
                    JsSendCommendAvatar data = new JsSendCommendAvatar();
                    // The cast truncates before the cap is applied. For example, a box of 150.7
                    // gives 150, while 300.0 is capped to 212.
                    int avatarSize = Math.min((int) param.options.avatar_box_size, 212);

                    // The empty reply is posted before queryID and repeatIFS are set, so the page
                    // receives a result with neither of them. A non-animated request also ends
                    // here when the frame list is empty.
                    if (manifest == null || manifest.animate == null || ToolKit.isCollectionEmpty(manifest.animate.repeatFrames)) {
                        PLog.d("WebDecorGpuSender", "manifest 里没有麦克风特效，直接回报空数据 type=" + param.type + " queryID=" + param.queryID);
                        sender.postAvatarResult("receive_modified_mic", data);
                        return;
                    }

                    data.queryID = param.queryID;
                    data.repeatIFS = manifest.animate.repeatIFS;

                    ArrayList<String> decorUrls = new ArrayList<>();
                    // A still request needs only the manifest image, while an animated one needs
                    // the remote URL of every repeat frame, in order.
                    if (!param.options.isAnimate) {
                        decorUrls.add(manifest.image);
                    } else {
                        for (int i = 0; i < manifest.animate.repeatFrames.size(); i++) {
                            decorUrls.add(manifest.animate.repeatFrames.get(i).remote);
                        }
                    }

                    // 未强制且资源未就绪时，稍后重试
                    if (!force && !WebDecorGpuSender.isDecorListReady(1, decorUrls)) {
                        // The last argument is true only on the first attempt, when retryCount is
                        // 0. The method then returns without posting, leaving the reply to the
                        // scheduled retry.
                        WebDecorGpuSender.applyDecorList(1, decorUrls, sender.retryCount == 0);
                        sender.scheduleRetry(param, decorUrls);
                        return;
                    }

                    ArrayList<String> dataUrls = new ArrayList<>();
                    // The filters are set up once before any applyColorFilters call in the loop
                    // below.
                    sender.ensureFilters();
                    if (!param.options.isAnimate) {
                        String imagePath = manifest.image;
                        // An empty image path adds no entry, yet the reply is still posted with an
                        // empty data list.
                        if (!TextUtils.isEmpty(imagePath)) {
                            InputStream inputStream = null;
                            try {
                                inputStream = EffectsMainFestManager.GetMicDecorImageInputStream(imagePath);
                                // A missing stream or any exception requests a download and skips
                                // this image. The output list can therefore be shorter than the
                                // frame list, and its indexes then no longer match the frames.
                                if (inputStream != null) {
                                    Bitmap temp = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, avatarSize, avatarSize);
                                    Bitmap colorFilterBitmap = sender.applyColorFilters(temp, param);
                                    dataUrls.add(WebDecorGpuSender.encodeBitmapToDataUrl(colorFilterBitmap, avatarSize));
                                    // Both bitmaps are recycled only after encoding has produced
                                    // the data URL string.
                                    WebDecorGpuSender.recycleAll(colorFilterBitmap, temp);
                                } else {
                                    EffectsMainFestManager.aManager.mMicDecorManifestHolder.downloadFile(imagePath, true);
                                }
                            } catch (Exception ignored) {
                                EffectsMainFestManager.aManager.mMicDecorManifestHolder.downloadFile(imagePath, true);
                            } finally {
                                // The stream is closed on every path, including after a failed
                                // decode.
                                WebDecorGpuSender.closeQuietly(inputStream);
                            }
                        }
                    } else {
                        // Each frame has its own try block, so a failure in one frame does not
                        // stop later frames from being encoded.
                        for (int i = 0; i < manifest.animate.repeatFrames.size(); i++) {
                            String imagePath = manifest.animate.repeatFrames.get(i).remote;
                            if (!TextUtils.isEmpty(imagePath)) {
                                InputStream inputStream = null;
                                try {
                                    inputStream = EffectsMainFestManager.GetMicDecorImageInputStream(imagePath);
                                    if (inputStream != null) {
                                        Bitmap temp = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, avatarSize, avatarSize);
                                        Bitmap colorFilterBitmap = sender.applyColorFilters(temp, param);
                                        dataUrls.add(WebDecorGpuSender.encodeBitmapToDataUrl(colorFilterBitmap, avatarSize));
                                        WebDecorGpuSender.recycleAll(colorFilterBitmap, temp);
                                    } else {
                                        EffectsMainFestManager.aManager.mMicDecorManifestHolder.downloadFile(imagePath, true);
                                    }
                                } catch (Exception ignored) {
                                    EffectsMainFestManager.aManager.mMicDecorManifestHolder.downloadFile(imagePath, true);
                                } finally {
                                    WebDecorGpuSender.closeQuietly(inputStream);
                                }
                            }
                        }
                    }
                    // The list is attached only after all frames are processed, so the reply holds
                    // only the frames that were encoded.
                    data.data = dataUrls;
                    sender.postAvatarResult("receive_modified_mic", data);
                } else if (childType == 2) {
                    // 房主装扮
                    RoomHeadDecorManiFest.RoomHeadDecorManiFestItem manifest = EffectsMainFestManager.FindRoomHeadDecorManiFestItem(param.type);
                    // Room-owner decor follows the same steps as the mic branch, but its size is
                    // not capped at 212.
                    JsSendCommendAvatar data = new JsSendCommendAvatar();

                    if (manifest == null || manifest.animate == null || ToolKit.isCollectionEmpty(manifest.animate.repeatFrames)) {
                        // As in the mic branch, the empty reply is posted without queryID or
                        // repeatIFS.
                        PLog.d("WebDecorGpuSender", "manifest 里没有房主装扮，直接回报空数据 type=" + param.type + " queryID=" + param.queryID);
                        sender.postAvatarResult("receive_modified_owner", data);
                        return;
                    }

                    data.queryID = param.queryID;
                    data.repeatIFS = manifest.animate.repeatIFS;

                    ArrayList<String> decorUrls = new ArrayList<>();
                    if (!param.options.isAnimate) {
                        decorUrls.add(manifest.image);
                    } else {
                        for (int i = 0; i < manifest.animate.repeatFrames.size(); i++) {
                            decorUrls.add(manifest.animate.repeatFrames.get(i).remote);
                        }
                    }

                    // 未强制且资源未就绪时，稍后重试
                    if (!force && !WebDecorGpuSender.isDecorListReady(2, decorUrls)) {
                        WebDecorGpuSender.applyDecorList(2, decorUrls, sender.retryCount == 0);
                        sender.scheduleRetry(param, decorUrls);
                        return;
                    }

                    ArrayList<String> dataUrls = new ArrayList<>();
                    sender.ensureFilters();
                    if (!param.options.isAnimate) {
                        String imagePath = manifest.image;
                        if (!TextUtils.isEmpty(imagePath)) {
                            InputStream inputStream = null;
                            try {
                                inputStream = EffectsMainFestManager.GetRoomHeadDecorImageInputStream(imagePath);
                                if (inputStream != null) {
                                    // The decode size is the uncapped box size truncated to int,
                                    // while encoding receives the original value. For example, a
                                    // box of 300.0 decodes at 300 × 300, where the other two
                                    // branches would use 212.
                                    int targetSize = (int) param.options.avatar_box_size;
                                    Bitmap temp = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, targetSize, targetSize);
                                    Bitmap colorFilterBitmap = sender.applyColorFilters(temp, param);
                                    dataUrls.add(WebDecorGpuSender.encodeBitmapToDataUrl(colorFilterBitmap, param.options.avatar_box_size));
                                    WebDecorGpuSender.recycleAll(colorFilterBitmap, temp);
                                } else {
                                    EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder.downloadFile(imagePath, true);
                                }
                            } catch (Exception ignored) {
                                EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder.downloadFile(imagePath, true);
                            } finally {
                                WebDecorGpuSender.closeQuietly(inputStream);
                            }
                        }
                    } else {
                        // Frames are loaded through the room-head loader and downloaded through
                        // the room-head holder. A failed frame is skipped just as in the mic
                        // branch.
                        for (int i = 0; i < manifest.animate.repeatFrames.size(); i++) {
                            String imagePath = manifest.animate.repeatFrames.get(i).remote;
                            if (!TextUtils.isEmpty(imagePath)) {
                                InputStream inputStream = null;
                                try {
                                    inputStream = EffectsMainFestManager.GetRoomHeadDecorImageInputStream(imagePath);
                                    if (inputStream != null) {
                                        int targetSize = (int) param.options.avatar_box_size;
                                        Bitmap temp = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, targetSize, targetSize);
                                        Bitmap colorFilterBitmap = sender.applyColorFilters(temp, param);
                                        dataUrls.add(WebDecorGpuSender.encodeBitmapToDataUrl(colorFilterBitmap, param.options.avatar_box_size));
                                        WebDecorGpuSender.recycleAll(colorFilterBitmap, temp);
                                    } else {
                                        EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder.downloadFile(imagePath, true);
                                    }
                                } catch (Exception ignored) {
                                    EffectsMainFestManager.aManager.mRoomHeadDecorManifestHolder.downloadFile(imagePath, true);
                                } finally {
                                    WebDecorGpuSender.closeQuietly(inputStream);
                                }
                            }
                        }
                    }

                    data.data = dataUrls;
                    sender.postAvatarResult("receive_modified_owner", data);
                } else {
                    // 头像相关的
                    HeadDecorManiFest.HeadDecorManiFestItem manifest = EffectsMainFestManager.FindHeadDecorManiFestItem(param.type);
                    JsSendCommendAvatar data = new JsSendCommendAvatar();
                    // Same cap as the mic branch: at most 212, after truncation.
                    int avatarSize = Math.min((int) param.options.avatar_box_size, 212);

                    if (manifest == null || manifest.animate == null || ToolKit.isCollectionEmpty(manifest.animate.repeatFrames)) {
                        PLog.d("WebDecorGpuSender", "manifest 里没有头框，直接回报空数据 type=" + param.type + " queryID=" + param.queryID);
                        sender.postAvatarResult("receive_modified_header", data);
                        return;
                    }

                    data.queryID = param.queryID;
                    data.repeatIFS = manifest.animate.repeatIFS;

                    ArrayList<String> decorUrls = new ArrayList<>();
                    if (!param.options.isAnimate) {
                        decorUrls.add(manifest.image);
                    } else {
                        for (int i = 0; i < manifest.animate.repeatFrames.size(); i++) {
                            decorUrls.add(manifest.animate.repeatFrames.get(i).remote);
                        }
                    }

                    // 未强制且资源未就绪时，稍后重试
                    if (!force && !WebDecorGpuSender.isDecorListReady(0, decorUrls)) {
                        WebDecorGpuSender.applyDecorList(0, decorUrls, sender.retryCount == 0);
                        sender.scheduleRetry(param, decorUrls);
                        return;
                    }

                    ArrayList<String> dataUrls = new ArrayList<>();
                    sender.ensureFilters();
                    if (!param.options.isAnimate) {
                        String imagePath = manifest.image;
                        if (!TextUtils.isEmpty(imagePath)) {
                            InputStream inputStream = null;
                            try {
                                inputStream = EffectsMainFestManager.GetHeadDecorImageInputStream(imagePath);
                                if (inputStream != null) {
                                    // This decoder also returns the scale it applied, which is
                                    // later used to scale the text data so it fits the decoded
                                    // bitmap.
                                    BitmapDecodeUtils.DecodedTarget temp = BitmapDecodeUtils.decodeBitmapToTargetWithScale(inputStream, avatarSize, avatarSize);
                                    Bitmap colorFilterBitmap = sender.applyColorFilters(temp.bitmap, param);
                                    // Text is drawn only when text data is present. Without it the
                                    // filtered bitmap is encoded directly.
                                    if (param.options.text_data != null) {
                                        //有文字需要绘制
                                        String customText;
                                        // A non-empty custom text wins. Otherwise the default text
                                        // is used as it is, even if empty or null. For example,
                                        // custom "" and default "abc" gives "abc".
                                        if (!TextUtils.isEmpty(param.options.custom_text)) {
                                            customText = param.options.custom_text;
                                        } else {
                                            customText = param.options.default_text;
                                        }
                                        // The chosen text is written into the request's own text
                                        // data, so the parameter object is changed and keeps this
                                        // text after run() ends.
                                        param.options.text_data.text = customText;

                                        //绘制后回收
                                        Bitmap bitmapOverlay = HeadDecorFramesAnim.drawTextOnBitmap(colorFilterBitmap, BitmapDecodeUtils.scaleTextData(param.options.text_data, temp.scale));
                                        dataUrls.add(WebDecorGpuSender.encodeBitmapToDataUrl(bitmapOverlay, avatarSize));
                                        // All three bitmaps, the overlay, the filtered one and the
                                        // decoded one, are recycled after the overlay is encoded.
                                        WebDecorGpuSender.recycleAll(bitmapOverlay, colorFilterBitmap, temp.bitmap);

                                    } else {
                                        //没有文字需要绘制
                                        dataUrls.add(WebDecorGpuSender.encodeBitmapToDataUrl(colorFilterBitmap, avatarSize));
                                        WebDecorGpuSender.recycleAll(colorFilterBitmap, temp.bitmap);
                                    }
                                } else {
                                    EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(imagePath, true);
                                }
                            } catch (Exception ignored) {
                                EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(imagePath, true);
                            } finally {
                                WebDecorGpuSender.closeQuietly(inputStream);
                            }
                        }
                    } else {
                        // In animated mode every frame is decoded and filtered separately and gets
                        // the same text drawn on it.
                        for (int i = 0; i < manifest.animate.repeatFrames.size(); i++) {
                            String imagePath = manifest.animate.repeatFrames.get(i).remote;
                            if (!TextUtils.isEmpty(imagePath)) {
                                InputStream inputStream = null;
                                try {
                                    inputStream = EffectsMainFestManager.GetHeadDecorImageInputStream(imagePath);
                                    if (inputStream != null) {
                                        BitmapDecodeUtils.DecodedTarget temp = BitmapDecodeUtils.decodeBitmapToTargetWithScale(inputStream, avatarSize, avatarSize);
                                        Bitmap colorFilterBitmap = sender.applyColorFilters(temp.bitmap, param);
                                        if (param.options.text_data != null) {
                                            //有文字需要绘制
                                            String customText;
                                            if (!TextUtils.isEmpty(param.options.custom_text)) {
                                                customText = param.options.custom_text;
                                            } else {
                                                customText = param.options.default_text;
                                            }
                                            // The same text is written again for each frame, so
                                            // every frame shows an identical label.
                                            param.options.text_data.text = customText;

                                            //绘制后回收
                                            Bitmap bitmapOverlay = HeadDecorFramesAnim.drawTextOnBitmap(colorFilterBitmap, BitmapDecodeUtils.scaleTextData(param.options.text_data, temp.scale));
                                            dataUrls.add(WebDecorGpuSender.encodeBitmapToDataUrl(bitmapOverlay, avatarSize));
                                            WebDecorGpuSender.recycleAll(bitmapOverlay, colorFilterBitmap, temp.bitmap);

                                        } else {
                                            //没有文字需要绘制
                                            dataUrls.add(WebDecorGpuSender.encodeBitmapToDataUrl(colorFilterBitmap, avatarSize));
                                            WebDecorGpuSender.recycleAll(colorFilterBitmap, temp.bitmap);
                                        }
                                    } else {
                                        EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(imagePath, true);
                                    }
                                } catch (Exception ignored) {
                                    EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(imagePath, true);
                                } finally {
                                    WebDecorGpuSender.closeQuietly(inputStream);
                                }
                            }
                        }
                    }

                    data.data = dataUrls;
                    // The header reply is posted even when every frame failed, and then carries an
                    // empty data list.
                    sender.postAvatarResult("receive_modified_header", data);
                }
                return;
            }
        }
    }
}
