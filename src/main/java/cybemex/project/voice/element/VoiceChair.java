/*
 * Drives one seat in a voice room. It holds the seat's occupant and its flags (locked, seated,
 * mic-banned, free-style, plus the local user's master and admin rights), draws them through a
 * VoiceChairUI, and turns taps into room socket commands. Room state comes in through the
 * RoomChair callbacks (refresh, upSeat, downSeat, lockSeat, speak, updateStatus and the rest),
 * which change the flags and then redraw. User actions go out through onChairClick and the
 * VoiceSeatDialog menu it builds; most menu actions first check the socket and, for seat
 * operations, that no spy game is running. State about the local user is mirrored into the shared
 * PersonalData, and VoiceRoomConfig's on-seat count rises and falls as occupants arrive and leave.
 */
package cybemex.project.voice.element;

import cybemex.project.common.PersonalDataHelper;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.garteria.picture.GlideCallback;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.nornedex.GlobalUserState;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.effect.PlayerEffectEvents;
import cybemex.project.common.effect.SeatEffectHelper;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.common.api.UserInfoApi;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.TemporaryConversationDialog;
import cybemex.project.voice.dialog.VoiceSeatDialog;
import cybemex.project.voice.gif.BasicComponent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.utils.SystemScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance per seat index. The constructor subscribes it to the greenrobot EventBus and to
 * RxToolKit listeners, so destroy must be called when the seat view goes away.
 */
public class VoiceChair extends BasicComponent implements RoomChair {

    private static final String TAG = "VoiceChair";

    /**
     * Current or most recent occupant. downSeat does not null it, so after someone leaves it still
     * holds that person until refresh, upSeat or reset replaces it. Several guards compare
     * user.position with mPosition to tell whether the occupant still sits here.
     */
    public EnterRoomResult.EnterRoomUserItem user;
    /**
     * Zero-based seat index. Socket lock and unlock messages send mPosition + 1.
     */
    private int mPosition;
    /**
     * Destination passed to downSeat. It equals mPosition except while downSeat runs, so
     * closeFreeStyle can tell when the leave used the value -101.
     */
    private int desPosition;

    private Context mContext;

    /**
     * Every visual change goes through this helper; it is created from the same container and
     * position.
     */
    private VoiceChairUI chairUI;

    /**
     * At most one seat menu per chair. Both showPopWindow and showUnSeatWindow dismiss and replace
     * it.
     */
    private VoiceSeatDialog voiceSeatDialog;

    /**
     * While true, refresh and upSeat are ignored, and mic or free-style changes leave the UI and
     * flags untouched.
     */
    private boolean isLocked = false;
    /**
     * True only between upSeat and downSeat or reset; refresh never sets it.
     */
    private boolean isSated = false;

    private boolean isBanMic = false;
    private boolean isFreeStyle = false;

    /**
     * These describe the local user's rights, not the occupant's. onChairClick reads them again
     * from PositionHelper on every tap, and reset clears them.
     */
    private boolean isMaster = false;
    private boolean isAdmin = false;

    /**
     * When true, it lets the guards in canDownSeat, canUnSpeak, canOpenMic and canCloseFreeStyle
     * pass even if the occupant's position no longer matches. downSeat and reset clear it.
     */
    private boolean canDownSeat = false;

    /**
     * Takes its Context from the container; dialogs and image loads use that Context later.
     */
    public VoiceChair(ViewGroup container, int position) {
        this.mPosition = position;
        desPosition = mPosition;
        mContext = container.getContext();
        chairUI = new VoiceChairUI(container, position);
        // greenrobot throws on register if the class has no @Subscribe method; onEvent below meets
        // that rule.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initListener();
    }


    /**
     * Sets up socket state, room events and view clicks. All three only attach listeners, so their
     * order does not matter.
     */
    private void initListener() {
        initSocketListener();
        initEventListener();
        initViewListener();
    }

    private void initSocketListener() {
        // When the socket reports a disconnect, the seat's local speaking, mic, free-style and
        // singing visuals are stopped through onPause. Nothing is sent to the server.
        RxToolKit.forObject(VoiceEvent.SocketStateEvent.class, this)
                .action((data) -> {
                    if (!data.connected) {
                        onPause();
                    }
                })
                .build();

    }

    private void initEventListener() {
        // Every chair receives the event, but only the chair whose index matches acts. It sends an
        // unlock first, so a locked target seat is open before the force-seat moves the user from
        // event.user.position to here.
        RxToolKit.forObject(VoiceEvent.ForceSeatEvent.class, this)
                .action(event -> {
                    if (event.position == mPosition) {
                        RoomSocketEngineHelper.sendPositionMessage("unlock", mPosition + 1);
                        RoomSocketEngineHelper.sendForceSeat(event.user.id, event.user.position, mPosition);
                    }
                })
                .register();

    }


    private void initViewListener() {
        setOnChairClickListener();
        // Prepare, vote and end-speech buttons call their socket helpers directly; none of them
        // checks the connection.
        chairUI.setOnPrepareClickListener(v -> clickPrepare());
        chairUI.setOnVoteClickListener(v -> vote(mPosition));
        chairUI.setEndSpeechListener(v -> sendEndSpeech());
    }

    private void setOnChairClickListener() {
        chairUI.setOnChairClickListener(v -> {
            onChairClick();
        });
    }

    /**
     * Decides between a toast, sitting down directly, or opening the seat menu. Example: an
     * ordinary user tapping a locked seat gets the locked toast. On an empty, unlocked seat, that
     * user reaches the last branch and sends sendUpSeat. An admin who is not master, tapping an
     * empty, unlocked seat while not already a player, also sits down directly.
     */
    private void onChairClick() {
        // With no local profile, the tap does nothing at all.
        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null) {
            isMaster = PositionHelper.isMaster();
            isAdmin = PositionHelper.isAdmin();
            if ((!isMaster && isLocked && !isAdmin)) {
                showTips();
            } else if (isLocked || isSated || isMaster || isAdmin) {
                //游戏中不能操作空座位
                if (!VoiceRoomConfig.isSpyRoom() || !VoiceRoomConfig.isIsPlaying() || isSated) {
                    // judgeSocketConnect, isCanOpSeat and canUpSeat may each show a toast, and &&
                    // stops at the first false. So if the socket is down, the disconnect toast
                    // shows and the menu still opens through the else branch.
                    if (isAdmin && !isMaster && !isSated && !PositionHelper.isPlayer(data.getSelfPosition())
                            && judgeSocketConnect() && isCanOpSeat() && canUpSeat() && !isLocked) {
                        RoomSocketEngineHelper.sendUpSeat(mPosition, voiceUserInfoResult -> {

                        }, msg -> {
                            ToastToolKit.showSafe(msg);
                        });
                    } else {
                        // An empty seat passes "" as the user id to the menu.
                        showPopWindow(user == null ? "" : user.id);
                    }
                }
            } else {
                //坐下
                if ((!VoiceRoomConfig.isSpyRoom() || !VoiceRoomConfig.isIsPlaying()) && judgeSocketConnect()) {
                    if (isCanOpSeat() && canUpSeat()) {
                        RoomSocketEngineHelper.sendUpSeat(mPosition, voiceUserInfoResult -> {

                        }, msg -> {
                            ToastToolKit.showSafe(msg);
                        });
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the menu on each call from a snapshot of the current flags. The click listeners
     * read the chair's fields when they fire, not when the menu is built. Most actions dismiss the
     * menu at the end; an early return (tourist or blacklist checks) leaves it open with only the
     * toast shown.
     */
    private void showPopWindow(String userId) {
        if (voiceSeatDialog != null) {
            if (voiceSeatDialog.isShowing()) {
                voiceSeatDialog.dismiss();
            }
            voiceSeatDialog = null;
        }
        voiceSeatDialog = new VoiceSeatDialog(mContext, userId);
        voiceSeatDialog.setMaster(isMaster);
        voiceSeatDialog.setAdmin(isAdmin);
        voiceSeatDialog.setLocked(isLocked);
        voiceSeatDialog.setSeated(isSated);
        voiceSeatDialog.setBanMic(isBanMic);
        voiceSeatDialog.setFreeStyle(isFreeStyle);
        voiceSeatDialog.setPosition(mPosition);
        voiceSeatDialog.setPosition(mPosition);
        if (user != null) {
            voiceSeatDialog.setKtv(user.canSing || user.isSing);
        } else {
            voiceSeatDialog.setKtv(false);
        }
        if (user == null) {
            voiceSeatDialog.setSelf(false);
        } else {
            boolean isSelf = PositionHelper.isSelf(user.id);
            voiceSeatDialog.setSelf(isSelf);
        }
        // Moving another user onto this seat works only if the seat is empty. It is published as a
        // CarryUpSeatEvent for another component to handle; an occupied seat shows the seated
        // toast instead.
        voiceSeatDialog.setOnCarryUpSeatListener(v -> {
            if (judgeSocketConnect()) {
                if (!isSated) {
                    if (isCanOpSeat()) {
                        RxToolKit.post(new VoiceEvent.CarryUpSeatEvent(mPosition));
                    }
                } else {
                    showSeated();
                }
            }
            voiceSeatDialog.dismiss();
        });
        voiceSeatDialog.setOnSetDownSeatListener(v -> {
            if (judgeSocketConnect()) {
                if (isSated) {
                    if (isCanOpSeat()) {
                        RoomSocketEngineHelper.sendDownSeat(mPosition);
                    }
                } else {
                    showNoSeated();
                }
            }
            voiceSeatDialog.dismiss();
        });
        // Leaving one's own seat runs in order: cancel readiness, stop the outgoing mic, then send
        // the down-seat request.
        voiceSeatDialog.setOnDownSeatListener(v -> {
            if (judgeSocketConnect() && isCanOpSeat()) {
                sendUnPrepare();
                RoomSocketEngineHelper.endSpeak();
                RoomSocketEngineHelper.sendDownSeat(mPosition);
            }
            voiceSeatDialog.dismiss();
        });
        // Kicking needs an occupant. It is refused with a toast when the occupant is the room
        // owner and the room is purchased.
        voiceSeatDialog.setOnKickOutListener(v -> {
            if (judgeSocketConnect()) {
                if (isSated && user != null) {
                    if (isCanOpSeat()) {
                        if (TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId())
                                && VoiceRoomConfig.isIsPurchased()) {
                            ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_voice_can_not_kick_deed_owner));
                        } else {
                            RoomSocketEngineHelper.kickOut(user.id);
                        }
                    }
                } else {
                    showNoSeated();
                }
            }
            voiceSeatDialog.dismiss();
        });
        // An occupant is removed before the lock message, so the seat is emptied and then locked,
        // using the 1-based index.
        voiceSeatDialog.setOnLockSeatListener(v -> {
            if (judgeSocketConnect()) {
                if (isCanOpSeat()) {
                    RoomSocketEngineHelper.sendDownSeat(mPosition);
                    RoomSocketEngineHelper.sendPositionMessage("lock", mPosition + 1);
                }
            }
            voiceSeatDialog.dismiss();
        });
        voiceSeatDialog.setOnUnLockSeatListener(v -> {
            if (judgeSocketConnect()) {
                if (isCanOpSeat()) {
                    RoomSocketEngineHelper.sendPositionMessage("unlock", mPosition + 1);
                }
            }
            voiceSeatDialog.dismiss();
        });
        // Tourist ids are refused with a toast, and the return leaves the menu open.
        voiceSeatDialog.setOnPersonalInfoListener(v -> {
            if (judgeSocketConnect()) {
                if (Utils.checkUserIdIsTourist(user.id)) {
                    ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_login_info));
                    return;
                }
                PersonalInfoActivity.Launch(mContext, user.id);
            }
            voiceSeatDialog.dismiss();
        });
        // Two tourist checks in order: the local user must not be a tourist, and neither may the
        // occupant. Each failure returns before the menu is dismissed.
        voiceSeatDialog.setOnSendGiftListener(v -> {
            if (judgeSocketConnect()) {
                if (GlobalUserState.getGlobalState().isTourist()) {
                    ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_login_send_gift));
                    return;
                }
                if (Utils.checkUserIdIsTourist(user.id)) {
                    ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_login_send_gift_2));
                    return;
                }
                ExhibitionsActivity.launch(mContext, user.id, user.name, user.sex, user.avatar, user.position);
            }
            voiceSeatDialog.dismiss();
        });
        // No connection check here. The menu is closed through postSafely in each of the three
        // outcome callbacks, so it closes whatever the request result.
        voiceSeatDialog.setOnAddFriendListener(view -> {
            UserInfoApi.addFriend(user.id
                    , (result) -> {
                        postSafely(() -> voiceSeatDialog.dismiss());
                    }, (msg) -> {
                        postSafely(() -> voiceSeatDialog.dismiss());
                    }
                    , (msg) -> {
                        postSafely(() -> voiceSeatDialog.dismiss());
                    });
        });
        // Ban is sent only if the mic is not already banned; unban, below, only if it is. So a
        // repeated tap sends nothing.
        voiceSeatDialog.setOnBanSeatListener(v -> {
            if (judgeSocketConnect()) {
                if (isSated) {
                    if (!isBanMic && isCanOpSeat()) {
                        RoomSocketEngineHelper.sendBanMic(mPosition);
                    }
                } else {
                    showNoSeated();
                }
            }
            voiceSeatDialog.dismiss();
        });
        voiceSeatDialog.setOnUnBanSeatListener(v -> {
            if (judgeSocketConnect()) {
                if (isSated) {
                    if (isBanMic && isCanOpSeat()) {
                        RoomSocketEngineHelper.sendUnBanMic(mPosition);
                    }
                } else {
                    showNoSeated();
                }
            }
            voiceSeatDialog.dismiss();
        });
        // Free mode is requested through VoiceSocketHelper, but ending it goes straight to
        // RoomSocketEngineHelper.sendUnFreeStyle.
        voiceSeatDialog.setOnFreeStyleListener(v -> {
            if (judgeSocketConnect()) {
                if (isSated) {
                    if (isCanOpSeat()) {
                        //发送申请自由模式
                        VoiceSocketHelper.requestFreeMode(mPosition);
                    }
                } else {
                    showNoSeated();
                }
            }
            voiceSeatDialog.dismiss();
        });
        voiceSeatDialog.setOnUnFreeStyleListener(v -> {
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
        });
        // Grants singing to the occupant by id. The matching close action sends sendStopSing with
        // no id.
        voiceSeatDialog.setOnOpenKtvListener(v -> {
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
        });
        voiceSeatDialog.setOnCloseKtvListener(v -> {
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
        });
        // Opens a new temporary chat only when none is showing. A blacklisted occupant gets a
        // toast, and the return keeps the menu open.
        voiceSeatDialog.setOnTemporaryMsgListener(v -> {
            if (judgeSocketConnect()) {
                if (temporaryConversationDialog == null || !temporaryConversationDialog.isShowing()) {
                    if (user != null) {
                        if (AppLifecycleDataStore.INSTANCE.getBlackListManager().isBlacklisted(user.id)) {
                            ToastToolKit.showRes(AppResources.StringRes.user_info_block_hint);
                            return;
                        }
                        temporaryConversationDialog = new TemporaryConversationDialog(mContext, user);
                        temporaryConversationDialog.show();
                    }

                }
            }
            voiceSeatDialog.dismiss();
        });
        // Hands room ownership to the occupant's position and id; the boolean is passed as false,
        // exactly as in showUnSeatWindow.
        voiceSeatDialog.setOnChangeMaster(v -> {
            if (judgeSocketConnect()) {
                RoomSocketEngineHelper.sendHandOverRoomOwner(user.position, user.id, false);
            }
            voiceSeatDialog.dismiss();
        });
        voiceSeatDialog.setOnCancelClickListener(v -> {
            voiceSeatDialog.dismiss();
        });
        voiceSeatDialog.setCanceledOnTouchOutside(true);
        voiceSeatDialog.build().show();
    }

    /**
     * Shared by both menus, so only one temporary conversation can be open from this chair.
     */
    private TemporaryConversationDialog temporaryConversationDialog;

    /**
     * Redraws the seat for fresh occupant data without requiring the seat to be empty. It is
     * ignored when item is null or the seat is locked.
     */
    @Override
    public void refresh(EnterRoomResult.EnterRoomUserItem item) {
        if (item != null && !isLocked) {
            user = item;
            if (!TextUtils.isEmpty(user.avatar)) {
                // Both callbacks return false, so Glide still applies the loaded avatar itself.
                // They read isSated when the callback runs: if the chair is not seated then, the
                // add icon is posted over the result. On failure, a seated chair falls back to the
                // default head.
                PicassoUtils.loadCallback(mContext, user.avatar, chairUI.ivHead.getRealHeadImage(), new GlideCallback() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (!isSated) {
                            postSafely(() -> chairUI.ivHead.setImageResource(AppResources.ImageRes.ico_voice_add));
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        postSafely(() -> {
                            if (!isSated) {
                                chairUI.ivHead.setImageResource(AppResources.ImageRes.ico_voice_add);
                            } else {
                                chairUI.ivHead.setImageResource(AppResources.ImageRes.default_head);
                            }
                        });
                        return false;
                    }
                });
            } else {
                chairUI.ivHead.setImageResource(AppResources.ImageRes.default_head);
            }
            // The name is padded with a space on each side before display.
            chairUI.tvName.setText(" " + user.name + " ");
            chairUI.tvName.handleVipInfo(user.vipInfo);
            // The on-seat count is incremented only while the seat is not already occupied.
            if (!isSated) {
                VoiceRoomConfig.addOnSeatNumber();
            }
            chairUI.ivHead.setHeadDecorate(user.avatar_box);
            isBanMic = user.isBanMic();
            isFreeStyle = user.isFreeStyle();
            // speak() applies its own checks, so the animation starts only if the chair is also
            // seated, unlocked and not banned.
            if (user.speaking) {
                speak();
            }
            // A ban wins over free style; free style is applied only when the mic is not banned.
            if (user.isBanMic()) {
                banMic();
            } else {
                if (user.isFreeStyle()) {
                    openFreeStyle();
                }
            }
            // updateOffline ends with stopSing, so the KTV block below must run after it for a
            // singing state to survive.
            updateOffline();
            tipPrepare();
            setMasterStatus();
            // Example: canSing and isSing true gives showKTV, hideKTV, sing, so the KTV marker is
            // hidden and the singing state shows. canSing true with isSing false leaves KTV shown
            // and singing stopped. canSing false just hides KTV.
            if (user.canSing) {
                showKTV();
                if (user.isSing) {
                    hideKTV();
                    sing();
                } else {
                    showKTV();
                    stopSing();
                }
            } else {
                hideKTV();
            }
            updateRole(user.audio_role);
        }
    }

    /**
     * Seats a user on an empty, unlocked chair. A second upSeat while seated is ignored, so the
     * on-seat count is raised only once per occupant.
     */
    @Override
    public void upSeat(EnterRoomResult.EnterRoomUserItem item) {
        if (item != null && !isLocked && !isSated) {
            user = item;
            // Set before the avatar request, so the image callbacks see the chair as seated and
            // keep the avatar.
            isSated = true;
            if (!TextUtils.isEmpty(user.avatar)) {
                PicassoUtils.loadCallback(mContext, user.avatar, chairUI.ivHead.getRealHeadImage(), new GlideCallback() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (!isSated) {
                            postSafely(() -> chairUI.ivHead.setImageResource(AppResources.ImageRes.ico_voice_add));
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        postSafely(() -> {
                            if (!isSated) {
                                chairUI.ivHead.setImageResource(AppResources.ImageRes.ico_voice_add);
                            } else {
                                chairUI.ivHead.setImageResource(AppResources.ImageRes.default_head);
                            }
                        });
                        return false;
                    }
                });
            } else {
                chairUI.ivHead.setImageResource(AppResources.ImageRes.default_head);
            }
            chairUI.tvName.setText(" " + user.name + " ");
            chairUI.tvName.handleVipInfo(user.vipInfo);
            VoiceRoomConfig.addOnSeatNumber();
            chairUI.ivHead.setHeadDecorate(user.avatar_box);
            isBanMic = user.isBanMic();
            isFreeStyle = user.isFreeStyle();
            if (user.speaking) {
                speak();
            }
            if (user.isBanMic()) {
                banMic();
            } else {
                if (user.isFreeStyle()) {
                    openFreeStyle();
                }
            }
            updateOffline();
            tipPrepare();
            setMasterStatus();
            if (user.canSing) {
                showKTV();
                if (user.isSing) {
                    hideKTV();
                    sing();
                } else {
                    showKTV();
                    stopSing();
                }
            } else {
                hideKTV();
            }
            updateRole(user.audio_role);
        }
    }

    /**
     * Clears the seat when its occupant leaves. des is stored in desPosition only for this call,
     * so closeFreeStyle can see -101; it is restored to mPosition before the end. When des is -101
     * and the occupant was in free state, endSpeak, closeFreeStyle's unSpeak and the unprepare
     * message are all skipped.
     */
    @Override
    public void downSeat(int des) {
        if (!canDownSeat()) {
            return;
        }
        chairUI.ivHead.setImageResource(AppResources.ImageRes.ico_voice_add);
        chairUI.ivHead.clearHeadDecorate();
        chairUI.tvName.setText("");
        VoiceRoomConfig.subOnSeatNumber();
        this.desPosition = des;
        // "free" is the state written by openFreeStyle.
        boolean isFreeStyleNow = TextUtils.equals(user.state, "free");
        if (!(isFreeStyleNow && desPosition == -101)) {
            PersonalData data = PersonalDataHelper.getPersonalData();
            if (data != null && data.getSelfPosition() == mPosition) {
                RoomSocketEngineHelper.endSpeak();
            }
        }
        // These run before isSated is cleared. Their guards check only the occupant's position, so
        // they still see the leaving user.
        unSpeak();
        openMic();
        closeFreeStyle();
        if (des != -101) {
            sendUnPrepare();
        }
        clearPrepareUI();
        desPosition = mPosition;
        isSated = false;
        canDownSeat = false;
        // Announces the seat change on the EventBus and to SeatEffectHelper, so the room can clear
        // effects drawn on this position.
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new PlayerEffectEvents.PositionEvent(mPosition));
        SeatEffectHelper.onSeatCleared(mPosition);
        hideKTV();
        stopSing();
        updateRole(0);
    }


    /**
     * Example: the occupant moved and now has user.position == 3 while this chair is 2, so this
     * returns false and a stale downSeat for chair 2 leaves it untouched.
     */
    private boolean canDownSeat() {
        return canDownSeat || (user != null && user.position == mPosition && isSated);
    }

    /**
     * Repeated calls do nothing. The occupant and isSated are not cleared here; the menu's lock
     * action sends a down-seat before locking for that reason. A PositionEvent is posted, the same
     * as in downSeat.
     */
    @Override
    public void lockSeat() {
        if (!isLocked) {
            chairUI.ivHead.setImageResource(AppResources.ImageRes.lock_voice_chair);
            chairUI.ivHead.clearHeadDecorate();
            isLocked = true;
            org.greenrobot.eventbus.EventBus.getDefault()
                    .post(new PlayerEffectEvents.PositionEvent(mPosition));
            updateRole(0);
        }
    }

    /**
     * Only restores the empty-seat icon; a previous occupant is not redrawn.
     */
    @Override
    public void unLockSeat() {
        if (isLocked) {
            chairUI.ivHead.setImageResource(AppResources.ImageRes.ico_voice_add);
            chairUI.ivHead.clearHeadDecorate();
            isLocked = false;
        }
    }

    @Override
    public void speak() {
        if (user != null && isSated && !isLocked && !isBanMic) {
            startAnimation();
        }
    }

    /**
     * If this is the local user's seat, it posts SpeakViewEvent(1); openFreeStyle pairs that value
     * with endSpeak and 0 with startSpeak. The occupant's speaking flag is cleared and the
     * animation stopped.
     */
    @Override
    public void unSpeak() {
        if (canUnSpeak()) {
            if (PositionHelper.isSelfPosition(mPosition)) {
                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
            }
            user.speaking = false;
            stopAnimation();
        }
    }

    /**
     * Unlike canDownSeat, this does not require isSated.
     */
    private boolean canUnSpeak() {
        return canDownSeat || (user != null && user.position == mPosition);
    }

    /**
     * Stops any running frame animation first, then picks the singing drawable only in a KTV room
     * while MusicCompanyConfig reports singing. The cast to AnimationDrawable sits inside the try,
     * so a drawable of another type is printed and skipped.
     */
    private void startAnimation() {
        stopAnimation();
        try {
            if (VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing) {
                chairUI.ivSpeak.setImageResource(AppResources.DrawableRes.drawable_bg_music_mic_sing);
            } else {
                chairUI.ivSpeak.setImageResource(AppResources.DrawableRes.drawable_bg_voice_mic);
            }
            chairUI.llSpeakContainer.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) chairUI.ivSpeak.getDrawable();
            if (drawable != null) {
                drawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: it stops the current frame animation, if any, and hides the
     * speaking container.
     */
    private void stopAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) chairUI.ivSpeak.getDrawable();
        if (drawable != null) {
            drawable.stop();
        }
        chairUI.llSpeakContainer.setVisibility(View.GONE);
    }

    /**
     * Never applied when the occupant's position is 0. Free style is closed first when the
     * occupant sits here; the ban UI and flags change only on an unlocked seat.
     */
    @Override
    public void banMic() {
        if (user != null && user.position != 0) {
            if (user != null && user.position == mPosition) {
                closeFreeStyle();
            }
            if (!isLocked) {
                chairUI.banMic();
                isBanMic = true;
                isFreeStyle = false;
            }
        }
    }

    /**
     * Only a local UI and flag change; no socket message is sent.
     */
    @Override
    public void openMic() {
        if (canOpenMic() && !isLocked) {
            chairUI.openMic();
            isBanMic = false;
        }
    }

    private boolean canOpenMic() {
        return canDownSeat || (user != null && user.position == mPosition);
    }

    /**
     * For the local user there are three cases. If not yet in free style, speaking starts and is
     * marked. If in free style but not speaking, speaking ends. If in free style and speaking,
     * startSpeak is sent again. AudioServerEvent(1) is posted in all three, and the local
     * PersonalData then records free style on and ban off.
     */
    @Override
    public void openFreeStyle() {
        if (user != null && user.position == mPosition) {
            openMic();
            // downSeat and onResume read this value.
            user.state = "free";
            PersonalData data = PersonalDataHelper.getPersonalData();
            if (data != null && PositionHelper.isSelf(user.id)) {
                if (!data.isFreeStyle()) {
                    RxToolKit.post(new ServerEvent.AudioServerEvent(1));
                    //发送麦
                    RoomSocketEngineHelper.startSpeak();
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
                    PersonalDataHelper.getPersonalData().setSpeaking(true);
                } else if (!data.isSpeaking()) {
                    RxToolKit.post(new ServerEvent.AudioServerEvent(1));
                    //结束发言
                    RoomSocketEngineHelper.endSpeak();
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                } else {
                    RxToolKit.post(new ServerEvent.AudioServerEvent(1));
                    //发送麦
                    RoomSocketEngineHelper.startSpeak();
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
                }
                PersonalDataHelper.getPersonalData().setFreeStyle(true);
                PersonalDataHelper.getPersonalData().setBanMic(false);
            }
        }
        // This UI step runs on any unlocked chair, even when the occupant check above failed.
        if (!isLocked) {
            chairUI.openFreeStyle();
            isFreeStyle = true;
            isBanMic = false;
        }
    }

    /**
     * When called from downSeat with desPosition -101, unSpeak and the local free-style reset are
     * skipped, but the UI still closes free style.
     */
    @Override
    public void closeFreeStyle() {
        if (canCloseFreeStyle()) {
            // The local PersonalData flag is reset only if the occupant's position matches the
            // local user's seat.
            if (desPosition != -101) {
                unSpeak();
                if (user.position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                    PersonalDataHelper.getPersonalData().setFreeStyle(false);
                }
            }
            if (!isLocked) {
                chairUI.closeFreeStyle();
                stopAnimation();
                isFreeStyle = false;
            }
        }
    }

    private boolean canCloseFreeStyle() {
        return canDownSeat || (user != null && user.position == mPosition);
    }

    @Override
    public void likeRoom() {
        chairUI.likeRoom();
    }

    /**
     * An unprepared occupant gets the prepare prompt only on the local user's own seat. A prepared
     * occupant, in a spy room not yet playing, is drawn prepared through updateStatus(10001),
     * which leads to handlePrepare.
     */
    @Override
    public void tipPrepare() {
        if (user != null && isSated) {
            if (!user.prepared) {
                if (PositionHelper.isSelfPosition(mPosition)) {
                    chairUI.tipPrepare();
                }
            } else {
                if (VoiceRoomConfig.isSpyRoom() && !VoiceRoomConfig.isIsPlaying()) {
                    updateStatus(10001);
                }
            }
        }
    }

    /**
     * Applies only to the master's seat in a spy room that is not playing. Configuring maps to
     * 20001 (momentSetting) and configured to 20002 (momentSetFinished); if neither holds, nothing
     * changes.
     */
    private void setMasterStatus() {
        if (VoiceRoomConfig.isSpyRoom() && !VoiceRoomConfig.isIsPlaying()) {
            if (PositionHelper.isMaster(mPosition)) {
                if (VoiceRoomConfig.SpyConfig.isIsConfiging()) {
                    updateStatus(20001);
                } else if (VoiceRoomConfig.SpyConfig.isIsConfiged()) {
                    updateStatus(20002);
                }
            }
        }
    }


    /**
     * 更新离线状态
     */
    private void updateOffline() {
        // The local user is never shown as offline; their own offline flags are cleared instead.
        // stopSing runs even when there is no occupant.
        if (user != null) {
            if (PositionHelper.isSelf(user.id)) {
                chairUI.hideUserStatus();
                user.is_disconnected = false;
                PersonalDataHelper.getPersonalData().setOffline(false);
            } else {
                if (user.is_disconnected) {
                    handleOffline();
                } else {
                    chairUI.hideUserStatus();
                }
            }
        }
        stopSing();
    }

    /**
     * Clears the prepared UI and flag. The shared PersonalData is updated only when the occupant's
     * position is the local user's.
     */
    @Override
    public void unPrepare() {
        clearPrepareUI();
        if (user != null) {
            user.prepared = false;
            if (PositionHelper.isSelfPosition(user.position)) {
                PersonalDataHelper.getPersonalData().setPrepared(false);
            }
        }
    }

    /**
     * 清空Prepare状态UI
     */
    private void clearPrepareUI() {
        chairUI.clearStatus();
        chairUI.clearTipPrepare();
    }

    /**
     * 发送取消准备
     */
    private void sendUnPrepare() {
        // Only the local user's own seat sends the spy-game unprepare message.
        if (PositionHelper.isSelfPosition(mPosition)) {
            VoiceSocketHelper.sendSpyGameUnPrepare();
        }
    }

    public void clickPrepare() {
        VoiceSocketHelper.sendSpyGamePrepare();
    }


    /**
     * Status 10003 marks the occupant offline before the check below, so the switch is then
     * skipped. Out or disconnected occupants ignore every other status. Unknown codes fall to
     * momentNothing. Nothing happens without an occupant.
     */
    @Override
    public void updateStatus(int status) {
        if (user != null) {
            if (status == 10003) {
                handleOffline();
            }
            if (user.is_disconnected || user.isOut) {
                return;
            }
            switch (status) {
                case 10001:
                    handlePrepare();
                    break;
                case 10002:
                    chairUI.momentVote();
                    break;
                case 20001:
                    chairUI.momentSetting();
                    break;
                case 20002:
                    chairUI.momentSetFinished();
                    break;
                default:
                    chairUI.momentNothing();
                    break;
            }
        }
    }

    /**
     * 处理离线
     */
    private void handleOffline() {
        chairUI.momentOffLine();
        if (user != null) {
            user.is_disconnected = true;
        }
    }

    /**
     * The local PersonalData is marked prepared only when the occupant sits at the local user's
     * seat.
     */
    private void handlePrepare() {
        if (user != null) {
            chairUI.momentPrepare();
            user.prepared = true;
            PersonalData data = PersonalDataHelper.getPersonalData();
            if (user.position == data.getSelfPosition()) {
                data.setPrepared(true);
            }
        }
    }

    /**
     * Sends the given position; the vote button passes this chair's mPosition.
     */
    public void vote(int position) {
        VoiceSocketHelper.sendSpyGameVote(position);
    }

    public void sendEndSpeech() {
        VoiceSocketHelper.sendEndSpeech();
    }

    /**
     * Eliminated occupants get no vote UI. The hide is scheduled with postDelaySafely after time,
     * which is passed through unchanged.
     */
    @Override
    public void showVote(int time) {
        if (user != null && !user.isOut) {
            chairUI.showVote();
            //时间到，则重置
            postDelaySafely(() -> {
                chairUI.hideVote();
            }, time);
        }

    }

    @Override
    public void endSpeech() {
        chairUI.endSpeech();
    }

    @Override
    public void hideVote() {
        chairUI.hideVote();
    }

    @Override
    public void clearVoteInfo() {
        chairUI.clearVoteInfo();
    }

    @Override
    public void beVote(int num) {
        chairUI.beVote(num);
    }

    @Override
    public void hideReady() {
        chairUI.hideReady();
    }


    /**
     * An offline marker stays visible; the status is hidden only for an empty seat or a connected
     * occupant.
     */
    @Override
    public void hideStatus() {
        if (user == null || !user.is_disconnected) {
            chairUI.hideUserStatus();
        }
    }

    /**
     * Resets prepared and out for the occupant and, on the local user's seat, in PersonalData.
     * is_disconnected is left as it is.
     */
    @Override
    public void resetStatus() {
        if (user != null) {
            user.prepared = false;
            user.isOut = false;
            if (PositionHelper.isSelf(user.id)) {
                PersonalDataHelper.getPersonalData().setPrepared(false);
                PersonalDataHelper.getPersonalData().setOut(false);
            }
        }
        chairUI.clearStatus();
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
    public void sing() {
        chairUI.sing();
    }

    @Override
    public void stopSing() {
        chairUI.stopSing();
    }

    /**
     * Turn highlights are skipped for eliminated occupants.
     */
    @Override
    public void turns(int position) {
        if (user != null && !user.isOut) {
            chairUI.turns(position);
        }
    }

    /**
     * The out UI is drawn even with no occupant; the flags change only when one is present.
     */
    @Override
    public void out() {
        chairUI.out();
        if (user != null) {
            user.isOut = true;
            if (PositionHelper.isSelf(user.id)) {
                PersonalDataHelper.getPersonalData().setOut(true);
            }
        }
    }

    /**
     * Hides the status, restores the spy-room state, then clears the offline flag for the occupant
     * and, if that is the local user, in PersonalData.
     */
    @Override
    public void reConnected() {
        chairUI.hideUserStatus();
        restoreStatus();
        if (user != null) {
            user.is_disconnected = false;
            if (PositionHelper.isSelf(user.id)) {
                PersonalDataHelper.getPersonalData().setOffline(false);
            }
        }
    }

    /**
     * 重连后恢复状态
     */
    private void restoreStatus() {
        if (user == null) {
            return;
        }
        // Only matters before a spy game starts. The master seat redraws config progress; other
        // seats redraw prepared or the prepare prompt.
        if (VoiceRoomConfig.isSpyRoom() && !VoiceRoomConfig.isIsPlaying()) {
            if (PositionHelper.isMaster(mPosition)) {
                setMasterStatus();
            } else {
                if (user.prepared) {
                    handlePrepare();
                } else {
                    tipPrepare();
                }
            }
        }
    }

    /**
     * Clears the UI and every flag, and drops the occupant. Unlike downSeat, it neither changes
     * VoiceRoomConfig's on-seat count nor sends any message.
     */
    @Override
    public void reset() {
        chairUI.ivHead.setImageResource(AppResources.ImageRes.ico_voice_add);
        chairUI.ivHead.clearHeadDecorate();
        chairUI.tvName.setText("");
        stopAnimation();
        chairUI.openMic();
        chairUI.closeFreeStyle();
        chairUI.clearTipPrepare();
        chairUI.clearStatus();
        isMaster = false;
        isAdmin = false;
        isLocked = false;
        isSated = false;
        isBanMic = false;
        isFreeStyle = false;
        canDownSeat = false;
        user = null;
    }

    /**
     * Restarts the animation only for a free-style occupant still seated here and marked speaking.
     */
    @Override
    public void onResume() {
        if (user != null && user.position == mPosition && TextUtils.equals(user.state, "free") && user.speaking) {
            startAnimation();
        }
    }


    /**
     * The UI part of closeFreeStyle, without unSpeak or any PersonalData change.
     */
    private void closeFree() {
        if (!isLocked) {
            chairUI.closeFreeStyle();
            stopAnimation();
            isFreeStyle = false;
        }
    }

    /**
     * Called on socket disconnect. It resets only local visuals and flags and sends nothing.
     */
    @Override
    public void onPause() {
        unSpeak();
        openMic();
        closeFree();
        stopAnimation();
        stopSing();
    }

    /**
     * Returns the user container's top-left corner in screen pixels. Below API 21 the status bar
     * height is subtracted from y. Example: location (120, 300) with a 50-pixel bar gives (120,
     * 250).
     */
    @Override
    public PointF getPositionOnScreen() {
        int[] location = new int[2];
        chairUI.userContainer.getLocationOnScreen(location);
        if (Build.VERSION.SDK_INT < 21)
            location[1] -= SystemScreenUtils.getStatusBarHeight();
        return new PointF(location[0], location[1]);
    }

    @Override
    public PointF getEmotionHeadPositionOnScreen() {
        int[] location = new int[2];
        chairUI.ivHead.getLocationOnScreen(location);
        if (Build.VERSION.SDK_INT < 21)
            location[1] -= SystemScreenUtils.getStatusBarHeight();
        return new PointF(location[0], location[1]);
    }

    @Override
    public void updateRole(int role) {
        chairUI.updateUserRole(role);
    }

    /**
     * View sizes read as 0 until layout has run.
     */
    @Override
    public int getHeadWidth() {
        return chairUI.userContainer.getWidth();
    }

    @Override
    public int getHeadHeight() {
        return chairUI.userContainer.getHeight();
    }

    @Override
    public int getEmotionHeadWidth() {
        return chairUI.ivHead.getWidth();
    }

    @Override
    public int getEmotionHeadHeight() {
        return chairUI.ivHead.getHeight();
    }

    /**
     * Unsubscribes from RxToolKit and EventBus before tearing down the menu, animation and UI, so
     * no event reaches a destroyed chair.
     */
    @Override
    public void destroy() {
        RxToolKit.removeSticky(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.destroy();
        if (voiceSeatDialog != null) {
            if (voiceSeatDialog.isShowing()) {
                voiceSeatDialog.dismiss();
            }
            voiceSeatDialog.destroy();
            voiceSeatDialog = null;
        }
        stopAnimation();
        chairUI.destroy();
    }

    /**
     * Shows a disconnect toast as a side effect, so where it sits in an && chain decides whether
     * the user sees it.
     */
    private boolean judgeSocketConnect() {
        boolean isConnected = VoiceRoomGameSocketManager.getInstance().isConnected();
        if (!isConnected) {
            ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.socket_disconnect));
        }
        return isConnected;
    }

    /**
     * Shows a toast and refuses while a spy game is playing; in any other room state it allows the
     * operation.
     */
    private boolean isCanOpSeat() {
        if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
            ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_voice_playing_can_not_op));
            return false;
        }
        return true;
    }

    /**
     * 大厅中不能上座，KTV房间中演唱者不能换座
     */
    private boolean canUpSeat() {
        // In the lobby it refuses silently, with no toast, unlike the singer case.
        if (!VoiceRoomConfig.isLobby()) {
            if (VoiceRoomConfig.isIsKTV() && PositionHelper.isSinger()) {
                ToastToolKit.showRes(AppResources.StringRes.str_music_singer_can_no_jump_seat);
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Shown when a user with no rights taps a locked seat.
     */
    private void showTips() {
        ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_has_been_locked));
    }

    private void showLocked() {
        ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_lock_no_seat));
    }

    private void showSeated() {
        ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_seated_no_seat));
    }

    private void showNoSeated() {
        ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_has_no_user));
    }

    /**
     * Exposes the UI helper so callers can reach the seat's views.
     */
    public VoiceChairUI getChairUI() {
        return chairUI;
    }

    /**
     * Every chair receives this on the main thread, but only the master's seat opens the window,
     * so one menu appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UnSeatUserEvent event) {
        if (PositionHelper.isMaster(mPosition)) {
            showUnSeatWindow(event);
        }
    }

    /**
     * Finds the user by id through the room data source and does nothing if they are absent. It
     * replaces any open seat menu with a reduced one: not master, seated, unlocked, no controller.
     * All of its actions use the found item, not this chair's occupant.
     */
    private void showUnSeatWindow(VoiceEvent.UnSeatUserEvent event) {
        VoiceRoomDataSourceManager dataSourceManager = VoiceRoomDataSourceManager.getInstance();
        EnterRoomResult.EnterRoomUserItem item = dataSourceManager.findUserById(event.userId);
        if (item != null) {
            if (voiceSeatDialog != null) {
                if (voiceSeatDialog.isShowing()) {
                    voiceSeatDialog.dismiss();
                }
                voiceSeatDialog = null;
            }
            voiceSeatDialog = new VoiceSeatDialog(mContext, item.id);
            voiceSeatDialog.setMaster(false);
            voiceSeatDialog.setSeated(true);
            voiceSeatDialog.setLocked(false);
            voiceSeatDialog.setPosition(item.position);
            voiceSeatDialog.setSelf(PositionHelper.isSelf(item.id));
            voiceSeatDialog.setNeedController(false);
            voiceSeatDialog.setOnPersonalInfoListener(v -> {
                if (judgeSocketConnect()) {
                    if (Utils.checkUserIdIsTourist(item.id)) {
                        ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_login_info));
                        return;
                    }
                    PersonalInfoActivity.Launch(mContext, item.id);
                }
                voiceSeatDialog.dismiss();
            });
            voiceSeatDialog.setOnSendGiftListener(v -> {
                if (judgeSocketConnect()) {
                    if (GlobalUserState.getGlobalState().isTourist()) {
                        ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_login_send_gift));
                        return;
                    }
                    if (Utils.checkUserIdIsTourist(item.id)) {
                        ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_login_send_gift_2));
                        return;
                    }
                    ExhibitionsActivity.launch(mContext, item.id, item.name, item.sex, item.avatar, item.position);
                }
                voiceSeatDialog.dismiss();
            });
            voiceSeatDialog.setOnAddFriendListener(view -> {
                UserInfoApi.addFriend(item.id
                        , (result) -> {
                            postSafely(() -> voiceSeatDialog.dismiss());
                        }, (msg) -> {
                            postSafely(() -> voiceSeatDialog.dismiss());
                        }
                        , (msg) -> {
                            postSafely(() -> voiceSeatDialog.dismiss());
                        });
            });
            voiceSeatDialog.setOnTemporaryMsgListener(v -> {
                if (judgeSocketConnect()) {
                    if (temporaryConversationDialog == null || !temporaryConversationDialog.isShowing()) {
                        if (AppLifecycleDataStore.INSTANCE.getBlackListManager().isBlacklisted(item.id)) {
                            ToastToolKit.showRes(AppResources.StringRes.user_info_block_hint);
                            return;
                        }
                        temporaryConversationDialog = new TemporaryConversationDialog(mContext, item);
                        temporaryConversationDialog.show();
                    }
                }
                voiceSeatDialog.dismiss();
            });
            voiceSeatDialog.setOnChangeMaster(v -> {
                if (judgeSocketConnect()) {
                    RoomSocketEngineHelper.sendHandOverRoomOwner(item.position, item.id, false);
                }
                voiceSeatDialog.dismiss();
            });
            voiceSeatDialog.setOnCancelClickListener(v -> {
                voiceSeatDialog.dismiss();
            });
            voiceSeatDialog.setCanceledOnTouchOutside(true);
            voiceSeatDialog.build().show();
        }
    }
}
