/*
 * Runs the screen of an anonymous voice room on top of a host container. init() inflates the
 * anonymous layout and builds the member, bullet message, bottom view, online list and throwable
 * managers. It then wires click listeners and registers with VoiceRoomDataSourceManager, EventBus,
 * RxToolKit, the room-master LiveData and VoiceServerMessageHandler. Server actions and local
 * state changes reach the UI through mObserverAdapter, which redraws seats and animations and
 * passes mute and speaker flags to the audio engine; music messages go to the separate observer
 * handler that drives the album view. Self state such as mute, speaker, voice type and seat lives
 * in the data source, so UI toggles write it there and wait for the adapter callback to apply it.
 * release() tears down what init() built and clears isInit so init() can run again.
 */
package cybemex.project.voice.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

import cybemex.project.common.base.BaseDialogFragment;
import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.effect.SecondAnimationViewGroup;
import cybemex.project.common.effect.event.RoomEffectConsoleViewEvent;
import cybemex.project.common.effect.event.RoomEffectEvent;
import cybemex.project.common.effect.event.RoomGameEffectsRecordEvent;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.event.RedpacketEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RedPacketResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChangeRoleResult;
import cybemex.project.common.model.action.ServerActionChangeUserState;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionDownSeat;
import cybemex.project.common.model.action.ServerActionForceSeat;
import cybemex.project.common.model.action.ServerActionGMEState;
import cybemex.project.common.model.action.ServerActionJoin;
import cybemex.project.common.model.action.ServerActionKickOut;
import cybemex.project.common.model.action.ServerActionLeave;
import cybemex.project.common.model.action.ServerActionMultiJoin;
import cybemex.project.common.model.action.ServerActionRequestKickOut;
import cybemex.project.common.model.action.ServerActionShowGameEmotion;
import cybemex.project.common.model.action.ServerActionThrowToys;
import cybemex.project.common.model.action.ServerActionUpSeat;
import cybemex.project.common.model.action.ServerActionUpdateRolesPosition;
import cybemex.project.common.model.action.ServerActionUpdateToysCount;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.service.IRedPacketService;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.tool.DialogManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.VipNameView;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.music.MusicStock;
import cybemex.project.music.activity.MusicActivity;
import cybemex.project.music.musiccompany.download.DownLoadAllController;
import cybemex.project.music.view.MusicAlbumView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.anonymous.AnonymousChangeVoiceDialog;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.contextpatch.AnonyFMPatchContext;
import cybemex.project.voice.dialog.AnonymousRoleNameEditDialog;
import cybemex.project.voice.dialog.AnonymousSceneUserDialog;
import cybemex.project.voice.dialog.VoiceSettingPasswordDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.AnonymnousRunAwayRoom;
import cybemex.project.voice.model.AnonymousElopingInfo;
import cybemex.project.voice.model.AnonymousElopingInvite;
import cybemex.project.voice.model.AnonymousElopingResult;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.popwindow.AnonymousRolesPopWindow;
import cybemex.project.voice.popwindow.PopWindowDisplayListener;
import cybemex.project.voice.utils.AnonymousUtils;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.share.CommonShareUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ObfuscationFreeHelpers;
import unnamed.GeneralUtils;
import unnamed.CommonHelper;

/**
 * A VoiceRoomUIComponent whose lifecycle calls (init, onStart, onStop, release) come from the
 * host; nearly every view field is assigned inside init(), so the other methods expect init() to
 * have run first.
 */
public class AnonymousRoomUIComponentImpl extends AbstractSocketMessageHandler
        implements VoiceRoomUIComponent {

    /**
     * 变声弹窗 TAG
     */
    private static final String CHANGE_VOICE_DIALOG = "1";

    /**
     * 修改密码弹窗 TAG
     */
    private static final String CHANGE_VOICE_PASSWORD_DIALOG = "2";

    /**
     * 修改角色名称弹窗 TAG
     */
    private static final String CHANGE_VOICE_ROLE_EDIT = "3";

    /**
     * 房间内个人信息弹窗
     */
    private static final String CHANGE_VOICE_SELF_DIALOG = "4";

    /**
     * 发送红包弹窗
     */
    private static final String RED_PACKET = "5";

    /**
     * Log tag used when the room's music play context is not the expected AnonyFMPatchContext
     * type.
     */
    private static final String TAG = "AnonymousRoomUIComponentImpl";

    /**
     * Root view supplied by the host: the anonymous layout is inflated into it, it gets top
     * padding for the status bar, it is the Context source for dialogs and animations, and
     * release() empties it.
     */
    private ViewGroup mContainer;

    private FragmentActivity mActivity;

    /**
     * Request sender shared with the members manager, roles pop window, online list, throwable
     * manager and dialogs; init() calls its init(), and release() calls its destroy().
     */
    private AnonymousSender mAnonymousSender = new AnonymousSenderImpl();

    /**
     * Owns the seat views and is looked up by seat position or by user id; most server actions end
     * in one of its add, remove or update calls.
     */
    private AnonymousMembersManager mMembersViewManager;

    private CircleImageView mAvatar;

    private View mLock;

    private View mBack;

    private View mLeave;

    private View mChangeCharacterContainer;

    private View mShare;

    private VipNameView mRoleText;

    private View mRoleEdit;

    private Button mSeatsAction;

    private TextView mVoiceType;

    private View mThrowButtonsGroup;

    private View mToolButtonsGroup;

    private TextView mUseTools;

    private TextView mChangeVoice;

    private TextView mComeIn;

    private Button mBtnRedPacket;

    private View mRedPacketNew;

    /**
     * Bottom board area that stacks invitation and eloping views; its addView kind argument (0, 1
     * or 2) picks the view type.
     */
    private AnonymousBottomViewAddManager mBottomViewManager;

    private AnonymousThrowableManager mAnonymousThrowableManager;

    /**
     * Created lazily on the first role selection and reused after that; release() dismisses it and
     * sets it back to null so the next init() builds a new one.
     */
    private AnonymousRolesPopWindow popWindow;

    private ImageView mLockIcon;

    private TextView mLockText;

    /**
     * Guards init() so it runs only once per lifecycle, and lets release() do nothing when init()
     * has not run.
     */
    private boolean isInit = false;

    private SecondAnimationViewGroup mSecondAnimationViewGroup;

    private AnimationViewGroup mAnimationViewGroup;

    private TextView mRole;

    private AnonymousBulletMessageManager mBulletMessageManager;

    private InputMethodDialog inputMethodDialog;

    private View mRedPacket;

    private AnonyFMPatchContext musicPlayContext;

    private View btnMusic;

    private AnonymousOnlineMembersView mAnonymousOnlineMembersView;

    /**
     * Remembers whether the input dialog's mic label should show; inputMethod() reads it when the
     * dialog is built, and updateRoleAngle() sets it from the seat state.
     */
    private Boolean isTextMic = false;

    private Button tvAudioType;

    private View mVoice;

    /**
     * 使用道具按钮
     */
    private View mTool;

    /**
     * Status bar height read in initWindow(); it becomes the container's top padding.
     */
    private int mStatusBarHeight;

    /**
     * Holds the open dialogs under the tag constants above, so showing a dialog with a tag that is
     * already in use goes through the same key; release() destroys them all.
     */
    private DialogManager mDialogManager = new DialogManager();

    /**
     * Resumed in init() and released in release(); gift animations are posted and delayed through
     * it.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    private MusicAlbumView albumView;

    public AnonymousRoomUIComponentImpl(ViewGroup container, FragmentActivity activity) {
        mActivity = activity;
        mContainer = container;
    }

    /**
     * Bound to the room-master LiveData in init() and removed from it in release(), so the music
     * button follows changes of room master.
     */
    private Observer<EnterRoomResult.EnterRoomUserItem> mMasterObserver = this::onRoomMasterUpdate;

    /**
     * Registered with the data source in init(); client callbacks apply local mute, speaker and
     * voice-type changes, and server callbacks update seats, bullets, bottom views and animations.
     */
    private LightWeightDataSourceObserverAdapter mObserverAdapter = new LightWeightDataSourceObserverAdapter() {
        @Override
        public void onClientChangeVoiceType(int voiceType) {
            mVoiceType.setText(AnonymousUtils.getVoiceTypeString(voiceType));
        }

        @Override
        public void onClientSelfMute(boolean isMute) {
            // The data-source mute flag drives both the input dialog's mic label and the engine:
            // true closes recording, false opens it.
            if (isMute) {
                if (inputMethodDialog != null && inputMethodDialog.getTextMic() != null) {
                    inputMethodDialog.getTextMic().setText(R.string.anonymity_mute_mic);
                }
                OrbitEngineManager.INSTANCE.closeRecord();
            } else {
                if (inputMethodDialog != null && inputMethodDialog.getTextMic() != null) {
                    inputMethodDialog.getTextMic().setText(R.string.anonymity_open_mic);
                }
                OrbitEngineManager.INSTANCE.openRecord();
            }
        }

        @Override
        public void onClientSelfSpeaker(boolean isSpeaker) {
            // The speaker flag opens or closes engine playback and sets the matching speaker label
            // on the input dialog.
            if (isSpeaker) {
                OrbitEngineManager.INSTANCE.openSpeaker();
                if (inputMethodDialog != null && inputMethodDialog.getTextSpeaker() != null) {
                    inputMethodDialog.getTextSpeaker().setText(R.string.anonymity_open_sound);
                }
            } else {
                OrbitEngineManager.INSTANCE.closeSpeaker();
                if (inputMethodDialog != null && inputMethodDialog.getTextSpeaker() != null) {
                    inputMethodDialog.getTextSpeaker().setText(R.string.anonymity_mute_sound);
                }
            }
        }

        @Override
        public void onServerActionLeave(ServerActionLeave action) {
            // Leave and kick-out both remove the seat view by the seat position that the action
            // carries.
            mMembersViewManager.removeUser(action.position);
        }

        @Override
        public void onServerActionKickOut(ServerActionKickOut globalAction) {
            mMembersViewManager.removeUser(globalAction.position);
        }

        @Override
        public void onServerActionAddFriend(String userId) {
            // The user is looked up by id in the data source and shown as a kind 0 bottom view.
            EnterRoomResult.EnterRoomUserItem user = VoiceRoomDataSourceManager.getInstance().findUserById(userId);
            mBottomViewManager.addView(user, 0);
        }

        @Override
        public void onServerActionThrowToys(ServerActionThrowToys toys) {
            PointF fromPoint;
            PointF toPoint;
            // The throw starts at the thrower's seat point and aims at the point the member
            // computes from the action's toX and toY.
            int position = toys.position;
            AnonymousMember member = mMembersViewManager.getMember(position);
            if (member != null) {
                int width = member.getWidth();
                int height = member.getWidth();
                fromPoint = member.getPoint();
                toPoint = member.requestPoint(toys.toX, toys.toY);
                // Moves the target left and up by half the member size so the toy lands centred;
                // with a width of 100 and a target of (300, 400) the point becomes (250, 350).
                toPoint.set(toPoint.x - width / 2.0f, toPoint.y - height / 2.0f);
                EffectsManager.DispatchAnimEvent(mContainer.getContext(), "GIFT_FROM_TYPE_VOICE", toys.giftType, fromPoint, toPoint, 1, 1, width, height, position, -1);
            }
        }

        @Override
        public void onServerActionShowGameEmotion(ServerActionShowGameEmotion action) {
            if (action == null) {
                return;
            }
            ServerActionShowGameEmotion.ServerActionShowGameEmotionData data = action.data;
            if (data == null) {
                return;
            }
            int code = data.code;
            String errMsg = data.msg;
            // Codes 1039 and 1020 only show the server's message as a toast; any other code plays
            // the game emotion on the member at that seat.
            if (code == 1039) {
                ToastToolKit.showSafe(errMsg);
            } else if (code == 1020) {
                ToastToolKit.showSafe(errMsg);
            } else {
                AnonymousMember member = mMembersViewManager.getMember(action.position);
                if (member != null) {
                    RoomEffectEvent.RoomMemberEffect event = new RoomEffectEvent.RoomMemberEffect();
                    event.eventType = "small_game";
                    event.type = action.mark;
                    event.position = action.position;
                    event.point = member.getPoint();
                    event.width = member.getWidth();
                    event.height = member.getWidth();
                    try {
                        // A repeat count of 0 or less becomes 1, and stay_time turns from seconds
                        // into milliseconds, so 3 gives 3000; res is parsed as the last frame only
                        // when present, and a parse failure is caught and leaves the values set
                        // before it.
                        event.repeatTime = data.repeat_time <= 0 ? 1 : data.repeat_time;
                        event.backgroundMusic = data.sound;
                        event.lastFrameDuration = data.stay_time * 1000L;
                        if (!TextUtils.isEmpty(data.res)) {
                            event.lastFrame = Integer.parseInt(action.data.res);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //更新到面板记录
                    if (PositionHelper.isSelfPosition(event.position)) {
                        RxToolKit.post(new RoomGameEffectsRecordEvent(event.type, event.repeatTime, event.lastFrameDuration));
                    }
                    RxToolKit.post(event);
                }
            }
        }

        @Override
        public void onServerActionSecretLove() {
            // The kind 2 bottom view is added only in rooms whose config type is not "audio".
            if (!isFromVoiceRoom()) {
                mBottomViewManager.addView(null, 2);
            }
        }

        @Override
        public void onServerActionRequestKickOut(ServerActionRequestKickOut kickOut) {
            AnonymousMember member = mMembersViewManager.getMember(kickOut.position);
            if (member != null) {
                // Passes the kick-out vote total and its duration to the target seat's view.
                member.updateVote(kickOut.total, kickOut.duration);
            }
        }

        @Override
        public void onServerActionRoleMove(ServerActionUpdateRolesPosition move) {
            // Each map entry pairs a seat key with its new rect and role; a null or empty map
            // leaves every seat where it is.
            Map<Integer, ServerActionUpdateRolesPosition.ServerActionUpdateRolesPositionItem> map = move.rect_info;
            if (map == null) {
                return;
            }
            if (ToolKit.isMapEmpty(map)) {
                return;
            }
            for (Map.Entry<Integer, ServerActionUpdateRolesPosition.ServerActionUpdateRolesPositionItem> entry : map.entrySet()) {
                Integer key = entry.getKey();
                ServerActionUpdateRolesPosition.ServerActionUpdateRolesPositionItem value = entry.getValue();
                updateRoleMemberPosition(key, value);
            }
        }

        @Override
        public void onServerActionChat(SystemMessageItem message) {
            mBulletMessageManager.addMessage(message);
        }

        @Override
        public void onServerActionRestoreRoom(RestoreResult result) {
            // Rebuilds the seats from the data source after a restore; it runs only in anonymous
            // rooms.
            if (!VoiceRoomDataSourceManager.getInstance().isAnonymousRoom()) {
                return;
            }
            List<EnterRoomResult.EnterRoomUserItem> content = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
            // Marks every seat view dirty before the pass; each seated online user then either
            // reuses, replaces or adds a view, and clearDirty() on the manager ends the pass.
            mMembersViewManager.markDirty();
            for (EnterRoomResult.EnterRoomUserItem item : content) {
                int position = item.position;
                if (VoiceRoomDataSourceManager.getInstance().isUpSeat(position)) {
                    AnonymousMember member = mMembersViewManager.getMember(position);
                    if (member != null) {
                        // Same user still on this seat: rebind the new data and move the view to
                        // the rect and role carried in the user's display info.
                        if (TextUtils.equals(member.getUser().id, item.id)) {
                            member.bindUser(item);
                            ServerActionUpdateRolesPosition.ServerActionUpdateRolesPositionItem newPositionItem = new ServerActionUpdateRolesPosition.ServerActionUpdateRolesPositionItem();
                            newPositionItem.rect = item.display.rect;
                            newPositionItem.role = item.display.role.role;
                            mMembersViewManager.updateMemberPosition(item.position, newPositionItem);
                        } else {
                            // A different user now holds the seat: remove the old occupant, remove
                            // any view the incoming user still has at another seat, then add a
                            // fresh view.
                            mMembersViewManager.removeUser(member.getPosition());
                            mMembersViewManager.removeUser(item.id);
                            mMembersViewManager.addUser(item);
                        }
                        member.clearDirty();
                    } else {
                        mMembersViewManager.addUser(item);
                    }
                }
            }
            // After the seats are rebuilt, the self controls, the lock state and the red packet
            // button are refreshed from the restored data.
            mMembersViewManager.clearDirty();
            updateRoleAngle();
            updateLockView();
            updateReadPacketVisibility();
        }

        @Override
        public void onServerActionRunAway(AnonymnousRunAwayRoom room) {
            // Forwarded on EventBus only when both the action and its nested room are present.
            if (room != null && room.room != null) {
                EventBus.getDefault().post(room);
            }
        }

        @Override
        public void onServerActionRunAwayResult(AnonymousElopingInfo info) {
            mBulletMessageManager.addMessage(info);
        }

        @Override
        public void onServerActionTakeAwayResult(AnonymousElopingResult action) {
            // Only the initiator gets a failure toast when the invitee declines; the name prefers
            // the sender's display name, falls back to the role name and stays empty when there is
            // no display or role.
            if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), action.user_id)) {//我发起的
                if (!action.accept) {
                    EnterRoomResult.EnterRoomUserItem user = VoiceRoomDataSourceManager.getInstance().findUserByPosition(action.sender);
                    String name = "";
                    if (user.display != null && user.display.role != null) {
                        name = !TextUtils.isEmpty(user.display.name) ? user.display.name : user.display.role.name;
                    }

                    ToastToolKit.showSafe(MessageUtils.getString(R.string.anonymity_eloping_failed, name));
                }
            }
            // For any result the eloping view for this user is removed and the local taking_away
            // flag is cleared.
            mBottomViewManager.removeElopingView(action.user_id);
            EnterRoomResult.AnonymousStatus mStatus = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
            if (mStatus != null) {
                mStatus.taking_away = false;
            }

        }

        @Override
        public void onServerActionRequestTakeAway(AnonymousElopingInvite action) {
            // Handled only outside "audio" rooms and only when the initiator and the anonymous
            // status are both known.
            if (!isFromVoiceRoom()) {
                EnterRoomResult.EnterRoomUserItem initiator = VoiceRoomDataSourceManager.getInstance().findUserById(action.user_id);
                EnterRoomResult.AnonymousStatus mStatus = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
                if (initiator != null && mStatus != null) {
                    AnonymousMember sender = mMembersViewManager.getMember(initiator.id);
                    AnonymousMember receiver = mMembersViewManager.getMember(action.invitee);
                    // The invitee gets a kind 1 invitation view; both the invitee and the
                    // initiator mark themselves as taking_away.
                    if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), action.invitee)) {
                        mBottomViewManager.addView(initiator, 1);
                        mStatus.taking_away = true;
                    }
                    if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), initiator.id)) {
                        mStatus.taking_away = true;
                    }
                    // The eloping animation view needs both seat views; if either party has no
                    // seat view, only the flags change.
                    if (sender != null && receiver != null) {
                        mBottomViewManager.addElopingView(action, sender, receiver);
                    }
                }
            }
        }

        @Override
        public void onServerActionDownSeat(ServerActionDownSeat action) {
            // When the user leaves their own seat, initOtherView() switches the controls to the
            // audience layout before the seat view goes.
            if (VoiceRoomDataSourceManager.getInstance().isSelfId(action.user_id)) {//自己下麦
                initOtherView();
            }
            AnonymousMember member = mMembersViewManager.getMember(action.user_id);
            if (member != null) {
                mMembersViewManager.removeUser(action.user_id);
            }
        }

        @Override
        public void onServerActionUpSeat(ServerActionUpSeat action) {
            // When the user takes a seat, the controls switch to the seated layout; coming from a
            // non-seat position also sets the self mute flag to true, and the throw buttons
            // appear.
            if (VoiceRoomDataSourceManager.getInstance().isSelfId(action.user_id)) {
                initOtherView();
                if (!VoiceRoomDataSourceManager.getInstance().isUpSeat(action.client_old_position)) {
                    VoiceRoomDataSourceManager.getInstance().updateAnonymousSelfMute(true);
                }
                mThrowButtonsGroup.setVisibility(View.VISIBLE);
            }
            if (action.client_user != null) {
                // The user's existing view is removed from its old position before the new seat's
                // view is added, so one user never has two seat views.
                AnonymousMember anonymousMember = mMembersViewManager.getMember(action.user_id);
                if (anonymousMember != null) {
                    mMembersViewManager.removeUser(anonymousMember.getPosition());
                }
                mMembersViewManager.addUser(action.client_user);
            }
        }

        @Override
        public void onServerActionMultiJoin(ServerActionMultiJoin action) {
            // Adds a seat view for each entry of a batch join.
            for (ServerMessageEnterResult result : action.users) {
                mMembersViewManager.addUser(result.user);
            }
        }

        @Override
        public void onServerActionJoin(ServerActionJoin action) {
            // A single join also plays the come-in banner; batch joins do not.
            mMembersViewManager.addUser(action.user);
            showComeIn(action.user);
        }

        @Override
        public void onServerActionForceSeat(ServerActionForceSeat action) {

        }

        @Override
        public void onServerActionChangePsw() {
            updateLockView();
        }

        @Override
        public void onServerActionChangeRoleResult(ServerActionChangeRoleResult move) {
            // The own role label changes only when the renamed seat is the user's own; any
            // matching seat view takes the new display.
            if (VoiceRoomDataSourceManager.getInstance().isSelfPosition(move.display.position)) {
                mRoleText.setText(move.display.name);
            }
            AnonymousMember anonymousMember = mMembersViewManager.getMember(move.display.position);
            if (anonymousMember != null) {
                anonymousMember.updateDisplay(move.display);
            }
        }

        @Override
        public void onServerActionGmeState(ServerActionGMEState gme) {
            // Passes per-user voice volume from the GME state to that user's seat view.
            AnonymousMember member = mMembersViewManager.getMember(gme.user_id);
            if (member != null) {
                member.updateAudioVolume(gme.volume);
            }
        }

        @Override
        public void onServerActionChangeUserState(ServerActionChangeUserState move) {
            // Passes the new user state to the seat view at that position.
            AnonymousMember member = mMembersViewManager.getMember(move.position);
            if (member != null) {
                member.updateState(move.state);
            }
        }

        @Override
        public void onServerActionSendGift(ServerActionChat.ServerActionChatGift message, long messageId) {
            // Gifts to a position with no user are dropped before any animation is built.
            if (VoiceRoomDataSourceManager.getInstance().findUserByPosition(message.to) == null) {
                return;
            }
            sendGift(message);
        }

        @Override
        public void onServerActionSendPacket(RedPacketResult message) {
            // Shows the red packet result using the current room id, password and room type.
            RedPacketServiceHelper.showRedPacketResult(mContainer.getContext(), VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getPsw(), VoiceRoomConfig.getRoomType(), message);
        }

        @Override
        public void onServerActionUpdateToysCount(ServerActionUpdateToysCount update) {
            if (mAnonymousThrowableManager != null) {
                mAnonymousThrowableManager.updateThrowableCount(update);
            }
        }

        @Override
        public void onServerActionUpdateConfig() {
            // A config update can change who may send red packets, so the red packet button is
            // refreshed.
            updateReadPacketVisibility();
        }

    };

    /**
     * Reads the speaker flag from the anonymous status; it falls back to true, speaker on, when
     * there is no status.
     */
    private boolean getSelfSpeaker() {
        EnterRoomResult.AnonymousStatus mStatus = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
        if (mStatus != null) {
            return mStatus.client_self_speaker;
        }
        return true;
    }

    /**
     * Reads the mute flag from the anonymous status; it falls back to false when there is no
     * status.
     */
    private boolean getSelfMute() {
        EnterRoomResult.AnonymousStatus mStatus = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
        if (mStatus != null) {
            return mStatus.client_self_mute;
        }
        return false;
    }

    private void updateRoleMemberPosition(Integer id, ServerActionUpdateRolesPosition.ServerActionUpdateRolesPositionItem item) {
        mMembersViewManager.updateMemberPosition(id, item);
    }

    /**
     * Called on release: it turns the speaker back on and asks the engine for voice type 0, and it
     * resets the stored voice type only when the engine reports 0.
     */
    private void audioRecover() {
        OrbitEngineManager.INSTANCE.openSpeaker();
        int voiceType = OrbitEngineManager.INSTANCE.changeVoiceType(0);//恢复成原声
        if (voiceType == 0) {
            VoiceRoomDataSourceManager.getInstance().updateAnonymousVoiceType(0);
        }
    }

    ////////////////////////////////////////////音乐相关 开始/////////////////////////////////////

    private void startMusicAnim() {
        albumView.startMusicAnim();
    }

    private void stopMusicAnim() {
        albumView.stopMusicAnim();
    }

    /**
     * The CD shows for a room master who has downloaded songs, or whenever music is playing; the
     * non-short-circuit | evaluates isPlayingMusic() in both cases.
     */
    private void refreshCD() {
        boolean show = false;
        if (isRoomMaster()) {
            show = !MusicStock.INSTANCE.getDownLoadList().isEmpty();
        }
        if (show | musicPlayContext.isPlayingMusic()) {
            albumView.show();
        } else {
            albumView.hide();

        }
    }

    private void refreshSongInfo() {
        if (musicPlayContext.getSongInfoVisiable()) {
            albumView.showSongInfo();
        } else {
            albumView.hideSongInfo();
        }
    }

    /**
     * A true argument always locks editing; otherwise editing opens only when the context can play
     * songs, music is playing and song info is visible.
     */
    private void refreshSongEditable(Boolean fromPlayOrder) {
        if (fromPlayOrder) {
            albumView.editable(false);
            return;
        }
        if (musicPlayContext.canPlaySong() && musicPlayContext.isPlayingMusic() && musicPlayContext.getSongInfoVisiable()) {
            albumView.editable(true);
        } else {
            albumView.editable(false);
        }
    }

    /**
     * Sets the album view to match music that was already playing when the room UI was built.
     */
    private void initMusic() {
        refreshCD();
        if (musicPlayContext.isPlayingMusic()) {
            startMusicAnim();
            showPlayInfo();
            refreshSongInfo();
            refreshSongEditable(false);
        }
    }

    /**
     * Does nothing unless music is playing; then it fills the song name, author and image, starts
     * the animation and shows the album view.
     */
    private void showPlayInfo() {
        if (musicPlayContext.isPlayingMusic()) {
            albumView.refreshSongInfo(musicPlayContext.getSongName(), musicPlayContext.getSongAuthor(), musicPlayContext.getSongImg());
            startMusicAnim();
            albumView.show();
        }
    }

    ////////////////////////////////////////////音乐相关 结束/////////////////////////////////////


    private void initWindow() {
        // Pads the container's top by the status bar height so the layout starts below the status
        // bar.
        mStatusBarHeight = ScreenUtils.getStatusBarHeight(mContainer.getContext());
        mContainer.setPadding(0, mStatusBarHeight, 0, 0);
    }

    /** Accessors the input dialog callback (AnonymousRoomInputDialogCallback) calls. */
    static void callSwitchSpeakerStatus(AnonymousRoomUIComponentImpl impl) {
        impl.switchSpeakerStatus();
    }

    static void callSwitchMicStatus(AnonymousRoomUIComponentImpl impl) {
        impl.switchMicStatus();
    }

    static InputMethodDialog getInputMethodDialog(AnonymousRoomUIComponentImpl impl) {
        return impl.inputMethodDialog;
    }

    /**
     * Built once in init(); the mic label's visibility is fixed here from isTextMic and changed
     * later by updateRoleAngle().
     */
    private void inputMethod() {
        inputMethodDialog = new InputMethodDialog(mContainer.getContext(), false, true);
        inputMethodDialog.setOnInputMethodMessage(new InputMethodDialog.InputMethodDialogCallback() {
            @Override
            public void mSendMsg(String message, List<?> aitMembers) {
                // Empty text is not sent; a failed send shows the reason the server returns as a
                // toast.
                if (!TextUtils.isEmpty(message)) {
                    RoomSocketEngineHelper.sendChatMessage(message, false, null,
                            (code, reason) -> ToastToolKit.showSafe(reason));
                }
            }

            @Override
            public void mSendImage() {
                // The dialog's mSendImage callback is reused here as the mic toggle, and
                // mBulletSetting as the speaker toggle.
                AnonymousRoomUIComponentImpl.this.switchMicStatus();
            }

            @Override
            public void mBulletSetting() {
                switchSpeakerStatus();
            }

            public void onClickDoodle() {

            }
        });
        if (inputMethodDialog.getTextMic() != null) {
            if (isTextMic) {
                inputMethodDialog.getTextMic().setVisibility(View.VISIBLE);
            } else {
                inputMethodDialog.getTextMic().setVisibility(View.GONE);
            }
        }
        inputMethodDialog.show();
    }

    private void switchMicStatus() {
        // Only seated users can toggle the mic; the mute flag is flipped in the data source, and
        // the adapter's onClientSelfMute then applies it to the engine and the label.
        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {

            if (getSelfMute()) {
                VoiceRoomDataSourceManager.getInstance().updateAnonymousSelfMute(false);
            } else {
                VoiceRoomDataSourceManager.getInstance().updateAnonymousSelfMute(true);
                // On the flip from false to true, an audio socket that is not connected is started
                // again with the current audio config.
                if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {//语音服务器没有连接，需要重启一次
                    VoiceRoomAudioConfigBean newConfig = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
                    PLog.debug("OrbitEngineManager", "restore room, start " + newConfig.mediaServer.server_type);
                    VoiceRoomAudioSocketManager.getInstance().Start(newConfig);
                }
            }
        }
    }

    private void switchSpeakerStatus() {
        // Flips the speaker flag in the data source; onClientSelfSpeaker applies it to the engine.
        if (getSelfSpeaker()) {
            VoiceRoomDataSourceManager.getInstance().updateAnonymousSelfSpeaker(false);
        } else {
            VoiceRoomDataSourceManager.getInstance().updateAnonymousSelfSpeaker(true);
        }

        // Read again after the flip; when the speaker is now on and the audio socket is not
        // connected, the socket is started again.
        if (getSelfSpeaker()) {
            if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {//语音服务器没有连接，需要重启一次
                VoiceRoomAudioConfigBean newConfig = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
                PLog.debug("OrbitEngineManager", "restore room, start " + newConfig.mediaServer.server_type);
                VoiceRoomAudioSocketManager.getInstance().Start(newConfig);
            }
        }
    }

    public void showSceneUserDialog(View view) {
        // In pure anonymous rooms, tapping one's own avatar opens nothing; elsewhere it opens the
        // user's own scene card under the self-dialog tag.
        if (!VoiceRoomDataSourceManager.getInstance().isPureAnonymousRoom()) {
            EnterRoomResult.EnterRoomUserItem self = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
            AnonymousSceneUserDialog dialog = new AnonymousSceneUserDialog(mContainer.getContext(), mAnonymousSender, self,
                    self.id);
            mDialogManager.putAndShow(CHANGE_VOICE_SELF_DIALOG, dialog);
        }
    }

    public void showRolesPopWindow(View view) {
        // Needs an anonymous status with a child type; without one the tap does nothing.
        EnterRoomResult.AnonymousStatus mStatus = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
        if (mStatus != null && !TextUtils.isEmpty(mStatus.child_type)) {
            if (popWindow == null) {
                popWindow = new AnonymousRolesPopWindow(mContainer.getContext(), mAnonymousSender, mMembersViewManager,
                        new PopWindowDisplayListener() {
                            @Override
                            public void onShow() {
                                if (inputMethodDialog != null) {
                                    inputMethodDialog.dismiss();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                if (inputMethodDialog != null) {
                                    inputMethodDialog.show();
                                }
                            }
                        });
            }
            // Re-initialised with the current child type on every open, so a reused window follows
            // child-type changes; it is shown only when not already visible.
            popWindow.init(mStatus.child_type);
            popWindow.setFocusable(true);
            popWindow.setTouchable(true);
            if (!popWindow.isShowing()) {
                popWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Does the same steps as showRolesPopWindow; updateRoleAngle() sets it as the "join in" seat
     * button handler for audience users.
     */
    public void openRolesPopWindow(View view) {
        EnterRoomResult.AnonymousStatus mStatus = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
        if (mStatus != null && !TextUtils.isEmpty(mStatus.child_type)) {
            if (popWindow == null) {
                popWindow = new AnonymousRolesPopWindow(mContainer.getContext(), mAnonymousSender, mMembersViewManager,
                        new PopWindowDisplayListener() {
                            @Override
                            public void onShow() {
                                if (inputMethodDialog != null) {
                                    inputMethodDialog.dismiss();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                if (inputMethodDialog != null) {
                                    inputMethodDialog.show();
                                }
                            }
                        });
            }
            popWindow.init(mStatus.child_type);
            popWindow.setFocusable(true);
            popWindow.setTouchable(true);
            if (!popWindow.isShowing()) {
                popWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /** The role label's click opens the role name editor (ClickActionDispatcher kind 1). */
    public static void onEdit(AnonymousRoomUIComponentImpl impl, EnterRoomResult.EnterRoomUserItem self, View view) {
        impl.editRoleName(self, view);
    }

    /**
     * Opens only when the user's display has a role; the dialog starts from the role id and the
     * name now shown in the label.
     */
    private void editRoleName(EnterRoomResult.EnterRoomUserItem self, View view) {
        if (self.display != null && self.display.role != null && mRoleText.getText() != null) {
            AnonymousRoleNameEditDialog dialog = new AnonymousRoleNameEditDialog(mContainer.getContext(), self.display.role.role, mRoleText.getText().toString());
            mDialogManager.putAndShow(CHANGE_VOICE_ROLE_EDIT, dialog);
        }
    }

    public void downSeatSelf(View view) {
        // The room master cannot leave the seat and gets a toast instead; for others success needs
        // no UI here, since the down-seat server action redraws, and a failure shows the message
        // at once.
        if (!isRoomMaster()) {
            mAnonymousSender.downSeat(VoiceRoomDataSourceManager.getInstance().getSelfPosition(),
                    (code, message) -> {
                    },
                    (code, message) -> showNowToast(message));
        } else {
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
        }
    }

    /**
     * Debug-only label showing the engine type and socket state; init() calls it only when
     * PLog.enabled.
     */
    private void setaAudioType(View mContainerView) {
        tvAudioType = (Button) mContainerView.findViewById(R.id.tv_audio_type);
        tvAudioType.setText(OrbitEngineManager.INSTANCE.getEngineType());
        tvAudioType.setVisibility(View.VISIBLE);
        showDebug(VoiceRoomAudioSocketManager.getInstance().isConnected());
    }

    ////////////////////////////////////////////////////////////////////////////////////
    public void onRoomMasterUpdate(EnterRoomResult.EnterRoomUserItem master) {
        // The music button shows only when the room master is the user and the room is not pure
        // anonymous; a null master hides it.
        if (null != master && VoiceRoomDataSourceManager.getInstance().isSelfId(master.id)
                && !VoiceRoomDataSourceManager.getInstance().isPureAnonymousRoom()) {
            btnMusic.setVisibility(View.VISIBLE);
        } else {
            btnMusic.setVisibility(View.GONE);
        }
    }

    private void applyAudioServerEvent(ServerEvent.AudioServerEvent event) {
        // Only action 1 re-applies the stored mute and speaker flags to the engine and labels;
        // other actions are ignored.
        if (event.getAction() != 1) {
            return;
        }
        mObserverAdapter.onClientSelfMute(getSelfMute());
        mObserverAdapter.onClientSelfSpeaker(getSelfSpeaker());
    }

    private void postAudioServerEvent(ServerEvent.AudioServerEvent event) {
        // The Rx callback does not change views itself; it posts the work through the handler.
        safeHandler.postSafely(() -> applyAudioServerEvent(event));
    }

    private boolean isRoomMaster() {
        return VoiceRoomDataSourceManager.getInstance().selfIsMaster();
    }

    /**
     * True only when the room config's type is "audio"; a missing config counts as false.
     */
    private boolean isFromVoiceRoom() {
        EnterRoomResult.RoomConfig config = VoiceRoomDataSourceManager.getInstance().getRoomConfig();
        if (config != null) {
            return TextUtils.equals(config.type, "audio");
        }
        return false;
    }

    private void initData() {
        // The speaker and mic labels start in the open state with the app typeface; the adapter
        // callbacks replace the text when the flags are applied.
        if (inputMethodDialog != null && inputMethodDialog.getTextSpeaker() != null) {
            inputMethodDialog.getTextSpeaker().setTypeface(AppLifecycleDataStore.getTypeface());
            inputMethodDialog.getTextSpeaker().setText(R.string.anonymity_open_sound);
        }
        if (inputMethodDialog != null && inputMethodDialog.getTextMic() != null) {
            inputMethodDialog.getTextMic().setTypeface(AppLifecycleDataStore.getTypeface());
            inputMethodDialog.getTextMic().setText(R.string.anonymity_open_mic);
        }
        mUseTools.setTypeface(AppLifecycleDataStore.getTypeface());
        mChangeVoice.setTypeface(AppLifecycleDataStore.getTypeface());
        mUseTools.setText(R.string.anonymity_use_tool);
        mChangeVoice.setText(R.string.anonymity_change_voice);
    }

    private void initListener() {
        mChangeVoice.setOnClickListener(this::openChangeVoiceDialog);
        mBtnRedPacket.setOnClickListener(this::sendRedPacket);
        mUseTools.setOnClickListener(this::showGameEmoticonPanel);
        mBack.setOnClickListener(this::backToAudio);
        // Sharing is offered only in "audio" rooms; elsewhere the share view keeps its layout
        // default.
        if (isFromVoiceRoom()) {
            mShare.setVisibility(View.VISIBLE);
            mShare.setOnClickListener(this::shareVoiceRoom);
        }
        mAvatar.setOnClickListener(this::showSceneUserDialog);
        mLeave.setOnClickListener(view -> EventBus.getDefault().post(new VoiceEvent.VoiceRoomQuitEvent()));
        mChangeCharacterContainer.setOnClickListener(this::showRolesPopWindow);
    }

    private void initOtherView() {
        // In "audio" rooms the online list and seat button show; a master sees back and lock and
        // no seat button, others see lock and see back only as deed owner.
        if (isFromVoiceRoom()) {
            mAnonymousOnlineMembersView.setVisibility(View.VISIBLE);
            mSeatsAction.setVisibility(View.VISIBLE);
            if (isRoomMaster()) {
                mBack.setVisibility(View.VISIBLE);
                mLock.setVisibility(View.VISIBLE);
                mSeatsAction.setVisibility(View.GONE);
                updateLockView();
            } else {
                if (VoiceRoomConfig.isDeedOwner()) {
                    mBack.setVisibility(View.VISIBLE);
                } else {
                    mBack.setVisibility(View.GONE);
                }
                mLock.setVisibility(View.VISIBLE);
            }

        } else {
            // In other rooms the online list, seat button, back and lock are all hidden.
            mAnonymousOnlineMembersView.setVisibility(View.GONE);
            mSeatsAction.setVisibility(View.GONE);
            mBack.setVisibility(View.GONE);
            mLock.setVisibility(View.GONE);
        }
        // Always ends by laying out the self controls for the current seat state.
        updateRoleAngle();
    }

    private void showComeIn(EnterRoomResult.EnterRoomUserItem user) {
        // The banner name prefers the display name and then the role name; a user without display
        // info uses the account name, and with neither name set the previous text stays.
        if (user != null) {
            if (user.display != null) {
                if (!TextUtils.isEmpty(user.display.name)) {
                    mComeIn.setText(MessageUtils.getString(R.string.str_comein, user.display.name));
                } else {
                    if (user.display.role != null) {
                        if (!TextUtils.isEmpty(user.display.role.name)) {
                            mComeIn.setText(MessageUtils.getString(R.string.str_comein, user.display.role.name));
                        }
                    }
                }
            } else {
                mComeIn.setText(MessageUtils.getString(R.string.str_comein, user.name));
            }
        }
        // The animation runs even when the user is null; the banner shows at the start and hides
        // at the end.
        Animation anim = AnimationUtils.loadAnimation(mContainer.getContext(), R.anim.voice_member_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mComeIn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mComeIn != null) {
                    mComeIn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mComeIn.startAnimation(anim);
    }

    public void shareVoiceRoom(View v) {
        // The screen capture is stored for the share provider only when share content is
        // configured and the capture works; the share still goes out without it.
        Bitmap contentView = null;
        PublicShareCase.ShareBean contentConfig = PublicShareManager.INSTANCE.getVoiceRoomShareContent();
        if (contentConfig != null) {
            // Captures the container's parent rather than the container, using the jump_screen
            // value from the share config.
            contentView = CommonShareUtils.captureView((ViewGroup) mContainer.getParent(), contentConfig.jump_screen, true, 0, 0);
            if (contentView != null) {
                TransportHelper.putTransportable("voice_content_view", contentView);
            }
        }
        ShareBridgeData data = new ShareBridgeData("share_from_voice");
        data.userName = GlobalUserState.getGlobalState().getUserName();
        // The room id comes from the room config's room_info.
        data.roomId = VoiceRoomDataSourceManager.getInstance().getRoomConfig().room_info.room_id;
        data.password = VoiceRoomConfig.getPsw();
        SharePoolManager.getProvider("werewolf").shareToSystem(mContainer.getContext(), data);
    }


    private void updateRoleAngle() {
        // Lays out the self controls for three states: seated in an "audio" room, watching in an
        // "audio" room, or any other room.
        EnterRoomResult.EnterRoomUserItem self = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
        if (isFromVoiceRoom()) {
            if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {//上座
                updateSelfInfo(self);
                // Seated: the seat button becomes "watch" and takes the user off the seat, and the
                // label shows the display name or else the account name.
                mSeatsAction.setText(R.string.anonymity_watch);
                mSeatsAction.setOnClickListener(this::downSeatSelf);
                if (self.display != null && !TextUtils.isEmpty(self.display.name)) {
                    mRoleText.setText(self.display.name);
                } else {
                    mRoleText.setText(self.name);
                }
                // The old name effect is cleared before the VIP info and new effect are applied,
                // so effects do not pile up on the label.
                mRoleText.clearNameEffect();
                mRoleText.handleVipInfo(self.vipInfo);
                mRoleText.setNameEffect(self.name_effect);
                mToolButtonsGroup.setVisibility(View.VISIBLE);
                mTool.setVisibility(View.VISIBLE);
                mVoice.setVisibility(View.VISIBLE);
                updateReadPacketVisibility();
                mRoleEdit.setVisibility(View.VISIBLE);
                // The edit click captures this call's self item, so the dialog starts from the
                // data present at the last layout pass.
                mRoleEdit.setOnClickListener(view -> onEdit(this, self, view));
                mAnonymousThrowableManager.disableThrowableToys(false);
                if (isRoomMaster()) {
                    mBack.setVisibility(View.VISIBLE);
                    mChangeCharacterContainer.setVisibility(View.VISIBLE);
                    // Only the master's lock opens the password dialog; other users get an empty
                    // listener, so taps do nothing.
                    mLock.setOnClickListener(this::togglePasswordDialog);
                } else {
                    if (VoiceRoomConfig.isDeedOwner()) {
                        mBack.setVisibility(View.VISIBLE);
                    } else {
                        mBack.setVisibility(View.GONE);
                    }
                    mLock.setOnClickListener(view -> {
                    });
                }
                if (inputMethodDialog != null && inputMethodDialog.getTextMic() != null) {
                    isTextMic = true;
                    inputMethodDialog.getTextMic().setVisibility(View.VISIBLE);
                }
                mVoiceType.setVisibility(View.VISIBLE);
            } else {//旁观者状态
                // Audience: the tool and voice buttons hide, throwing is disabled, and the self
                // mute flag is forced to true.
                updateSelfInfo(self);
                mRoleText.setText(self.name);
                mRoleEdit.setVisibility(View.GONE);
                mRoleText.clearNameEffect();
                mRoleText.handleVipInfo(self.vipInfo);
                mRoleText.setNameEffect(self.name_effect);
                mToolButtonsGroup.setVisibility(View.VISIBLE);
                mTool.setVisibility(View.GONE);
                mVoice.setVisibility(View.GONE);
                updateReadPacketVisibility();
                VoiceRoomDataSourceManager.getInstance().updateAnonymousSelfMute(true);
                mSeatsAction.setText(R.string.anonymity_join_in);
                // The seat button turns into "join in" and opens the roles pop window to pick a
                // role and seat.
                mSeatsAction.setOnClickListener(this::openRolesPopWindow);
                mAnonymousThrowableManager.disableThrowableToys(true);
                if (inputMethodDialog != null && inputMethodDialog.getTextMic() != null) {
                    inputMethodDialog.getTextMic().setVisibility(View.GONE);
                    isTextMic = false;
                }
                mVoiceType.setVisibility(View.GONE);
            }
        } else {//正常房间
            // Other rooms show a fixed "my role" label, allow throwing and keep the mic label
            // visible.
            updateSelfInfo(self);
            mBack.setVisibility(View.GONE);
            mLock.setVisibility(View.GONE);
            mToolButtonsGroup.setVisibility(View.VISIBLE);
            mRoleText.setText(R.string.anonymity_my_role);
            mRoleEdit.setVisibility(View.GONE);
            mAnonymousThrowableManager.disableThrowableToys(false);
            if (inputMethodDialog != null && inputMethodDialog.getTextMic() != null) {
                inputMethodDialog.getTextMic().setVisibility(View.VISIBLE);
                isTextMic = true;
            }
        }
        // Every branch ends by restoring the throwable counts and the lock icon.
        mAnonymousThrowableManager.resumeThrowableCount();
        updateLockView();
    }


    private void updateReadPacketVisibility() {
        // When no rights object is present, the red packet button keeps its current visibility.
        if (VoiceRoomConfig.getRight() != null) {
            if (VoiceRoomConfig.getRight().canSendRedPacket()) {
                mRedPacket.setVisibility(View.VISIBLE);
            } else {
                mRedPacket.setVisibility(View.GONE);
            }
        }
    }

    private void updateSelfInfo(EnterRoomResult.EnterRoomUserItem self) {
        if (self != null) {
            // With a role, the role label shows the role name (or hides when it is empty); the
            // avatar comes from the account in "audio" rooms and from the role in other rooms.
            if (self.display != null && self.display.role != null) {
                if (TextUtils.isEmpty(self.display.role.name)) {
                    mRole.setVisibility(View.GONE);
                } else {
                    updateRoleText(self.display.role.name);
                }
                if (isFromVoiceRoom()) {
                    PicassoUtils.loadSquare(mAvatar, self.avatar, R.mipmap.default_head);
                } else {
                    PicassoUtils.loadSquare(mAvatar, self.display.role.avatar, R.mipmap.default_head);
                }
            } else {
                // Without a role, the role label hides and the account avatar is used.
                mRole.setVisibility(View.GONE);
                PicassoUtils.loadSquare(mAvatar, self.avatar, R.mipmap.default_head);
            }
        }
    }

    private void updateRoleText(String roleName) {
        // The role label hides for audience users in rooms that are not pure anonymous; in pure
        // anonymous rooms or when seated it shows the name.
        if (!VoiceRoomDataSourceManager.getInstance().isPureAnonymousRoom() && !VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
            mRole.setVisibility(View.GONE);
        } else {
            mRole.setVisibility(View.VISIBLE);
            mRole.setText(roleName);
        }
    }

    private void showPasswordDialog() {
        // The dialog starts from the room's current password.
        VoiceSettingPasswordDialog dialog = new VoiceSettingPasswordDialog(mContainer.getContext(), VoiceRoomConfig.getPsw());
        mDialogManager.putAndShow(CHANGE_VOICE_PASSWORD_DIALOG, dialog);
    }

    public void openChangeVoiceDialog(View view) {
        AnonymousChangeVoiceDialog dialog = new AnonymousChangeVoiceDialog(mContainer.getContext());
        mDialogManager.putAndShow(CHANGE_VOICE_DIALOG, dialog);
    }

    public void sendRedPacket(View view) {
        // redPacketEnabled() runs first and may show its toast; the dialog opens only when it and
        // Utils.isFastClick(1000) both return true.
        if (redPacketEnabled() && Utils.isFastClick(1000)) {
            // Sets red packet visibility from the user's manager status before the dialog is
            // built.
            RedPacketServiceHelper.setRedPacketVisible(VoiceRoomDataSourceManager.getInstance().selfIsManager());
            IRedPacketService service = RedPacketServiceHelper.getRedPacketService();
            BaseDialogFragment fragment;
            if (service != null) {
                // A missing service or dialog means nothing is shown.
                fragment = service.createSendRedPacketDialog(userId -> redPacketInfoClick((String) userId));
            } else {
                fragment = null;
            }
            if (fragment != null) {
                fragment.show(mActivity.getSupportFragmentManager(), "send_red_packet");
            }
        }
    }

    /**
     * Opens the scene card of a user picked from red packet info; the user is looked up by id in
     * the data source.
     */
    private void redPacketInfoClick(String userId) {
        new AnonymousSceneUserDialog(mContainer.getContext(), mAnonymousSender,
                VoiceRoomDataSourceManager.getInstance().findUserById(userId), userId).show();
    }

    private boolean redPacketEnabled() {
        // Setting 0 always allows sending; setting 2 refuses with a toast; any other value allows
        // sending only while the user is seated, and otherwise shows the take-a-seat toast.
        if (VoiceRoomConfig.getRedpacketSetting() == 0) {
            return true;
        } else if (VoiceRoomConfig.getRedpacketSetting() == 2) {
            ToastToolKit.showRes(R.string.str_voice_red_packet_close_comment);
            return false;
        } else {
            if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                return true;
            } else {
                ToastToolKit.showRes(R.string.str_voice_red_packet_upseat_comment);
                return false;
            }
        }
    }


    private void sendGift(ServerActionChat.ServerActionChatGift action) {

        // Gifts for which EffectsManager.SupportThisCard returns true skip this whole animation
        // path.
        if (!EffectsManager.SupportThisCard(action.type)) {
            PointF fromPoint = null;
            PointF toPoint = null;
            int from = action.from;
            int to = action.to;
            AnonymousMember toMember = mMembersViewManager.getMember(to);
            AnonymousMember fromMember = mMembersViewManager.getMember(from);
            // Each end of the flight uses the seat view's point when that position is seated, and
            // the shared off-seat point when it is not; a seated position with no view leaves its
            // point null.
            if (VoiceRoomDataSourceManager.getInstance().isUpSeat(from) && VoiceRoomDataSourceManager.getInstance().isUpSeat(to)) {
                if (fromMember != null) {
                    fromPoint = fromMember.getPoint();
                }
                if (toMember != null) {
                    toPoint = toMember.getPoint();
                }
            }
            if (!VoiceRoomDataSourceManager.getInstance().isUpSeat(from) && VoiceRoomDataSourceManager.getInstance().isUpSeat(to)) {
                fromPoint = ScreenUtils.getOffSeatPoint();
                if (toMember != null) {
                    toPoint = toMember.getPoint();
                }
            }
            if (VoiceRoomDataSourceManager.getInstance().isUpSeat(from) && !VoiceRoomDataSourceManager.getInstance().isUpSeat(to)) {
                if (fromMember != null) {
                    fromPoint = fromMember.getPoint();
                }
                toPoint = ScreenUtils.getOffSeatPoint();
            }
            if (!VoiceRoomDataSourceManager.getInstance().isUpSeat(from) && !VoiceRoomDataSourceManager.getInstance().isUpSeat(to)) {
                fromPoint = ScreenUtils.getOffSeatPoint();
                toPoint = ScreenUtils.getOffSeatPoint();
            }
            // With both points known, the animation size comes from the sender's view, then the
            // receiver's view, then the user's own avatar.
            if (fromPoint != null && toPoint != null) {
                int width = 0, height = 0;
                if (fromMember != null) {
                    width = fromMember.getWidth();
                    height = fromMember.getHeight();
                } else if (toMember != null) {
                    width = toMember.getWidth();
                    height = toMember.getHeight();
                } else {
                    width = mAvatar.getWidth();
                    height = mAvatar.getHeight();
                }
                try {
                    EnterRoomResult.EnterRoomUserItem fromUserItem = VoiceRoomDataSourceManager.getInstance().findUserByPosition(from);
                    EnterRoomResult.EnterRoomUserItem toUserItem = VoiceRoomDataSourceManager.getInstance().findUserByPosition(to);
                    GiftBoardEvent giftBoardEvent;
                    // A gift board record is built from both users only outside pure anonymous
                    // rooms; in pure anonymous rooms no record is posted.
                    if (!VoiceRoomDataSourceManager.getInstance().isPureAnonymousRoom()) {
                        //生成送礼记录数据
                        RoomMember.RoomMemberData fromUserItemData = RoomMember.RoomMemberData.create(fromUserItem);
                        RoomMember.RoomMemberData toUserItemData = RoomMember.RoomMemberData.create(toUserItem);
                        giftBoardEvent = new GiftBoardEvent(fromUserItemData, toUserItemData, action.type, action.image, action.name);
                    } else {
                        giftBoardEvent = null;
                    }

                    // A graffiti gift plays a single graffiti animation on the handler and ignores
                    // send_count.
                    if (!TextUtils.isEmpty(action.graffiti)) {
                        mSafeHandler.post(() -> dispatchGraffitiAnim(action, giftBoardEvent));
                    } else {
                        // One board event and one flight per unit sent, each flight 800 ms after
                        // the one before; a send_count of 3 fires at 0, 800 and 1600 ms.
                        for (int i = 0; i < action.send_count; ++i) {
                            if (giftBoardEvent != null) {
                                RxToolKit.post(giftBoardEvent);
                            }
                            // Copies into effectively final locals so the delayed lambda can
                            // capture the points and size.
                            PointF finalFromPoint = fromPoint;
                            PointF finalToPoint = toPoint;
                            int finalWidth = width;
                            int finalHeight = height;
                            mSafeHandler.postDelaySafely(() -> {
                                EffectsManager.DispatchAnimEvent(mContainer.getContext(), "GIFT_FROM_TYPE_VOICE", action.type, finalFromPoint, finalToPoint, 1, 1,
                                        finalWidth, finalHeight, from, to,
                                        fromUserItem.avatar, fromUserItem.name, toUserItem.avatar, toUserItem.name);
                            }, i * 800L);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reports when the receiver at the target position is the current user.
                EnterRoomResult.EnterRoomUserItem mine = VoiceRoomDataSourceManager.getInstance().findUserByPosition(to);
                if (CommonHelper.isCurrentUser(mine.id)) {
                    ApplicationReporter.report("u8grns");
                }
                try {
                    // A rebate animation plays only for gift types that EffectsManager supports as
                    // rebates, only when the gift carries a rebate, and only when the receiver is
                    // seated; it uses copies of the flight points.
                    if (EffectsManager.SupportThisType(action.type) && action.rebate != null) {
                        String rebateString = Integer.toString(action.rebate.value);
                        if (!TextUtils.isEmpty(rebateString)) {
                            if (PositionHelper.isUpSeat(to)) {
                                PLog.debug("gift-rebate", "to:" + to);
                                EffectsManager.DispatchRebateAnimEvent(mContainer.getContext(), rebateString, action.rebate.img,
                                        new PointF(fromPoint.x, fromPoint.y), new PointF(toPoint.x, toPoint.y), 1, 1,
                                        width, height);
                            }
                            if (TextUtils.equals(mine.id, GlobalUserState.getGlobalState().getUserId()) || Utils.checkUserIdIsTourist(mine.id)) {
                                //自己的返利
                            } else {
                                PLog.debug("gift-rebate", "is not self and tourist");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    public void backToAudio(View view) {
        // Delegates returning to the normal audio room to the sender.
        mAnonymousSender.backToAudio();
    }

    private void showSafeToast(String message) {
        ToastToolKit.showSafe(message);
    }

    private void showNowToast(String message) {
        ToastToolKit.showNow(message);
    }

    private void updateLockView() {
        // An empty room password shows the unlocked icon and text; any password shows the locked
        // pair.
        if (TextUtils.isEmpty(VoiceRoomConfig.getPsw())) {
            mLockIcon.setImageResource(R.drawable.ico_anonymous_unlock);
            mLockText.setText(R.string.anonymity_unencryption);
        } else {
            mLockIcon.setImageResource(R.drawable.ico_anonymous_lock);
            mLockText.setText(R.string.anonymity_encryption);
        }
    }

    public void togglePasswordDialog(View view) {
        // Only the room master gets the password dialog.
        if (isRoomMaster()) {
            showPasswordDialog();
        }
    }

    public void showGameEmoticonPanel(View view) {
        // The input dialog hides while the game emotion panel is open and comes back when the
        // panel closes.
        PopWindowDisplayListener displayListener = new PopWindowDisplayListener() {
            @Override
            public void onShow() {
                if (inputMethodDialog != null) {
                    inputMethodDialog.dismiss();
                }
            }

            @Override
            public void onDismiss() {
                if (inputMethodDialog != null) {
                    inputMethodDialog.show();
                }
            }
        };
        RoomEffectConsoleViewEvent consoleViewEvent = new RoomEffectConsoleViewEvent();
        consoleViewEvent.message = "show_game_emoticon";
        consoleViewEvent.displayListener = displayListener;
        //发送弹出小游戏面板的事件
        RxToolKit.post(consoleViewEvent);
    }

    ////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void changeAudioSocketConnectedState(boolean isConnected) {
        // Audio socket state changes only update the debug label.
        refreshDebugUI(isConnected);
    }

    @Override
    public void changeGameSocketConnectedState(boolean isConnected) {

    }

    @Override
    public void updateMasterUI() {

    }

    @Override
    public void init() {
        if (!isInit) {
            isInit = true;
            // The handler is resumed first, because release() released it and animations posted
            // later rely on it.
            mSafeHandler.resume();
            mAnonymousSender.init();
            VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mObserverAdapter);
            initWindow();
            View content = View.inflate(mContainer.getContext(), R.layout.layout_voice_activity_anonymous, null);
            // Adds the inflated layout to the container filling both dimensions.
            ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, mContainer, content);

            // Builds the input dialog now, while isTextMic still holds its initial false, so the
            // mic label starts hidden until updateRoleAngle() runs.
            inputMethod();
            FrameLayout membersViewParent = (FrameLayout) mContainer.findViewById(R.id.members_container);
            // Seat views live in the members container; the manager sends requests through the
            // shared sender.
            mMembersViewManager = new AnonymousMembersManager(membersViewParent, mAnonymousSender);
            mMembersViewManager.init();
            mSecondAnimationViewGroup = mContainer.findViewById(R.id.secondGiftAnimation);
            mSecondAnimationViewGroup.initGiftBoardForVoice();
            mAnimationViewGroup = mContainer.findViewById(R.id.giftAnimationView);
            FrameLayout boardViewParent = mContainer.findViewById(R.id.board_view_container);
            mBulletMessageManager = new AnonymousBulletMessageManager(boardViewParent);
            mBulletMessageManager.init();
            mBottomViewManager = new AnonymousBottomViewAddManager(boardViewParent);
            mBottomViewManager.init();
            mAnonymousOnlineMembersView = new AnonymousOnlineMembersViewImpl(mContainer.findViewById(R.id.online_members_container), mAnonymousSender);

            mThrowButtonsGroup = content.findViewById(R.id.throwContainer);
            mAvatar = content.findViewById(R.id.anonymous_head);
            mRole = content.findViewById(R.id.anonymous_my_role);
            mRoleText = content.findViewById(R.id.anonymous_role);
            mRoleEdit = content.findViewById(R.id.anonymous_edit);
            mLeave = content.findViewById(R.id.anonymous_leave);
            mSeatsAction = content.findViewById(R.id.anonymous_watch);
            mVoiceType = content.findViewById(R.id.anonymous_name);
            mBack = content.findViewById(R.id.anonymous_back);
            mLock = content.findViewById(R.id.anonymous_lock);
            mLockIcon = content.findViewById(R.id.anonymous_lock_icon);
            mLockText = content.findViewById(R.id.anonymous_lock_text);
            mShare = content.findViewById(R.id.anonymous_share);
            mVoiceType.setTypeface(AppLifecycleDataStore.getTypeface());
            mVoiceType.setText(AnonymousUtils.getVoiceTypeString(VoiceRoomDataSourceManager.getInstance().getCurAnonymousVoiceType()));

            // Created before initOtherView(), since updateRoleAngle() enables, disables and
            // restores throwables through it.
            mAnonymousThrowableManager = new AnonymousThrowableManagerImpl(content, mAnonymousSender);

            mToolButtonsGroup = content.findViewById(R.id.toolContainer);
            mUseTools = content.findViewById(R.id.anonymous_tool);
            mChangeVoice = content.findViewById(R.id.anonymous_voice);
            mRedPacket = content.findViewById(R.id.red_packet);
            mBtnRedPacket = content.findViewById(R.id.btn_red_packet);
            mRedPacketNew = content.findViewById(R.id.red_packet_new);
            mVoice = content.findViewById(R.id.voice);
            mTool = content.findViewById(R.id.tool);
            mChangeCharacterContainer = content.findViewById(R.id.anonymous_character_container);
            mComeIn = content.findViewById(R.id.tv_come_in);

            initData();
            initListener();
            // Registers the @Subscribe methods below for FM music, downloads and red packet events
            // on the main thread.
            EventBus.getDefault().register(this);

            // Subscribes to audio server events keyed to this object; each event is posted through
            // postAudioServerEvent().
            RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerEvent.AudioServerEvent.class, this);
            builder.action = event -> postAudioServerEvent((ServerEvent.AudioServerEvent) event);
            builder.subscribe2();

            // Applies the first layout and pushes the stored mute, speaker and throwable counts
            // into the engine and views.
            initOtherView();
            updateReadPacketVisibility();
            mObserverAdapter.onClientSelfMute(getSelfMute());
            mObserverAdapter.onClientSelfSpeaker(VoiceRoomDataSourceManager.getInstance().getCurAnonymousSpeaker());
            mAnonymousThrowableManager.updateSnowBallCount(VoiceRoomDataSourceManager.getInstance().getClientSnowBallCount());
            mAnonymousThrowableManager.updateTomatoCount(VoiceRoomDataSourceManager.getInstance().getClientTomatoCount());

            // Tells the effects layer the user's seat position and whether the user is seated.
            EffectsUtils.postUpdateEffectContext(VoiceRoomDataSourceManager.getInstance().getSelfPosition(), 0, VoiceRoomDataSourceManager.getInstance().selfIsUpSeat());
            IMusicPlayContext iMusicPlayContext = VoiceRoomDataSourceManager.getInstance().getMusicPlayContext();
            // Only an AnonyFMPatchContext is kept and given the GME engine; any other context type
            // only logs, and musicPlayContext stays unset.
            if (iMusicPlayContext instanceof AnonyFMPatchContext) {
                musicPlayContext = ((AnonyFMPatchContext) iMusicPlayContext);
                musicPlayContext.inflateGmeEngine(GmeEngineManager.getGmeEngine());
            } else {
                PLog.debug(TAG, "are you create IMusicPlayContext correctly?");
            }

            albumView = (MusicAlbumView) content.findViewById(R.id.rl_music_stock);
            // The album view gets the context as returned by the data source, whatever its type.
            albumView.setMusicPlayContext(iMusicPlayContext);
            btnMusic = content.findViewById(R.id.btn_music);
            btnMusic.setOnClickListener(v -> MusicActivity.Companion.start(content.getContext()));
            //音乐房间信息处理
            VoiceServerMessageHandler.getInstance().registerUIHandler(observer);

            // Runs after the album view and music context are set, since it reads both.
            initMusic();

            // Pure anonymous rooms hide the music button; other rooms start with the self mute
            // flag set to true.
            if (VoiceRoomDataSourceManager.getInstance().isPureAnonymousRoom()) {
                btnMusic.setVisibility(View.GONE);
            } else {
                VoiceRoomDataSourceManager.getInstance().updateAnonymousSelfMute(true);
            }
            // Applies the current master once, because observing the LiveData alone would not
            // cover the value already held.
            onRoomMasterUpdate(VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData().getValue());
            VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData(), mMasterObserver);

            RoomTempManager.clearPetCallApplies();
            VoiceRoomConfig.setIsPendantInBySW(false);
            if (PLog.enabled) {
                setaAudioType(content);
            }
        }
    }

    /**
     * Receives music socket messages from VoiceServerMessageHandler; registered in init() and
     * unregistered in release().
     */
    private AbstractSocketMessageHandler observer = new AbstractSocketMessageHandler() {
        @Override
        public void handleStopSong(VoiceMessageBean bean) {
            // On a song stop the song info is cleared, the animation stops, and CD visibility and
            // editing are recomputed.
            albumView.clearSongInfo();
            stopMusicAnim();
            refreshCD();
            refreshSongEditable(false);
        }

        @Override
        public void handleStartSong(VoiceMessageBean bean) {
            refreshCD();
            // On a song start the song-info visibility is passed as the fromPlayOrder argument,
            // then the play info and info visibility are refreshed.
            refreshSongEditable(musicPlayContext.getSongInfoVisiable());
            showPlayInfo();
            refreshSongInfo();
        }

        @Override
        public void handleRestoreRoom(VoiceMessageBean bean) {
            // After a restore, in-progress downloads are reset before CD visibility is recomputed.
            DownLoadAllController.resetDownLoadingMusic();
            refreshCD();
            refreshSongInfo();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FMEvent.FMMusicEvent event) {
        if (TextUtils.equals("PALYING", event.state)) {
            startMusicAnim();
        }
        if (TextUtils.equals("PAUSE", event.state)) {
            stopMusicAnim();
        }
        if (TextUtils.equals("RESUME", event.state)) {
            startMusicAnim();
        }
        if (TextUtils.equals("STOP", event.state)) {
            stopMusicAnim();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FMEvent.FMDownLoadEvent event) {
        // Only ranking and delete download events change the CD visibility.
        if (event.isRank() || event.isDeleteRank() || event.isDelete() || event.isRankAll()) {
            refreshCD();
        }
    }

    @Override
    public void onStart() {
        if (mAnimationViewGroup != null) {
            mAnimationViewGroup.updateAnimationAvailable(true, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void restoreMessage() {

    }

    @Override
    public void onStop() {
        if (mAnimationViewGroup != null) {
            mAnimationViewGroup.updateAnimationAvailable(false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketCheck(RedpacketEvent.RedPacketCheck event) {
        RedPacketServiceHelper.showRedPacketError(event.id);
        RedPacketServiceHelper.setRedPacketVisible(VoiceRoomDataSourceManager.getInstance().selfIsManager());
        DialogFragment dialog = RedPacketServiceHelper.showRedPacketInfo(mContainer.getContext(), event.id, event.cover_type, userId -> redPacketInfoClick((String) userId));
        if (dialog != null) {
            dialog.show(mActivity.getSupportFragmentManager(), "red_packet_info");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketNewEvent(RedpacketEvent.RedPacketNewEvent event) {
        // Toggles the new red packet marker on the button.
        if (event.status) {
            mRedPacketNew.setVisibility(View.VISIBLE);
        } else {
            mRedPacketNew.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketWordEvent(RedpacketEvent.PacketWordEvent event) {
        RoomSocketEngineHelper.sendChatMessage(event.getPacketWord(), false,
                null, (code, message) -> showSafeToast(message));
    }

    @Override
    public void onResume() {

    }

    /**
     * With logging on, the debug label shows the engine and socket state; with it off, the label
     * hides.
     */
    public void refreshDebugUI(boolean isConnected) {
        if (PLog.enabled) {
            showDebug(isConnected);
        } else {
            closeDebug();
        }
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void release() {
        if (isInit) {
            audioRecover();
            mContainer.removeAllViews();
            mMembersViewManager.destroy();
            mBottomViewManager.destroy();
            mDialogManager.destroy();
            mAnonymousSender.destroy();
            mAnonymousOnlineMembersView.destroy();
            mSafeHandler.release();
            // Removes the master observer, the data-source observer, the EventBus registration and
            // the music handler, so callbacks stop reaching views that are gone.
            VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData(), mMasterObserver);
            VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(mObserverAdapter);
            VoiceRoomDataSourceManager.getInstance().updateAnonymousVoiceType(0);
            RxToolKit.removeSticky(this);
            EventBus.getDefault().unregister(this);
            VoiceServerMessageHandler.getInstance().unRegisterUIHandler(observer);
            stopMusicAnim();
            // Clears the flag partway through, so a later init() builds everything again,
            // including the pop window and animation groups set to null below.
            isInit = false;
            if (inputMethodDialog != null) {
                inputMethodDialog.dismiss();
            }
            if (popWindow != null) {
                popWindow.dismiss();
                popWindow = null;
            }

            if (mSecondAnimationViewGroup != null) {
                mSecondAnimationViewGroup.destroy();
                mSecondAnimationViewGroup = null;
            }

            if (null != mAnimationViewGroup) {
                mAnimationViewGroup.release();
                mAnimationViewGroup = null;
            }
        }
    }


    private void closeDebug() {
        if (tvAudioType != null) {
            tvAudioType.setVisibility(View.GONE);
        }
    }

    /**
     * The debug label shows the engine type followed by a connected or not-connected word; the
     * label exists only when init() ran with logging on.
     */
    private void showDebug(boolean isConnected) {
        if (tvAudioType != null) {
            String string;
            if (isConnected) {
                string = "已连接";
            } else {
                string = "未连接";
            }
            tvAudioType.setText(OrbitEngineManager.INSTANCE.getEngineType() + string);
        }
    }

    /** The graffiti gift's one animation. Also the target of the unnamed GiftGraffitiRunnable kind 0. */
    public static void dispatchGraffitiAnim(ServerActionChat.ServerActionChatGift action, GiftBoardEvent event) {
        EffectsManager.GraffitiAnimEvent(action.graffiti, action.type, action.image, event);
    }
}
