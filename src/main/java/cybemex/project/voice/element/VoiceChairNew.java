/*
 * Models one seat of a voice room. It keeps the seated user and the locked, seated, mic-ban,
 * free-style, master and admin flags, and drives a VoiceChairUINew view holder from server-driven
 * calls such as upSeat, up, refresh, downSeat, lockSeat, banMic and speak. A tap on the chair goes
 * through onChairClick, which sends an up-seat socket request or opens a seat-apply dialog, a
 * members dialog, a profile card or a VoiceSeatDialog; that dialog's buttons call the click
 * handlers, which send socket messages and then dismiss it. When the constructor is told to init
 * listeners, it subscribes to RxToolKit events under the per-instance tag in random and registers
 * on EventBus; destroy removes both. The empty-seat image comes from decorPath through
 * loadImageWithDecor, and the avatar load callback swaps it back in when the seat has been
 * vacated.
 */
package cybemex.project.voice.element;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.picture.VoiceGlideCallback;
import com.nornedex.GlobalUserState;

import java.io.File;

import cybemex.project.UserMonitor;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.activity.TemporaryConversationActivity;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.effect.event.RoomGameEffectsEvent;
import cybemex.project.common.effect.event.RoomGameNewEffectsClearEvent;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.seatapply.dialog.SeatApplyDialog;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.dialog.UserProfileCBean;
import cybemex.project.dialog.UserProfileDialog;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.online.RoomMembersContext;
import cybemex.project.online.RoomMembersDialog;
import cybemex.project.online.rankseat.IRankSeatContext;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceSeatDialog;
import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.gif.BasicComponent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager;
import cybemex.project.voice.msg.TempUserInfo;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.utils.VoiceRoomDecorate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonHelper;
import unnamed.LogStringUtils;

/**
 * isSated is set by upSeat and up and cleared by downSeat and reset. The user reference outlives
 * downSeat and is cleared only by reset, so several guards test user.position against mPosition
 * rather than only user != null.
 */
public class VoiceChairNew extends BasicComponent implements RoomChair {

    private static final String TAG = "VoiceChairNew";

    /**
     * Callback given to every avatar load in upSeat, up and refresh. Because the image may arrive
     * after the seat was emptied, both methods first check isSated and, for an empty seat, reload
     * the decor image instead of leaving a stale avatar.
     */
    private VoiceGlideCallback callback = new VoiceGlideCallback() {
        @Override
        public boolean onLoadFailed() {
            // The failure path runs through postSafely, so its view changes are not made directly
            // on the loader's calling thread.
            postSafely(() -> {
                if (!isSated) {
                    PLog.debug(TAG, "onError loadImageWithDecor" + mPosition + decorPath);
                    loadImageWithDecor(decorPath, R.mipmap.ico_voice_add);
                    return;
                }
                if (user != null) {
                    chairUI.ivHead.setImageResource(R.mipmap.default_head);
                } else {
                    chairUI.ivHead.setImageResource(R.mipmap.default_head);
                }
            });
            return false;
        }

        @Override
        public boolean onResourceReady() {
            // Unlike onLoadFailed this check is not posted; it reloads the decor image and returns
            // true when the seat is no longer occupied, and returns false while a user still sits
            // here.
            if (!isSated) {
                PLog.debug(TAG, "onSuccess loadImageWithDecor" + mPosition + decorPath);
                loadImageWithDecor(decorPath, R.mipmap.ico_voice_add);
                return true;
            }
            PLog.info(TAG, "onSuccess loadImageWithDecor" + mPosition + decorPath + isSated);
            return false;
        }
    };

    private Context mContext;
    /**
     * Normally equals mPosition. downSeat sets it to its argument for the duration of the cleanup
     * so that closeFreeStyle can compare it with -101, and then restores it to mPosition.
     */
    private int desPosition;
    private final long delay = 1000L;
    /**
     * Stops the speaking animation. unSpeakAnimation posts it with a delay, and speakUI, unSpeakUI
     * and speakAnimation remove it, so a pending stop cannot cut off an animation that was
     * restarted within the delay.
     */
    private Runnable speakAnimRun;

    /**
     * Rebuilt on every showPopWindow for an empty seat; the click handlers below assume it exists
     * because they are only wired to its buttons.
     */
    private VoiceSeatDialog voiceSeatDialog;

    private SeatApplyDialog seatApplyDialog;

    /**
     * Seated user record. It is read both for display and for ids in socket calls, and its
     * speaking, isVoiceSpeaking, state and decor fields are written back by this class.
     */
    public EnterRoomResult.EnterRoomUserItem user;
    private VoiceChairUINew chairUI;

    /**
     * Seat index passed at construction. Seat 0 takes special branches in several places, such as
     * the apply-seat toast, the empty-seat image and banMic, which skips it.
     */
    private int mPosition;

    private boolean isLocked = false;

    private boolean isSated = false;

    private boolean isBanMic = false;

    private boolean isFreeStyle = false;

    /**
     * isMaster and isAdmin are re-read from PositionHelper on each click and then copied into the
     * dialogs; reset sets both back to false.
     */
    private boolean isMaster = false;

    private boolean isAdmin = false;

    /**
     * Tag for this chair's RxToolKit subscriptions. The hashCode part keeps it distinct per
     * instance, so RxToolKit.removeByTag in destroy removes only this chair's two subscriptions.
     */
    String random = "this" + Math.random() * 100 + "this" + hashCode();
    /**
     * Empty-seat decor file path. setSeatDecor(String, boolean) stores it, and every path that
     * shows an empty seat hands it to loadImageWithDecor.
     */
    private String decorPath = "";

    public VoiceChairNew(ViewGroup root, int position) {
        this(root, position, true);
    }

    /**
     * With initListener false the view holder is still built, but the chair gets no EventBus
     * registration, no Rx subscriptions and no click or dating listener.
     */
    public VoiceChairNew(ViewGroup root, int position, boolean initListener) {
        // Bound to this instance once, so removeCallbacks gets the same Runnable object that
        // postDelayed queued.
        speakAnimRun = this::stopSpeakAnim;
        this.mPosition = position;
        desPosition = position;
        mContext = root.getContext();
        chairUI = new VoiceChairUINew(root, position);
        if (initListener) {
            EventBus.getDefault().register(this);
            initListener();
        }
    }

    /**
     * Subscriptions come first, then event logging and subscription, then view listeners; none of
     * them depends on another's result.
     */
    private void initListener() {
        initSocketListener();
        initEventListener();
        initViewListener();
    }

    private void initSocketListener() {
        // Subscribes by event class under the random tag, so destroy can later drop it together
        // with the ResponseToNewChairEvent subscription.
        RxToolKit.RxBuilder builder = RxToolKit.forName(VoiceEvent.GameSocketReconnectEvent.class, random);
        builder.action = event -> onGameSocketReconnect((VoiceEvent.GameSocketReconnectEvent) event);
        builder.subscribe2();
    }

    /**
     * Acts only when the event reports that the socket is not reconnected; onPause then stops
     * speaking visuals, free style, singing and chorus on this chair.
     */
    private void onGameSocketReconnect(VoiceEvent.GameSocketReconnectEvent event) {
        if (event.isReconnected) {
            return;
        }
        onPause();
    }

    private void initEventListener() {
        LogStringUtils.appendAndLog(new StringBuilder("add").append(mPosition).append("random->"), random, "ResponseToNewChairEvent");
        RxToolKit.RxBuilder builder = RxToolKit.forName(VoiceEvent.ResponseToNewChairEvent.class, random);
        builder.action = event -> onResponseToNewChair((VoiceEvent.ResponseToNewChairEvent) event);
        builder.subscribe2();
    }

    // 抱用户上麦：先解锁本座位，再强制目标用户坐到本座位
    private void onResponseToNewChair(VoiceEvent.ResponseToNewChairEvent event) {
        PLog.debug("ResponseToNewChairEvent", "抱用户--" + mPosition + "---" + event.responseChairPosition + "---" + event.selectedUser.toString());
        // Every chair with listeners receives the event, and only the chair whose index matches
        // acts. The unlock command uses mPosition + 1 while the force-seat target uses mPosition,
        // so chair 2 sends unlock 3 and then force-seat to 2.
        if (event.responseChairPosition == mPosition) {
            RoomSocketEngineHelper.sendPositionMessage("unlock", mPosition + 1);
            RoomSocketEngineHelper.sendForceSeat(event.selectedUser.id, event.selectedUser.position, mPosition);
        }
    }

    private void initViewListener() {
        setOnChairClickListener();
        // The dating listener is a static method, so a like sends the socket message and posts the
        // local DatingLike event without touching chair state.
        chairUI.setDatingListener(VoiceChairNew::sendDatingLike);
    }

    /**
     * 监听点击
     */
    private void setOnChairClickListener() {
        // Lobby chairs never get a click listener, so no tap on them reaches onChairClick.
        if (VoiceRoomConfig.isLobby()) {
            return;
        }
        chairUI.setOnChairClickListener(this::onChairClickView);
    }


    /**
     * Wired as the dialog's down-seat button: it ends speaking before sending the down-seat for
     * this index, then reports the leave. The dialog is dismissed even when the socket check
     * fails.
     */
    private void upSeatOrShow(View view) {
        if (judgeSocketConnect()) {
            if (isCanOpSeat()) {
                RoomSocketEngineHelper.endSpeak();
                RoomSocketEngineHelper.sendDownSeat(mPosition);
                // The room owner id is read from the data source's value holder and cast to String
                // only for the report.
                String id = (String) VoiceRoomDataSourceManager.getInstance().getRoomOwnerId().getValue();
                ReportUtils.INSTANCE.chatRoomLeaveSeat(VoiceRoomConfig.getRoomId(), "主动下麦", "语音房", KtUtils.INSTANCE.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()), id, VoiceRoomConfig.getMaxChairNumber(), String.valueOf(mPosition), "");
            }
        }
        voiceSeatDialog.dismiss();
    }

    private void onChairClickView(View view) {
        onChairClick();
    }

    /** The chair tap, as the unnamed MultiCallback2 onChairClick forwards it. */
    public static void onChairClicked(VoiceChairNew chair, View view) {
        chair.onChairClickView(view);
    }

    // 座位操作目前总是允许
    private boolean isCanOpSeat() {
        return true;
    }


    private void showTips() {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_has_been_locked));
    }

    /**
     * Decides what a tap does. For example, a plain user tapping a locked seat gets the locked
     * toast. A plain user tapping an unlocked empty seat goes to the up-seat branch. A master
     * tapping anything gets a dialog.
     */
    private void onChairClick() {
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        // Without local personal data the tap is ignored entirely.
        if (personalData == null) {
            return;
        }
        // Roles can change during a session, so they are refreshed here before being used in the
        // checks and copied into any dialog.
        isMaster = PositionHelper.isMaster();
        isAdmin = PositionHelper.isAdmin();
        // A locked seat stops only users who are neither master nor admin; an admin falls through
        // to the dialog branch.
        if (!isMaster && isLocked) {
            if (!isAdmin) {
                showTips();
                return;
            }
        }
        // In the dating game an empty seat cannot be operated by anyone, masters included.
        if (VoiceRoomConfig.getDatingGame()) {
            if (!isSated) {
                ToastToolKit.showRes(R.string.voice_dating_no_inoperable);
                return;
            }
        }
        if (isLocked || isSated || isMaster || isAdmin) {
            // 管理员点击未锁的空座位时直接上麦，不弹框
            if (isAdmin && !isMaster && !isSated && (!PositionHelper.isPlayer(personalData.getSelfPosition()) || mPosition == 0) && judgeSocketConnect() && isCanOpSeat() && canUpSeat() && !isLocked) {
                RoomSocketEngineHelper.sendUpSeat(mPosition, VoiceChairNew::chairClickEmpty, VoiceChairNew::chairClickToast);
                return;
            }
            // An occupied seat passes the seated user's id and an empty or locked seat passes an
            // empty id, which reaches VoiceSeatDialog in showPopWindow.
            showPopWindow(isSated ? (user != null ? user.id : "") : "");
        } else {
            if (judgeSocketConnect()) {
                if (isCanOpSeat()) {
                    if (canUpSeat()) {
                        // With sub-seat permission mode 1, a user who is not deed owner and not a
                        // guest must apply for any seat but 0. An older apply dialog is dismissed
                        // and dropped first, so only one is open at a time.
                        if (VoiceRoomConfig.getSubSeatPermission() == 1 && !VoiceRoomConfig.isDeedOwner() && !PositionHelper.isGuest() && mPosition != 0) {
                            if (seatApplyDialog != null) {
                                if (seatApplyDialog.isShowing()) {
                                    seatApplyDialog.dismiss();
                                }
                                seatApplyDialog = null;
                            }
                            seatApplyDialog = new SeatApplyDialog(mContext, mPosition);
                            seatApplyDialog.show();
                            return;
                        }
                        // In apply-seat mode seat 0 gets a toast that only admins can apply, and
                        // other seats open the members dialog instead of seating the user.
                        if (VoiceRoomConfig.isApplySeat() && !VoiceRoomConfig.isDeedOwner()) {
                            if (mPosition == 0) {
                                ToastToolKit.showRes(R.string.str_only_admin_can_apply_seat);
                            } else {
                                popRoomMembersDialog();
                            }
                            return;
                        }
                        // Direct seating. The first callback ignores its message and the second
                        // toasts it.
                        RoomSocketEngineHelper.sendUpSeat(mPosition, VoiceChairNew::chairClickToastB, VoiceChairNew::chairClickToastC);
                    }
                }
            }
        }
    }

    /**
     * Three refusals apply in order: lobby rooms, singers in KTV rooms (with a toast), and any
     * user who canSing in any room type (without a toast).
     */
    private boolean canUpSeat() {
        if (VoiceRoomConfig.isLobby()) {
            return false;
        }
        if (VoiceRoomConfig.isIsKTV()) {
            if (PositionHelper.isSinger()) {
                ToastToolKit.showRes(R.string.str_music_singer_can_no_jump_seat);
                return false;
            }
        }
        if (PositionHelper.canSing()) {
            return false;
        }
        return true;
    }

    /**
     * The toast tells the user to apply first, and the members dialog is then built over the
     * current rank-seat context.
     */
    private void popRoomMembersDialog() {
        ToastToolKit.showRes(R.string.str_tips_apply_first);
        IRankSeatContext context = VoiceRoomDataSourceManager.getInstance().getRankSeatContext();
        RoomMembersContext roomMembersContext = new RoomMembersContext(context);
        RoomMembersDialog membersDialog = new RoomMembersDialog(mContext, roomMembersContext);
        membersDialog.show();
    }

    /**
     * Opens a card for a user named by an event. The user comes from the event or, failing that,
     * from the data source by id. A known user gets a profile dialog built with that user's own
     * position; an unknown user gets a reduced dialog with position -1 and no controller.
     */
    private void showUnSeatWindow(VoiceEvent.EventWithPosition e) {
        EnterRoomResult.EnterRoomUserItem targetUser = null;
        targetUser = e.user;
        if (targetUser == null) {
            targetUser = VoiceRoomDataSourceManager.getInstance().findUserById(e.id);
        }
        if (targetUser != null) {
            boolean isTrustUser = VoiceRoomDataSourceManager.getInstance().isTrustUser(String.valueOf(targetUser.uid));
            // The fourteenth flag is false only in trust-only rooms for an untrusted user who is
            // not the deed owner, and the fifteenth is true only for the owner of a purchased
            // room. Unlike showPopWindow, the spy-room flag here is fixed to false.
            UserProfileCBean cBean = new UserProfileCBean(targetUser.position,
                    isFreeStyle,
                    PositionHelper.isUpSeat(mPosition),
                    PositionHelper.isUpSeat(),
                    PositionHelper.isMaster(mPosition),
                    PositionHelper.isMaster(),
                    VoiceRoomDataSourceManager.getInstance().isSilence(),
                    PositionHelper.isAdmin(e.id),
                    isAdmin,
                    VoiceRoomConfig.isIsKTV(),
                    PositionHelper.isSinger(),
                    MusicCompanyConfig.autoSing(),
                    isBanMic,
                    !(VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster() && !isTrustUser && !PositionHelper.isDeedOwner(e.id)),
                    TextUtils.equals(e.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased(),
                    canSing(),
                    false,
                    false,
                    true);
            UserProfileDialog dialog = new UserProfileDialog(mContext, e.id, cBean, targetUser);
            dialog.show();
        } else {
            // This local dialog shadows the voiceSeatDialog field, so each listener receives it as
            // an argument and the field's handlers never act on it.
            VoiceSeatRedPacketDialog voiceSeatDialog = new VoiceSeatRedPacketDialog(mContext, e.id);
            voiceSeatDialog.setPosition(-1);
            voiceSeatDialog.setNeedController(false);
            voiceSeatDialog.setOnPersonalInfoListener(v -> unSeatPersonalInfo(e, voiceSeatDialog, v));
            voiceSeatDialog.setOnSendGiftListener(v -> unSeatSendGift(voiceSeatDialog, v));
            voiceSeatDialog.setOnAddFriendListener(v -> unSeatAddFriend(e, voiceSeatDialog, v));
            voiceSeatDialog.setOnTemporaryMsgListener(v -> unSeatTemporaryMsg(e, voiceSeatDialog, v));
            voiceSeatDialog.setOnCancelClickListener(v -> unSeatCancel(voiceSeatDialog, v));
            voiceSeatDialog.setCanceledOnTouchOutside(true);
            voiceSeatDialog.build().show();
        }
    }

    /**
     * A tourist id returns after the toast without dismissing the dialog; otherwise the profile
     * activity opens only while the socket is connected, and the dialog is dismissed.
     */
    private void unSeatPersonalInfo(VoiceEvent.EventWithPosition e, VoiceSeatRedPacketDialog dialog, View v) {
        if (judgeSocketConnect()) {
            if (Utils.checkUserIdIsTourist(e.id)) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_info));
                return;
            }
            PersonalInfoActivity.Launch(mContext, e.id);
        }
        dialog.dismiss();
    }

    /**
     * No gift flow is offered for a user who is not in the room: it only shows the already-left
     * toast and closes.
     */
    private static void unSeatSendGift(VoiceSeatRedPacketDialog dialog, View v) {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
        dialog.dismiss();
    }

    /**
     * All three addFriend callbacks dismiss the dialog through postSafely and ignore their string.
     * The report is sent right after the request and does not wait for its result.
     */
    private void unSeatAddFriend(VoiceEvent.EventWithPosition e, VoiceSeatRedPacketDialog dialog, View v) {
        String id = e.id;
        ApiManager.addFriend(
                s -> invokeUnSeatPostA(this, dialog, (String) s),
                s -> invokeUnSeatPostB(this, dialog, (String) s),
                s -> invokeUnSeatPostC(this, dialog, (String) s),
                id,
                true
        );
        ReportUtils.INSTANCE.friendRequestSend(
                "语音房", VoiceRoomConfig.getRoomId(), "语音房",
                e.id);
    }

    /**
     * invokeUnSeatPostA, B and C behave the same; each exists so addFriend can be given three
     * separate callbacks.
     */
    public static void invokeUnSeatPostA(VoiceChairNew chair, VoiceSeatRedPacketDialog dialog, String s) {
        chair.postSafely(dialog::dismiss);
    }

    public static void invokeUnSeatPostB(VoiceChairNew chair, VoiceSeatRedPacketDialog dialog, String s) {
        chair.postSafely(dialog::dismiss);
    }

    public static void invokeUnSeatPostC(VoiceChairNew chair, VoiceSeatRedPacketDialog dialog, String s) {
        chair.postSafely(dialog::dismiss);
    }

    /**
     * Static bridges that expose the private static leave-toast and cancel handlers.
     */
    public static void invokeLeaveToast(VoiceSeatRedPacketDialog dialog, View v) {
        unSeatSendGift(dialog, v);
    }

    public static void invokeDialogDismiss(VoiceSeatRedPacketDialog dialog, View v) {
        unSeatCancel(dialog, v);
    }

    /**
     * A blacklisted target gets the block hint and the dialog stays open. Otherwise, while
     * connected, the user only sees the already-left toast and no conversation starts.
     */
    private void unSeatTemporaryMsg(VoiceEvent.EventWithPosition e, VoiceSeatRedPacketDialog dialog, View v) {
        if (judgeSocketConnect()) {
            if (AppLifecycleDataStore.blackListManager.isBlacklisted(e.id)) {
                ToastToolKit.showRes(R.string.user_info_block_hint);
                return;
            }
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
        }
        dialog.dismiss();
    }

    private static void unSeatCancel(VoiceSeatRedPacketDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Re-reads a fresh record from the data source by the cached user's id and returns its canSing
     * or isSing. The local variable shadows the field from here on.
     */
    private boolean canSing() {
        if (user == null) {
            return false;
        }
        EnterRoomResult.EnterRoomUserItem user = VoiceRoomDataSourceManager.getInstance().findUserById(this.user.id);
        return user.canSing || user.isSing;
    }

    // 下麦
    private void downSeatClick(View v) {
        // The socket must be connected. An empty seat gets the no-user toast; otherwise the
        // down-seat is sent for this index. The dialog closes in every case.
        if (judgeSocketConnect()) {
            if (!isSated) {
                showNoSeated();
            } else {
                if (isCanOpSeat()) {
                    RoomSocketEngineHelper.sendDownSeat(mPosition);
                }
            }
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * The owner of a purchased room cannot be kicked and gets a toast instead. The kick passes
     * null as its first callback, and its second toasts the returned message.
     */
    private void kickOutClick(View v) {
        if (judgeSocketConnect()) {
            if (isSated && user != null) {
                if (isCanOpSeat()) {
                    if (TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
                    } else {
                        RoomSocketEngineHelper.kickOut(user.id, null, VoiceChairNew::kickOutToast);
                    }
                }
            } else {
                showNoSeated();
            }
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * Unlock uses mPosition + 1, the same offset as lock and onResponseToNewChair.
     */
    private void unlockSeatClick(View v) {
        if (judgeSocketConnect()) {
            if (isCanOpSeat()) {
                RoomSocketEngineHelper.sendPositionMessage("unlock", mPosition + 1);
            }
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * The occupant is sent down first, then the lock message follows, so the seat is emptied
     * before it is locked.
     */
    private void lockSeatClick(View v) {
        if (judgeSocketConnect()) {
            if (isCanOpSeat()) {
                RoomSocketEngineHelper.sendDownSeat(mPosition);
                RoomSocketEngineHelper.sendPositionMessage("lock", mPosition + 1);
            }
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * A tourist id returns after the login toast and leaves the dialog open; otherwise the profile
     * activity is launched for the seated user's id.
     */
    private void personalInfoClick(View v) {
        if (judgeSocketConnect()) {
            if (Utils.checkUserIdIsTourist(user.id)) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_info));
                return;
            }
            PersonalInfoActivity.Launch(mContext, user.id);
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * Two tourist checks apply: the local user cannot send gifts as a tourist, and a tourist
     * target cannot receive them. Each shows its own toast and leaves the dialog open.
     */
    private void sendGiftClick(View v) {
        if (judgeSocketConnect()) {
            if (GlobalUserState.getGlobalState().isTourist()) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift));
                return;
            }
            if (Utils.checkUserIdIsTourist(user.id)) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift_2));
                return;
            }
            ExhibitionsActivity.startFromGame("audio", mContext, user.id, user.name, user.sex, user.avatar, user.position);
            ApplicationReporter.report("cda6va");
        }
        voiceSeatDialog.dismiss();
    }


    // 禁麦
    private void banMicClick(View v) {
        // The ban is sent only for a seated user who is not already banned; an empty seat gets the
        // no-user toast.
        if (judgeSocketConnect()) {
            if (!isSated) {
                showNoSeated();
            } else {
                if (!isBanMic) {
                    if (isCanOpSeat()) {
                        RoomSocketEngineHelper.sendBanMic(mPosition);
                    }
                }
            }
        }
        voiceSeatDialog.dismiss();
    }

    //设置玩家开麦
    @Override
    public void openMic() {
        // Acts only when the user sits at this chair's index, and leaves the UI untouched while
        // the seat is locked; the ban flag is cleared together with the icon.
        if (canOpenMic()) {
            if (!isLocked) {
                chairUI.openMic();
                isBanMic = false;
            }
        }
    }

    // 取消禁麦
    private void unBanMicClick(View v) {
        // Sends the unban only when this chair currently shows a ban; an empty seat gets the
        // no-user toast.
        if (judgeSocketConnect()) {
            if (isSated) {
                if (isBanMic) {
                    if (isCanOpSeat()) {
                        RoomSocketEngineHelper.sendUnBanMic(mPosition);
                    }
                }
            } else {
                showNoSeated();
            }
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * Free mode is requested through VoiceSocketHelper for a seated user only.
     */
    private void requestFreeModeClick(View v) {
        if (judgeSocketConnect()) {
            if (isSated) {
                if (isCanOpSeat()) {
                    VoiceSocketHelper.requestFreeMode(mPosition);
                }
            } else {
                showNoSeated();
            }
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * True only while the held user record sits at this chair's index; after a move its position
     * differs and free style is left alone.
     */
    private boolean canCloseFreeStyle() {
        return user != null && user.position == mPosition;
    }

    //设置玩家禁麦
    @Override
    public void banMic() {
        // Seat 0 is never banned here. Free style is closed first, and then, unless the seat is
        // locked, the ban icon is shown and isFreeStyle is cleared, since the two states exclude
        // each other.
        if (user != null) {
            final int position = user.position;
            if (position != 0) {
                if (user != null && position == mPosition) {
                    closeFreeStyle();
                }
                if (!isLocked) {
                    chairUI.banMic();
                    isBanMic = true;
                    isFreeStyle = false;
                }
            }
        }
    }

    @Override
    public void closeFreeStyle() {
        // When desPosition is -101, which downSeat can set, unSpeak and the personal-data update
        // are skipped and only the UI is reset. For the local user's own seat, the personal
        // free-style flag is cleared as well.
        if (canCloseFreeStyle()) {
            if (desPosition != -101) {
                unSpeak();
                if (PersonalDataHelper.getPersonalData() != null && user.position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                    PersonalDataHelper.getPersonalData().setFreeStyle(false);
                }
            }
            if (!isLocked) {
                chairUI.closeFreeStyle();
                stopAnimation(false);
                isFreeStyle = false;
            }
        }
    }

    // 取消玩家自由说话
    private void unFreeStyleClick(View v) {
        // Sends the free-style cancel for this index only while a user is seated.
        if (judgeSocketConnect()) {
            if (isSated) {
                if (isCanOpSeat()) {
                    RoomSocketEngineHelper.sendUnFreeStyle(mPosition);
                }
            } else {
                showNoSeated();
            }
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * UI-only variant used by onPause: it has no user or position checks and does not touch
     * speaking or personal data.
     */
    private void closeFree() {
        if (!isLocked) {
            chairUI.closeFreeStyle();
            stopAnimation(false);
            isFreeStyle = false;
        }
    }

    // 授权演唱
    private void authorizeSingClick(View v) {
        // Authorisation names the seated user's id, while stopSingClick below sends a stop without
        // any id.
        if (judgeSocketConnect()) {
            if (isSated) {
                if (isCanOpSeat()) {
                    MusicSocketHelper.INSTANCE.sendAuthorizeSing(user.id);
                }
            } else {
                showNoSeated();
            }
        }
        voiceSeatDialog.dismiss();
    }

    private void stopSingClick(View v) {
        if (judgeSocketConnect()) {
            if (isSated) {
                if (isCanOpSeat()) {
                    MusicSocketHelper.INSTANCE.sendStopSing();
                }
            } else {
                showNoSeated();
            }
        }
        voiceSeatDialog.dismiss();
    }

    //设置玩家自由说话
    @Override
    public void openFreeStyle() {
        // For the local user, the speaking path depends on personal data. If free style was off
        // and the user is speaking, it starts speaking and keeps the flag true. If it was already
        // on and the user is speaking, it starts speaking. If the user is not speaking, it ends
        // speaking and posts view state 1. Each path then marks free style on and the ban off.
        if (user != null) {
            if (user.position == mPosition) {
                openMic();
                // The "free" state is read later by downSeat and onResume to decide on ending
                // speech and restarting the animation.
                user.state = "free";
                PersonalData personalData = PersonalDataHelper.getPersonalData();
                if (personalData != null)
                    if (PositionHelper.isSelf(user.id)) {
                        if (!personalData.isFreeStyle() && personalData.isSpeaking()) {
                            RxToolKit.post(new ServerEvent.AudioServerEvent(1));
                            RoomSocketEngineHelper.startSpeak();
                            RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
                            PersonalDataHelper.getPersonalData().setSpeaking(true);
                        } else {
                            if (personalData.isSpeaking()) {
                                RxToolKit.post(new ServerEvent.AudioServerEvent(1));
                                RoomSocketEngineHelper.startSpeak();
                                RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
                            } else {
                                RxToolKit.post(new ServerEvent.AudioServerEvent(1));
                                RoomSocketEngineHelper.endSpeak();
                                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                            }
                        }
                        PersonalDataHelper.getPersonalData().setFreeStyle(true);
                        PersonalDataHelper.getPersonalData().setBanMic(false);
                    }
            }
        }
        // The UI part runs even when no user matched above, unless the seat is locked.
        if (!isLocked) {
            chairUI.openFreeStyle();
            isFreeStyle = true;
            isBanMic = false;//设置玩家自由状态不是禁麦
        }
    }

    /**
     * A blacklisted target gets the block hint and the dialog stays open; otherwise a temporary
     * conversation starts with the seated user's name, id, avatar and sex.
     */
    private void temporaryConversation(View v) {
        if (judgeSocketConnect()) {
            if (user != null) {
                if (AppLifecycleDataStore.blackListManager.isBlacklisted(user.id)) {
                    ToastToolKit.showRes(R.string.user_info_block_hint);
                    return;
                }
                TempUserInfo info = new TempUserInfo(user.name, user.id, user.avatar, user.sex);
                TemporaryConversationActivity.Companion.start(info, mContext);
            }
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * Applies the same trust rule as the profile card: trust-only rooms accept only a trusted user
     * or the deed owner. The hand-over sends the user's position and id, and a refusal shows the
     * cannot-be-master toast.
     */
    private void handOverOwner(View v) {
        if (judgeSocketConnect()) {
            boolean isTrustUser = VoiceRoomDataSourceManager.getInstance().isTrustUser(String.valueOf(user.uid));
            if (!VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster()
                    || isTrustUser || PositionHelper.isDeedOwner(user.id)) {
                RoomSocketEngineHelper.sendHandOverRoomOwner(user.position, user.id, false, mContext);
                ReportUtils.INSTANCE.roomOwnerHandOver(
                        VoiceRoomConfig.getRoomId(),
                        user.id,
                        String.valueOf(user.position),
                        "语音房",
                        KtUtils.INSTANCE.getRoomTopic(),
                        !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                        VoiceRoomConfig.getMaxChairNumber()
                );
            } else {
                ToastToolKit.showRes(R.string.str_msg_cannot_be_master);
            }
        }
        voiceSeatDialog.dismiss();
    }

    private void dismissOnly(View v) {
        voiceSeatDialog.dismiss();
    }

    // 请求把用户抱上这个空座位
    private void downSeatAlt(View v) {
        // While the seat is empty, it posts a request carrying this index. Video and video-live
        // rooms use the YTB event, with the index set as a field. An occupied seat shows the
        // already-seated toast instead.
        if (judgeSocketConnect()) {
            if (!isSated) {
                if (isCanOpSeat()) {
                    if (!VoiceRoomDataSourceManager.getInstance().isVideoRoom() && !VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {
                        RxToolKit.post(new VoiceEvent.RequestToNewChairEvent(mPosition));
                    } else {
                        VoiceEvent.RequestToNewChairEventYTB ev = new VoiceEvent.RequestToNewChairEventYTB();
                        ev.requestChairPosition = mPosition;
                        RxToolKit.post(ev);
                    }
                }
            } else {
                showSeated();
            }
        }
        voiceSeatDialog.dismiss();
    }

    /**
     * Target of the three addFriend callbacks below, each of which is posted through postSafely.
     */
    private void dismissVoiceSeat() {
        voiceSeatDialog.dismiss();
    }

    public static void onSeatActionMessage(VoiceChairNew chair, String s) {
        chair.postSafely(chair::dismissVoiceSeat);
    }

    public static void onSeatStateMessage(VoiceChairNew chair, String s) {
        chair.postSafely(chair::dismissVoiceSeat);
    }

    public static void onSeatUpdateMessage(VoiceChairNew chair, String s) {
        chair.postSafely(chair::dismissVoiceSeat);
    }

    /**
     * All three addFriend results only close the seat dialog. The friend-request report is sent at
     * once with the seated user's id.
     */
    private void addFriend(View v) {
        String id = user.id;
        ApiManager.addFriend(
                s -> onSeatActionMessage(this, (String) s),
                s -> onSeatStateMessage(this, (String) s),
                s -> onSeatUpdateMessage(this, (String) s),
                id,
                true
        );
        ReportUtils.INSTANCE.friendRequestSend(
                "语音房", VoiceRoomConfig.getRoomId(), "语音房",
                user.id);
    }

    /**
     * An occupied seat opens a profile card; an empty or locked seat gets a freshly built
     * VoiceSeatDialog. The flags are copied in at build time, so a dialog that stays open does not
     * see later state changes.
     */
    private void showPopWindow(String id) {
        if (isSated) {
            // The trust lookup takes the uid, while other checks in the card use the string id.
            boolean isTrustUser = VoiceRoomDataSourceManager.getInstance().isTrustUser(String.valueOf(user.uid));
            //如果上麦了则展示用户信息卡片
            UserProfileCBean cBean = new UserProfileCBean(mPosition,
                    isFreeStyle,
                    PositionHelper.isUpSeat(mPosition),
                    PositionHelper.isUpSeat(),
                    PositionHelper.isMaster(mPosition),
                    PositionHelper.isMaster(),
                    VoiceRoomDataSourceManager.getInstance().isSilence(),
                    PositionHelper.isAdmin(id),
                    isAdmin,
                    VoiceRoomConfig.isIsKTV(),
                    PositionHelper.isSinger(),
                    MusicCompanyConfig.autoSing(),
                    isBanMic,
                    !(VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster() && !isTrustUser && !PositionHelper.isDeedOwner(this.user.id)),
                    TextUtils.equals(this.user.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased(),
                    canSing(),
                    !VoiceRoomConfig.isSpyRoom() || !VoiceRoomConfig.isIsPlaying(),
                    false,
                    true);
            UserProfileDialog dialog = null;
            if (mContext != null) {
                dialog = new UserProfileDialog(mContext, id, cBean, user);
                dialog.show();
            }
        } else {
            // The older dialog is dismissed and dropped before the new one is made, so only the
            // new dialog's listeners are active.
            if (voiceSeatDialog != null) {
                if (voiceSeatDialog.isShowing()) {
                    voiceSeatDialog.dismiss();
                }
                voiceSeatDialog = null;
            }
            if (mContext != null) {
                voiceSeatDialog = new VoiceSeatDialog(mContext, id, user);
                voiceSeatDialog.setMaster(isMaster);
                voiceSeatDialog.setAdmin(isAdmin);
                voiceSeatDialog.setLocked(isLocked);
                voiceSeatDialog.setSeated(isSated);
                voiceSeatDialog.setBanMic(isBanMic);
                voiceSeatDialog.setFreeStyle(isFreeStyle);
                voiceSeatDialog.setPosition(mPosition);
                voiceSeatDialog.setPosition(mPosition);
                // Singing options depend on the fresh record from canSing and are switched off
                // when there is no user object.
                if (user != null) {
                    voiceSeatDialog.setKtv(canSing());
                } else {
                    voiceSeatDialog.setKtv(false);
                }
                boolean isSelf = false;
                if (user == null) {
                    voiceSeatDialog.setSelf(isSelf);
                } else {
                    isSelf = PositionHelper.isSelf(user.id);
                    voiceSeatDialog.setSelf(isSelf);
                }
                // The wiring as built: carry-up goes to downSeatAlt, set-down goes to
                // downSeatClick, and down-seat goes to upSeatOrShow.
                voiceSeatDialog.setOnCarryUpSeatListener(this::downSeatAlt);
                voiceSeatDialog.setOnSetDownSeatListener(this::downSeatClick);
                voiceSeatDialog.setOnDownSeatListener(this::upSeatOrShow);
                voiceSeatDialog.setOnKickOutListener(this::kickOutClick);
                voiceSeatDialog.setOnLockSeatListener(this::lockSeatClick);
                voiceSeatDialog.setOnUnLockSeatListener(this::unlockSeatClick);
                voiceSeatDialog.setOnPersonalInfoListener(this::personalInfoClick);
                voiceSeatDialog.setOnSendGiftListener(this::sendGiftClick);
                voiceSeatDialog.setOnAddFriendListener(this::addFriend);
                voiceSeatDialog.setOnBanSeatListener(this::banMicClick);
                voiceSeatDialog.setOnUnBanSeatListener(this::unBanMicClick);
                voiceSeatDialog.setOnFreeStyleListener(this::requestFreeModeClick);
                voiceSeatDialog.setOnUnFreeStyleListener(this::unFreeStyleClick);
                voiceSeatDialog.setOnOpenKtvListener(this::authorizeSingClick);
                voiceSeatDialog.setOnCloseKtvListener(this::stopSingClick);
                voiceSeatDialog.setOnTemporaryMsgListener(this::temporaryConversation);
                voiceSeatDialog.setOnChangeMaster(this::handOverOwner);
                voiceSeatDialog.setOnCancelClickListener(this::dismissOnly);
                voiceSeatDialog.setCanceledOnTouchOutside(true);
                // A failure to build or show is printed and not rethrown, so the tap simply
                // produces no dialog.
                try {
                    voiceSeatDialog.build().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showLocked() {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_lock_no_seat));
    }

    private void showNoSeated() {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_has_no_user));
    }

    private void showSeated() {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_seated_no_seat));
    }

    /**
     * Passes the label straight to the view holder; hideChairNumber hides it.
     */
    public void setChairNumber(String number) {
        chairUI.setChairNumber(number);
    }

    /**
     * In a KTV room while singing, it plays the sing animation and leaves isVoiceSpeaking alone.
     * Otherwise it marks the user as voice-speaking, which up later reads, and plays the mic
     * animation. View errors are printed and swallowed.
     */
    private void startAnimation() {
        try {
            if (VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing) {
                chairUI.ivSpeak.setDefaultAnimRes(R.drawable.drawable_music_anim_music_mic_sing);
                chairUI.ivSpeak.startDefaultAnim();
            } else {
                if (user != null) {
                    user.isVoiceSpeaking = true;
                }
                chairUI.ivSpeak.setDefaultAnimRes(R.drawable.drawable_bg_voice_mic);
                chairUI.ivSpeak.startAnim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用户下麦后触发的事件
    @Override
    public void downSeat(int position) {
        // Ignored unless a user is seated, so a repeated down-seat for an empty chair cannot
        // decrement the on-seat count twice.
        if (!canDownSeat()) {
            LogStringUtils.appendIntAndLog(mPosition, TAG, new StringBuilder("downSeat return"));
            return;
        }
        LogStringUtils.appendAndLog(new StringBuilder("downSeat loadImageWithDecor")
                .append(mPosition), decorPath, TAG);
        loadImageWithDecor(decorPath, R.mipmap.ico_voice_add);
        chairUI.ivHead.clearHeadDecorate();
        chairUI.ivHead.clearUpSeatAnim();
        chairUI.ivHead.clearRoomHeadDecorate();
        chairUI.tvName.clearWithPosition(mPosition);
        chairUI.tvName.clearNameEffect();
        // Paired with addOnSeatNumber in upSeat, up and refresh.
        VoiceRoomConfig.subOnSeatNumber();
        // desPosition holds the incoming position only until the cleanup below has run.
        desPosition = position;
        // Speaking is skipped only when the user is in the "free" state and the position is -101.
        // For example, a "free" user with position 3 still has speaking ended if this seat is the
        // local user's own.
        if (!TextUtils.equals(user.state, "free") || desPosition != -101) {
            if (PersonalDataHelper.getPersonalData() != null) {
                if (PersonalDataHelper.getPersonalData().getSelfPosition() == mPosition) {
                    RoomSocketEngineHelper.endSpeak();
                }
            }
        }
        // These run while user and isSated are still set, because unSpeak, openMic and
        // closeFreeStyle all require the user to sit at this index.
        unSpeak();
        openMic();
        closeFreeStyle();
        desPosition = mPosition;
        // Cleared only after the cleanup above, so any avatar callback arriving later sees an
        // empty seat and reloads the decor image.
        isSated = false;
        // Remaining animation tasks, game effects over EventBus and new effects over RxToolKit are
        // all cleared for this index.
        EffectsUtils.postRemainAnimationTaskRemove(mPosition);
        RoomGameEffectsEvent.EffectsClear clear = new RoomGameEffectsEvent.EffectsClear();
        clear.position = mPosition;
        EventBus.getDefault().post(clear);
        hideKTV();
        hideChorus();
        stopSing();
        updateRole(0);
        hidePKVoteBtn();
        chairUI.hideLiveVideoTag();
        RxToolKit.post(new RoomGameNewEffectsClearEvent(mPosition));
        EventBus.getDefault().post(new ActivityEvent.DrawerUnityUpdateUserEvent());
    }

    @Override
    public void reset() {
        LogStringUtils.appendAndLog(new StringBuilder("reset loadImageWithDecor")
                .append(mPosition), decorPath, TAG);
        if (chairUI.tvName == null) {
            return;
        }
        loadImageWithDecor(decorPath, R.mipmap.ico_voice_add);
        chairUI.ivHead.clearHeadDecorate();
        chairUI.ivHead.clearUpSeatAnim();
        chairUI.ivHead.clearRoomHeadDecorate();
        chairUI.tvName.clearWithPosition(mPosition);
        chairUI.tvName.clearNameEffect();
        stopAnimation(false);
        chairUI.openMic();
        chairUI.closeFreeStyle();
        chairUI.hidePkVoteBtn();
        updateRole(0);
        isMaster = false;
        isAdmin = false;
        isLocked = false;
        isSated = false;
        isBanMic = false;
        isFreeStyle = false;
        user = null;
    }

    @Override
    public void lockSeat() {
        LogStringUtils.appendIntAndLog(mPosition, TAG, new StringBuilder("lockSeat"));
        if (isLocked) {
            return;
        }
        setHeadSated();
        chairUI.ivHead.clearHeadDecorate();
        chairUI.ivHead.clearUpSeatAnim();
        chairUI.ivHead.clearRoomHeadDecorate();
        chairUI.tvName.clearWithPosition(mPosition);
        chairUI.tvName.clearNameEffect();
        isLocked = true;
        EffectsUtils.postRemainAnimationTaskRemove(mPosition);
        updateRole(0);
    }

    @Override
    public void unLockSeat() {
        // Idempotent. The empty-seat decor image replaces the lock image.
        if (!isLocked) {
            return;
        }
        LogStringUtils.appendAndLog(new StringBuilder("unLockSeat loadImageWithDecor")
                .append(mPosition), decorPath, TAG);
        loadImageWithDecor(decorPath, R.mipmap.ico_voice_add);
        chairUI.ivHead.clearHeadDecorate();
        chairUI.ivHead.clearUpSeatAnim();
        chairUI.ivHead.clearRoomHeadDecorate();
        chairUI.tvName.clearWithPosition(mPosition);
        chairUI.tvName.clearNameEffect();
        isLocked = false;
    }

    @Override
    public void unSpeak() {
        // Requires the user to sit at this index. Only the local user's own seat posts view state
        // 1, the same value posted when speaking ends in openFreeStyle.
        if (!canUnSpeak()) {
            return;
        }
        if (PositionHelper.isSelfPosition(mPosition)) {
            RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        }
        user.speaking = false;
        stopAnimation(false);
        unSpeakUI();
    }

    private boolean canUnSpeak() {
        return user != null && user.position == mPosition;
    }

    private boolean canDownSeat() {
        return user != null && isSated;
    }

    private boolean canOpenMic() {
        return user != null && user.position == mPosition;
    }

    @Override
    public void speak() {
        // Speaking is shown only for a seated user on an unlocked, unbanned seat. Otherwise the
        // server flag is not copied into user.speaking.
        if (user != null && isSated && !isLocked && !isBanMic) {
            user.speaking = true;
            startAnimation();
        }
    }

    @Override
    public void speakUI() {
        if (user != null && isSated && !isLocked && !isBanMic) {
            // Cancels any pending delayed stop before showing the first frame, so a stop queued by
            // unSpeakAnimation cannot hide it a moment later.
            chairUI.ivSpeak.removeCallbacks(speakAnimRun);
            chairUI.ivSpeak.showFirstFrame();
        }
    }

    @Override
    public void unSpeakUI() {
        if (!canUnSpeak()) {
            return;
        }
        chairUI.ivSpeak.removeCallbacks(speakAnimRun);
        chairUI.ivSpeak.hideFirstFrame();
    }

    @Override
    public void speakAnimation() {
        try {
            chairUI.ivSpeak.removeCallbacks(speakAnimRun);
            chairUI.ivSpeak.setDefaultAnimRes(R.drawable.drawable_bg_voice_mic);
            chairUI.ivSpeak.startAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unSpeakAnimation() {
        try {
            // The stop is delayed by 1000 ms. A speakAnimation or speakUI call within that second
            // removes it, so short pauses in speech keep the animation running.
            chairUI.ivSpeak.postDelayed(speakAnimRun, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSpeakAnim() {
        chairUI.ivSpeak.stopAnim(true);
    }

    /**
     * With cleanUp true, as in destroy, user.isVoiceSpeaking keeps its value; otherwise it is
     * cleared so that a later up does not restart the animation.
     */
    private void stopAnimation(boolean cleanUp) {
        try {
            if (user != null && !cleanUp) {
                user.isVoiceSpeaking = false;
            }
            chairUI.ivSpeak.stopAnim(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        LogStringUtils.appendAndLog(new StringBuilder("destroy")
                .append(mPosition).append("random->"), random, "ResponseToNewChairEvent");
        RxToolKit.removeByTag(random);
        EventBus.getDefault().unregister(this);
        if (voiceSeatDialog != null && voiceSeatDialog.isShowing()) {
            voiceSeatDialog.dismiss();
        }
        if (seatApplyDialog != null && seatApplyDialog.isShowing()) {
            seatApplyDialog.dismiss();
        }
        if (voiceSeatDialog != null) {
            if (voiceSeatDialog.isShowing()) {
                voiceSeatDialog.dismiss();
            }
            voiceSeatDialog.destroy();
            voiceSeatDialog = null;
        }
        stopAnimation(true);
        chairUI.destroy();
        callback = null;
        mContext = null;
    }


    @Override
    public EnterRoomResult.EnterRoomUserItem getUpSeat() {
        return user;
    }

    @Override
    public void onResume() {
        // Restarts the animation only for a user at this index who is both in the "free" state and
        // marked speaking.
        if (user != null && user.position == mPosition) {
            if (TextUtils.equals(user.state, "free") && user.speaking) {
                startAnimation();
            }
        }
    }

    @Override
    public void onPause() {
        // Also called on socket disconnect. closeFree is used instead of closeFreeStyle, so only
        // the UI changes here.
        unSpeak();
        openMic();
        closeFree();
        stopAnimation(false);
        stopSing();
        hideChorus();
    }

    @Override
    public void refreshAnimation() {
        // Runs only while an animation is already playing, to switch its resource between the sing
        // and mic animations.
        if (chairUI.ivSpeak.isAnimRunning()) {
            startAnimation();
        }
    }

    @Override
    public void banState(String state) {
        // Assumes a user is held; it writes the state that downSeat and onResume compare with
        // "free".
        user.state = state;
    }

    //用户上麦后触发的事件
    @Override
    public void upSeat(EnterRoomResult.EnterRoomUserItem user) {
        // Ignored for locked or already occupied seats, so a repeated up-seat neither replaces the
        // user nor double counts.
        if (user == null) {
            return;
        }
        if (isLocked || isSated) {
            LogStringUtils.appendIntAndLog(mPosition, TAG, new StringBuilder("upSeat return, position is: "));
            return;
        }
        this.user = user;
        LogStringUtils.appendIntAndLog(mPosition, TAG, new StringBuilder()
                .append(user.position)
                .append(" ").append(user.name)
                .append("upSeat "));
        // Set before speak and banMic below, because both require isSated.
        isSated = true;

        if (!TextUtils.isEmpty(user.avatar)) {
            PicassoUtils.loadCircle(mContext, user.avatar, chairUI.ivHead.getRealHeadImage(), R.mipmap.default_head, callback);
        } else {
            chairUI.ivHead.setImageResource(R.mipmap.default_head);
        }
        AppLifecycleDataStore.bindDisplayName(chairUI.tvName, user.id, user.name);
        chairUI.tvName.clearNameEffect();
        chairUI.tvName.handleVipInfo(user.vipInfo);
        chairUI.tvName.setNameEffect(user.name_effect);
        VoiceRoomConfig.addOnSeatNumber();
        chairUI.ivHead.setHeadDecorate(user.avatar_box);
        // Seat-up decor animations apply only to audio rooms that are neither video nor
        // disco-dancing rooms; suit decor is used only when no room decor is given.
        if (UserMonitor.isAudio() && !VoiceRoomDataSourceManager.getInstance().isVideoRoom() && !VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) {
            if (!TextUtils.isEmpty(user.clientUpSeatDecor)) {
                chairUI.ivHead.setUpSeatAnim(user.clientUpSeatDecor);//房间背景浅坑头像旁动画
            } else if (!TextUtils.isEmpty(user.clientUpSeatDecorSuit)) {
                chairUI.ivHead.setUpSeatHeadAnim(user.clientUpSeatDecorSuit);//套装浅坑头像旁动画
            }
            // Cleared on the shared record so the one-time up-seat animation is not replayed by
            // flushedSeat or a later refresh of the same object.
            user.clientUpSeatDecor = "";
            user.clientUpSeatDecorSuit = "";
            if (user.owner_effect != null && !VoiceRoomConfig.getSweety() && !VoiceRoomConfig.isWeddingRoom() && !VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {
                chairUI.ivHead.setRoomHeadDecorate(user.owner_effect, PositionHelper.isMaster(mPosition));
            }
        }
        chairUI.ivSpeak.loadMic(user.mic);
        // The flags are copied first, then banMic or openFreeStyle re-applies them; a ban wins
        // when both are set.
        isBanMic = user.isBanMic();
        isFreeStyle = user.isFreeStyle();

        if (user.speaking) {
            speak();
            // Only the local user's own record updates the personal speaking flag.
            if (CommonHelper.isSelf(user.id) && PersonalDataHelper.getPersonalData() != null) {
                PersonalDataHelper.getPersonalData().setSpeaking(true);
            }
        }

        if (user.isBanMic()) {
            /***判断是否禁麦****/
            banMic();
        } else if (user.isFreeStyle()) {
            /***判断是否自由说话****/
            openFreeStyle();
        }

        if (user.canSing) {
            showKTV();
        } else {
            hideKTV();
        }

        // Singing overrides the KTV icon. With canSing and isSing both true, the icon is shown,
        // hidden again, and the sing state is shown.
        if (user.isSing) {
            hideKTV();
            sing();
        } else {
            stopSing();
        }

        if (user.isChorus) {
            showChorus();
        } else {
            hideChorus();
        }

        // A non-empty label replaces the role badge; otherwise the audio role number is shown.
        if (TextUtils.isEmpty(user.label)) {
            updateRole(user.audio_role);
        } else {
            updateLabel(user.label);
        }
        refreshPKBtn();
        EventBus.getDefault().post(new ActivityEvent.DrawerUnityUpdateUserEvent());
    }

    @Override
    public void up(EnterRoomResult.EnterRoomUserItem user) {
        if (user == null) {
            return;
        }
        this.user = user;
        PLog.info(TAG, user.position + " " + user.name + "  up " + mPosition);
        isSated = true;

        if (!TextUtils.isEmpty(user.avatar)) {
            PicassoUtils.loadCircle(mContext, user.avatar, chairUI.ivHead.getRealHeadImage(), R.mipmap.default_head, callback);
        } else {
            chairUI.ivHead.setImageResource(R.mipmap.default_head);
        }
        AppLifecycleDataStore.bindDisplayName(chairUI.tvName, user.id, user.name);
        chairUI.tvName.clearNameEffect();
        chairUI.tvName.handleVipInfo(user.vipInfo);
        chairUI.tvName.setNameEffect(user.name_effect);
        VoiceRoomConfig.addOnSeatNumber();
        chairUI.ivHead.setHeadDecorate(user.avatar_box);
        if (UserMonitor.isAudio() && !VoiceRoomDataSourceManager.getInstance().isVideoRoom() && !VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) {
            if (!TextUtils.isEmpty(user.clientUpSeatDecor)) {
                chairUI.ivHead.setUpSeatAnim(user.clientUpSeatDecor);//房间背景浅坑头像旁动画
            } else if (!TextUtils.isEmpty(user.clientUpSeatDecorSuit)) {
                chairUI.ivHead.setUpSeatHeadAnim(user.clientUpSeatDecorSuit);//套装浅坑头像旁动画
            }
            user.clientUpSeatDecor = "";
            user.clientUpSeatDecorSuit = "";
            if (user.owner_effect != null && !VoiceRoomConfig.getSweety() && !VoiceRoomConfig.isWeddingRoom() && !VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {
                chairUI.ivHead.setRoomHeadDecorate(user.owner_effect, PositionHelper.isMaster(mPosition));
            }
        }
        chairUI.ivSpeak.loadMic(user.mic);
        isBanMic = user.isBanMic();
        isFreeStyle = user.isFreeStyle();
        chairUI.closeFreeStyle();
        chairUI.openMic();
        chairUI.hidePkVoteBtn();

        if (user.isVoiceSpeaking) {
            startAnimation();
        } else {
            stopAnimation(false);
        }

        if (user.isBanMic()) {
            /***判断是否禁麦****/
            banMic();
        } else if (user.isFreeStyle() && !isLocked) {
            /***判断是否自由说话****/
            chairUI.openFreeStyle();
            isFreeStyle = true;
            isBanMic = false;
        }

        if (user.canSing) {
            showKTV();
        } else {
            hideKTV();
        }

        if (user.isSing) {
            hideKTV();
            sing();
        } else {
            stopSing();
        }

        if (user.isChorus) {
            showChorus();
        } else {
            hideChorus();
        }

        if (TextUtils.isEmpty(user.label)) {
            updateRole(user.audio_role);
        } else {
            updateLabel(user.label);
        }
        refreshPKBtn();
    }

    @Override
    public void upNoteName() {
        // Rebinds the display name for a seated user, for example after the name to show for that
        // id has changed.
        if (chairUI != null && chairUI.ivHead != null && isSated) {
            if (user != null) {
                AppLifecycleDataStore.bindDisplayName(chairUI.tvName, user.id, user.name);
            }
        }
    }

    @Override
    public void flushedSeat() {
        if (user != null) {
            // Outside audio rooms, or in video, sweety, wedding or disco-dancing rooms, the room
            // head decor is cleared instead of re-applied.
            if (UserMonitor.isAudio() && !VoiceRoomDataSourceManager.getInstance().isVideoRoom() && !VoiceRoomConfig.getSweety() && !VoiceRoomConfig.isWeddingRoom() && !VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) {
                if (!TextUtils.isEmpty(user.clientUpSeatDecor)) {
                    chairUI.ivHead.setUpSeatAnim(user.clientUpSeatDecor);//房间背景浅坑头像旁动画
                } else if (!TextUtils.isEmpty(user.clientUpSeatDecorSuit)) {
                    chairUI.ivHead.setUpSeatHeadAnim(user.clientUpSeatDecorSuit);//套装浅坑头像旁动画
                }
                user.clientUpSeatDecor = "";
                user.clientUpSeatDecorSuit = "";
                if (user.owner_effect != null && !VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {
                    chairUI.ivHead.setRoomHeadDecorate(user.owner_effect, PositionHelper.isMaster(mPosition));
                }
            } else {
                chairUI.ivHead.clearRoomHeadDecorate();
            }
        }
    }

    @Override
    public void flushedDecorImageView() {
        // Forwards to the head view only when both view holder and head exist.
        if (chairUI != null && chairUI.ivHead != null) {
            chairUI.ivHead.flushedDecorImageView();
        }
    }

    /**
     * Skipped while the seat is locked. It does not set isSated and increments the on-seat count
     * only while the seat is not already occupied.
     */
    @Override
    public void refresh(EnterRoomResult.EnterRoomUserItem user) {
        if (user == null) {
            return;
        }
        if (isLocked) {
            return;
        }
        this.user = user;
        // The log call receives the user's position, while the builder text carries this chair's
        // index.
        LogStringUtils.appendIntAndLog(user.position, TAG, new StringBuilder("refresh")
                .append(mPosition).append(user.name));

        if (!TextUtils.isEmpty(user.avatar)) {
            LogStringUtils.appendAndLog(new StringBuilder("refresh").append(mPosition), user.name, TAG);
            PicassoUtils.loadCircle(mContext, user.avatar, chairUI.ivHead.getRealHeadImage(), R.mipmap.default_head, callback);
        } else {
            chairUI.ivHead.setImageResource(R.mipmap.default_head);
        }
        AppLifecycleDataStore.bindDisplayName(chairUI.tvName, user.id, user.name);
        chairUI.tvName.clearNameEffect();
        chairUI.tvName.handleVipInfo(user.vipInfo);
        chairUI.tvName.setNameEffect(user.name_effect);
        if (!isSated) {
            VoiceRoomConfig.addOnSeatNumber();
        }
        chairUI.ivHead.setHeadDecorate(user.avatar_box);
        // Unlike upSeat, it only re-applies the room head decor; the one-time seat-up animations
        // are not played here.
        if (user.owner_effect != null && UserMonitor.isAudio() && !VoiceRoomDataSourceManager.getInstance().isVideoRoom() && !VoiceRoomConfig.getSweety() && !VoiceRoomConfig.isWeddingRoom() && !VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom() && !VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {
            chairUI.ivHead.setRoomHeadDecorate(user.owner_effect, PositionHelper.isMaster(mPosition));
        }
        chairUI.ivSpeak.loadMic(user.mic);
        isBanMic = user.isBanMic();
        isFreeStyle = user.isFreeStyle();
        // speak needs isSated, so a refresh of an empty chair shows no speaking animation even for
        // a speaking user.
        if (user.speaking) {
            speak();
        }
        if (user.isBanMic()) {
            /***判断是否禁麦****/
            banMic();
        } else if (user.isFreeStyle()) {
            /***判断是否自由说话****/
            openFreeStyle();
        }

        if (user.canSing) {
            showKTV();
        } else {
            hideKTV();
        }

        if (user.isSing) {
            hideKTV();
            sing();
        } else {
            stopSing();
        }

        if (user.isChorus) {
            showChorus();
        } else {
            hideChorus();
        }

        if (TextUtils.isEmpty(user.label)) {
            updateRole(user.audio_role);
        } else {
            updateLabel(user.label);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.EventWithPosition e) {
        // Only chairs for which PositionHelper.isMaster(mPosition) holds open the window, instead
        // of every registered chair.
        if (PositionHelper.isMaster(mPosition)) {
            showUnSeatWindow(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.EventVideoRefreshAvatarBox e) {
        // The old frame is removed before the current avatar_box is applied, and only while a user
        // is seated.
        if (isSated) {
            chairUI.ivHead.clearHeadDecorateInner();
            //刷新头像框
            chairUI.ivHead.setHeadDecorate(user.avatar_box);
        }
    }

    @Override
    public void showKTV() {
        chairUI.showKTV();
    }

    @Override
    public void hideKTV() {
        chairUI.hideKTV();
    }

    @Override
    public void showChorus() {
        chairUI.showChorus();
    }

    @Override
    public void hideChorus() {
        chairUI.hideChorus();
    }

    @Override
    public void sing() {
        chairUI.sing();
    }

    @Override
    public void stopSing() {
        chairUI.stopSing();
    }

    private void setHeadSated() {
        // In sweety rooms, the sweety seat and seat 0 get the sweety lock image; every other seat
        // gets the plain lock image.
        if (VoiceRoomConfig.getSweety()) {
            if (mPosition == VoiceRoomConfig.getSweetySeat() || mPosition == 0) {
                chairUI.ivHead.setImageResource(R.drawable.lock_voice_sweety_chair);
            } else {
                chairUI.ivHead.setImageResource(R.mipmap.lock_voice_chair);
            }
        } else {
            chairUI.ivHead.setImageResource(R.mipmap.lock_voice_chair);
        }
    }

    @Override
    public void likeRoom() {
        chairUI.likeRoom();
    }

    @Override
    public Boolean getIsSated() {
        return isSated;
    }

    @Override
    public int getHeadHeight() {
        return chairUI.userContainer.getHeight();
    }

    @Override
    public int getHeadWidth() {
        return chairUI.userContainer.getWidth();
    }

    @Override
    public int getEmotionHeadHeight() {
        return chairUI.ivHead.getHeight();
    }

    @Override
    public int getEmotionHeadWidth() {
        return chairUI.ivHead.getWidth();
    }

    @Override
    public VoiceChairUINew getChairNewUI() {
        return chairUI;
    }

    @Override
    public void updateLabel(String label) {
        chairUI.updateUserLabel(label);
    }

    @Override
    public void updateRole(int audio_role) {
        chairUI.updateUserRole(audio_role);
    }

    @Override
    public PointF getPositionOnScreen() {
        int[] location = new int[2];
        chairUI.ivHead.getLocationInWindow(location);
        VoiceRoomDecorate.decorateAnimRoomViewPosition(mContext, location);
        PointF point = new PointF(location[0], location[1]);
        return point;
    }

    @Override
    public PointF getEmotionHeadPositionOnScreen() {
        int[] location = new int[2];
        chairUI.ivHead.getLocationOnScreen(location);
        VoiceRoomDecorate.decorateEmotionRoomViewPosition(mContext, location);
        PointF point = new PointF(location[0], location[1]);
        return point;
    }

    @Override
    public PointF getChairPositionOnScreen() {
        int[] location = new int[2];
        chairUI.getChairContainer().getLocationOnScreen(location);
        VoiceRoomDecorate.decorateEmotionRoomViewPosition(mContext, location);
        PointF point = new PointF(location[0], location[1]);
        return point;
    }

    @Override
    public void hideChairNumber() {
        chairUI.hideChairNumber();
    }

    /**
     * Gate for every socket action: shows a disconnect toast and returns false when the game
     * socket is down.
     */
    private boolean judgeSocketConnect() {
        if (!VoiceRoomGameSocketManager.getInstance().isConnected()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.socket_disconnect));
            return false;
        }
        return true;
    }

    @Override
    public void ShowLike() {
        chairUI.showDating();
    }

    @Override
    public void hideLike() {
        chairUI.hideDating();
    }

    @Override
    public void selectLike() {
        chairUI.setDating();
    }

    /**
     * Sends the like to the server and also posts it locally with the same position.
     */
    private static void sendDatingLike(int position) {
        VoiceSocketHelper.sendDatingLike(position);
        RxToolKit.post(new VoiceEvent.DatingLike(position));
    }

    private static void chairClickToastB(int position, String msg) {

    }

    private static void chairClickToastC(int position, String msg) {
        ToastToolKit.showSafe(msg);
    }

    /**
     * Wired to the PK vote button only for other users' seats, as shown in refreshPKBtn.
     */
    private void sendPkVote() {
        VoiceSocketHelper.sendPkVote(user.id, user.uid);
    }

    private static void kickOutToast(int position, String msg) {
        ToastToolKit.showSafe(msg);
    }

    private static void chairClickEmpty(int position, String msg) {

    }

    private static void chairClickToast(int position, String msg) {
        ToastToolKit.showSafe(msg);
    }

    @Override
    public void refreshPKBtn() {
        PKInfo info = VoiceRoomDataSourceManager.getInstance().getPKInfo();
        boolean enable = VoiceRoomConfig.getRight().canPK() && !VoiceRoomConfig.isSpyRoom();
        // Any entry in the voted info counts as having voted, whether or not it is for this seat.
        boolean hasVoted = info != null && !info.getVoted_info().isEmpty();
        boolean joinPK = (info != null) && (this.user != null) && (info.isParticipants(this.user.id) || info.isAnimParticipants(this.user.id));
        if (enable && isSated && joinPK) {
            if (info.isVotePK()) {
                if (PositionHelper.isSelf(this.user.id)) {
                    chairUI.showPKVotedGray();
                } else {
                    if (hasVoted) {
                        if (info.isVotedToHe(this.user.uid)) {
                            chairUI.showPKVoted();
                        } else {
                            chairUI.showPKVotedGray();
                        }
                    } else {
                        chairUI.showPKVoteCan(this::sendPkVote);
                    }
                }
            } else {
                chairUI.showPKPopular();
            }
        } else {
            hidePKVoteBtn();
        }
    }

    @Override
    public void hidePKVoteBtn() {
        chairUI.hidePkVoteBtn();
    }

    @Override
    public void setSeatDecor(boolean isSweety, boolean isBan) {
        if (isSweety) {
            if (mPosition == VoiceRoomConfig.getSweetySeat() || mPosition == 0) {
                chairUI.ivHead.setImageResource(R.drawable.ic_chair_sweety);
            } else {
                chairUI.ivHead.setImageResource(R.mipmap.ico_voice_add);
            }
        } else {
            chairUI.ivHead.setImageResource(R.mipmap.ico_voice_add);
        }
    }

    @Override
    public void setSeatDecor(String path, boolean isSweety) {
        // The path is stored even when the seat is occupied, so a later downSeat or unLockSeat
        // shows it. The image itself changes only for an empty seat, and a locked seat keeps its
        // lock image.
        this.decorPath = path;
        if (isSweety) {
            if (!isSated) {
                if (!isLocked) {
                    if (VoiceRoomConfig.getSweety()) {
                        if (mPosition == VoiceRoomConfig.getSweetySeat() || mPosition == 0) {
                            chairUI.ivHead.setImageResource(R.drawable.ic_chair_sweety);
                        } else {
                            chairUI.ivHead.setImageResource(R.mipmap.ico_voice_add);
                        }
                    } else {
                        chairUI.ivHead.setImageResource(R.mipmap.ico_voice_add);
                    }
                } else {
                    setHeadSated();
                }
            }
        } else {
            if (!isSated) {
                if (!isLocked) {
                    loadImageWithDecor(path, R.mipmap.ico_voice_add);
                } else {
                    setHeadSated();
                }
            }
        }
    }

    public VoiceChairUINew getChairUI() {
        return chairUI;
    }

    /*
     * Shows the empty-seat image: the sweety icon on sweety seats, the given resource on seat 0,
     * otherwise the decor file with the resource as fallback.
     */
    private void loadImageWithDecor(String decorPath, int descriptorResId) {
        // Images go to the real head image inside the head view. Any exception, such as one from
        // building the File, is printed and the current image stays.
        try {
            if (VoiceRoomConfig.getSweety()) {
                if (mPosition == 0 || mPosition == VoiceRoomConfig.getSweetySeat()) {
                    chairUI.ivHead.getRealHeadImage().setImageResource(R.drawable.ic_chair_sweety);
                    return;
                }
            } else if (mPosition == 0) {
                chairUI.ivHead.getRealHeadImage().setImageResource(descriptorResId);
                return;
            }
            PicassoUtils.loadFile(new File(decorPath), chairUI.ivHead.getRealHeadImage(), descriptorResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
