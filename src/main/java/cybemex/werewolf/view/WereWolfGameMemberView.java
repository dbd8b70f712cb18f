/*
 * Drives the on-screen tile for one numbered seat of a werewolf game room, turning room and game
 * events into visibility, text, colour and image changes on a seat layout found inside the room's
 * root view. The constructor resolves that layout through a generated id name, draws the seat from
 * the member the room context currently holds, and registers the instance as a process listener so
 * the many handle* callbacks receive join, leave, lock, speech, vote, kill and death events. Each
 * callback filters by seat number (1-based here, usually 0-based in server lists) and moves the
 * tile between empty, locked, occupied and in-game looks. The flags hasPerson, locked,
 * isSpeechTime, canSelect and isInSelectProcess carry state between callbacks and decide number
 * colour and click behaviour. destroy() undoes the registrations and stops the countdown tasks.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.UIActuator;
import com.garteria.picture.GlideCallback;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mirezo.ClickProtector;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;
import com.mirezo.event.EventDispatcher;
import com.mirezo.event.EventHandler;
import com.calmelix.R;

import java.lang.reflect.Field;
import java.util.List;

import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.effect.manifest.WereWolfManifestHolder;
import cybemex.project.common.effect.manifest.WereWolfManifestHolderListener;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.AssginedRoleResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.LinkResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.action.ServerActionCountDown;
import cybemex.project.common.model.action.ServerActionDeathInfoNew;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionSeatTag;
import cybemex.project.common.model.action.ServerActionStopPrepare;
import cybemex.project.common.model.action.ServerActionSyncState;
import cybemex.project.common.model.action.ServerActionUpdateRole;
import cybemex.project.common.model.action.ServerActionUpdateUserInfo;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.MicDecorView;
import cybemex.project.common.view.StrokeTextView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfManifestHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;
import cybemex.werewolf.event.WereWolfEvent;
import cybemex.werewolf.model.ClientActionEndKill;
import cybemex.werewolf.model.ClientActionEndPk;
import cybemex.werewolf.model.ClientActionSelectEnd;
import cybemex.werewolf.model.ClientActionSelectStart;
import cybemex.werewolf.model.ClientActionSelectState;
import cybemex.werewolf.model.ClientActionStartKill;
import cybemex.werewolf.model.ClientActionStartPK;
import cybemex.werewolf.model.ClientActionUpdateMemberMark;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfGameSurvivorsInfo;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.utils.WereWolfString;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * One instance per seat. It is a game process listener, the click listener of its own seat root,
 * and a manifest holder listener that refreshes the role label once a manifest refresh finishes.
 */
public class WereWolfGameMemberView extends WereWolfGameProcess implements Destroyable, View.OnClickListener,
    WereWolfManifestHolderListener {

    private static final String TAG = "WereWolfGameMemberView";

    private WereWolfRoomContext mWolfGameContext;

    private View mRootView;
    private StrokeTextView mLeftPositionView;
    private StrokeTextView mRightPositionView;
    private StrokeTextView mPositionView;
    private HeadDecorView mMemberHead;
    private VipNameView mPositionName = null;
    private ImageView mPositionState;
    private View mPrepareView;
    private TextView mTag;
    private TextView mAdmin;
    private ImageView mMarkTag;
    /**
     * Key under which the show and dismiss handlers are registered with EventDispatcher; it is
     * built from hashCode so each instance's registrations can be removed together in destroy().
     */
    private String mMemberKey = "" + hashCode();
    /**
     * Last mark passed to updateMarkTag; an empty string means no mark is shown.
     */
    private String mPositionMark = "";//当前座位标签
    /**
     * Shared by the hands-up and give-up icons, so setting one replaces the other and hiding
     * either hides both.
     */
    private ImageView mBottomRightTag;//手
    private ImageView mBottomLeftTag;
    /**
     * Also dimmed to 30% alpha together with the other two bottom badges when the member dies.
     */
    private ImageView mBottomMidTag;//警徽
    private View mPositionSpeaking = null; //说话的容器
    private View mSpeakShadow = null;
    private View mSelfTag = null;
    /**
     * Its max is set in milliseconds by turnIntoSpeech, so progress values fed from the countdown
     * ticks use the same unit.
     */
    cybemex.project.common.view.RoundProgressBar mPositionSpeakingProgress = null;  //说话的进度条
    private MicDecorView mPositionSpeakingAnim = null; //说话的动画
    private TextView mPositionSpeakCountDown = null; //说话的倒计时
    /**
     * Drives the speech progress ring; replaced on every turnIntoSpeech call and cleared in
     * turnIntoUnSpeech and destroy().
     */
    private CountDownTaskManager.CountDownTask mCountDownTask = null;
    /**
     * Pre-speech countdown started by handleServerActionCountDown; cancelled as soon as the member
     * actually starts speaking.
     */
    private CountDownTaskManager.CountDownTask mSpeakCountDownTask = null;
    private ImageView mPositionDead = null;//死亡
    /**
     * Resolved in initView and compared in onClick, so only clicks on this seat's root act.
     */
    private int mRootViewId;
    private ImageView mSelectedStateView;//投票标记
    private WerewolfKillSelectView mWerewolfKillSelectView;//狼刀
    private View mMemberPk;
    private View mMaster;
    private AlphaBreatheView mBreatheView = null;//呼吸页面

    /**
     * True while this seat holds the speech turn; turnIntoSpeaking and turnIntoUnSpeak read it to
     * decide whether the progress ring and speaking container stay visible after the mic goes
     * quiet.
     */
    boolean isSpeechTime = false;//是否发言
    /**
     * Set by turnIntoHasPerson and cleared by the empty and lock paths; updatePositionViewColor
     * and handleMarkKillers read it.
     */
    private boolean hasPerson = false;
    /**
     * When true, updatePositionViewColor returns the locked colour before checking anything else.
     */
    private boolean locked = false;
    /**
     * Cleared on every occupied seat when a select or kill phase starts and set again when it
     * ends; while false, clicks do not open the user detail dialog.
     */
    private boolean canSelect = true;//是否能够进行投票等操作
    /**
     * Set only on the seat named by a select or kill start; while true, clicks send selectPosition
     * instead of opening the dialog, and handleMarkKillers only updates in this state.
     */
    private boolean isInSelectProcess = false;//是否在投票阶段

    /**
     * 1-based seat number shown as text; server lists that are 0-based are matched against
     * mPosition - 1, so seat 3 matches server index 2.
     */
    private int mPosition;
    /**
     * Member sitting here, or null when the seat is empty or locked; many handlers return early on
     * null.
     */
    private WereWolfGameMember mPositionMember = null;

    /**
     * Used to bring Glide and countdown callbacks back before touching views; released in
     * destroy().
     */
    private SafeHandler mSafeHandler = new SafeHandler();
    private Context mAndroidContext;

    private final static int Self_Border_Color = Color.parseColor("#ffc44c");
    private final static int Other_Border_Color = Color.parseColor("#634fdb");

    /**
     * initView must run first because every later step touches its views: initEnterData draws the
     * current state and initBreathView reads the breathing view's layout params.
     */
    public WereWolfGameMemberView(WereWolfRoomContext context, int position) {
        mWolfGameContext = context;
        mAndroidContext = mWolfGameContext.getAndroidContext();
        mPositionMember = mWolfGameContext.getGameMember(position);
        mPosition = position;
        initView(context.getGameRootView());
        initEnterData();
        mWolfGameContext.registerProcessListener(this);
        WereWolfManifestHolder manifestHolder = EffectsMainFestManager.aManager.mWereWolfManifestHolder;
        // The manifest toggle is posted to the UI actuator instead of called directly; destroy()
        // posts the matching cancel the same way.
        UIActuator.post(() -> manifestHolder.toggleMemberView(this));
        initBreathView();
        initEventDispatch();
    }

    /**
     * Sizes the breathing highlight to a square 1.5 times the member width, e.g. a width of 80 px
     * gives 120 x 120 px, and passes 300 to setDuration.
     */
    private void initBreathView() {
        ViewGroup.LayoutParams layoutParams = mBreatheView.getLayoutParams();
        layoutParams.height = (int) (1.5f * mWolfGameContext.getWereWolfMemberWidth());
        layoutParams.width = (int) (1.5f * mWolfGameContext.getWereWolfMemberWidth());
        mBreatheView.setDuration(300);
    }

    /**
     * Registers two handlers under mMemberKey that hide the whole seat (INVISIBLE, so it keeps its
     * layout space) or show it again on animation events; destroy() unregisters them by the same
     * key.
     */
    private void initEventDispatch() {
        EventDispatcher.INSTANCE.register(mMemberKey, new EventHandler<AnimationEvent.ActionDismiss>(AnimationEvent.ActionDismiss.class) {
            @Override
            public void handleEvent(AnimationEvent.ActionDismiss actionDismiss) {
                mRootView.setVisibility(View.INVISIBLE);
            }
        });
        EventDispatcher.INSTANCE.register(mMemberKey, new EventHandler<AnimationEvent.ActionShow>(AnimationEvent.ActionShow.class) {
            @Override
            public void handleEvent(AnimationEvent.ActionShow actionShow) {
                mRootView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Re-reads the member from the context: an occupied seat is drawn through
     * turnIntoGaming(false), which also restores master and prepare badges, and an empty seat
     * through turnIntoNoPerson, which also covers a locked seat.
     */
    private void initEnterData() {
        WereWolfGameMember mPositionMemberTemp = mWolfGameContext.getGameMember(mPosition);
        if (mPositionMemberTemp != null) {
            turnIntoGaming(false);
        } else {
            turnIntoNoPerson();
        }
    }

    /**
     * Finds the seat layout by reflecting on R.id with the name "id_werewolf_game_position_" plus
     * the seat number, e.g. seat 3 reads field id_werewolf_game_position_3. If the field is
     * missing or inaccessible the exception is printed and no view field after the failing step is
     * assigned.
     */
    private void initView(View root) {
        String filed = "id_werewolf_game_position_" + mPosition;
        try {
            Class<?> aClass = R.id.class;
            Field field = aClass.getField(filed);
            int id = field.getInt(null);
            mRootViewId = id;
            mRootView = (ViewGroup) root.findViewById(id);
            // Clicks on the seat root go through a ClickProtector carrying a ClickTimeIntercept of
            // 500 before reaching onClick.
            ClickProtector clickProtector = new ClickProtector() {
                @Override
                public void onClickWithProtector(View v) {
                    WereWolfGameMemberView.this.onClick(v);
                }
            };
            clickProtector.addIntercept(new ClickProtector.ClickTimeIntercept(500));
            mRootView.setOnClickListener(clickProtector);
            mLeftPositionView = (StrokeTextView) mRootView.findViewById(R.id.member_position_left);
            mRightPositionView = (StrokeTextView) mRootView.findViewById(R.id.member_position_right);
            // Seats up to 6 use the left-side number view and seats from 7 up use the right one;
            // the unused number view is set GONE.
            if (isLeft()) {
                mPositionView = mLeftPositionView;
                mPositionView.setVisibility(View.VISIBLE);
                mRightPositionView.setVisibility(View.GONE);
            } else {
                mPositionView = mRightPositionView;
                mPositionView.setVisibility(View.VISIBLE);
                mLeftPositionView.setVisibility(View.GONE);
            }
            mPositionView.setText(Integer.toString(mPosition));

            mMemberHead = (HeadDecorView) mRootView.findViewById(R.id.member_head);
            mPositionName = (VipNameView) mRootView.findViewById(R.id.member_name);
            mPositionState = (ImageView) mRootView.findViewById(R.id.member_state);
            mPrepareView = mRootView.findViewById(R.id.member_prepare);
            // The role tag, mark tag and admin label follow the same left or right choice as the
            // seat number.
            if (isLeft()) {
                mTag = (TextView) mRootView.findViewById(R.id.member_left_tag);
                mTag.setVisibility(View.VISIBLE);
                mMarkTag = (ImageView) mRootView.findViewById(R.id.member_mark_tag_left);
                mAdmin = (TextView) mRootView.findViewById(R.id.member_room_admin_left);
            } else {
                mTag = (TextView) mRootView.findViewById(R.id.member_right_tag);
                mTag.setVisibility(View.VISIBLE);
                mMarkTag = (ImageView) mRootView.findViewById(R.id.member_mark_tag_right);
                mAdmin = (TextView) mRootView.findViewById(R.id.member_room_admin_right);
            }

            mBottomLeftTag = (ImageView) mRootView.findViewById(R.id.member_bottom_left_tag);
            mBottomMidTag = (ImageView) mRootView.findViewById(R.id.member_bottom_mid_tag);
            mBottomRightTag = (ImageView) mRootView.findViewById(R.id.member_bottom_right_tag);

            mPositionSpeakCountDown = (TextView) mRootView.findViewById(R.id.member_speaking_countdown);
            // Countdown text is sized in pixels at 35% of the member width, e.g. 80 px width gives
            // 28 px text.
            mPositionSpeakCountDown.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.35f * mWolfGameContext.getWereWolfMemberWidth());
            mPositionSpeaking = mRootView.findViewById(R.id.member_speak);
            mPositionSpeakingProgress = (cybemex.project.common.view.RoundProgressBar)
                    mRootView.findViewById(R.id.member_speak_progress);
            mPositionSpeakingAnim = (MicDecorView) mRootView.findViewById(R.id.member_speaking);

            // Sets the mic view's default first frame and animation resources before any speech
            // event arrives.
            setDefaultMicAnimNotInSpeech();

            mPositionDead = (ImageView) mRootView.findViewById(R.id.member_dead);
            mMaster = mRootView.findViewById(R.id.member_room_master);
            mMaster.setVisibility(View.GONE);

            mSpeakShadow = mRootView.findViewById(R.id.member_speak_shadow);
            mSpeakShadow.setVisibility(View.GONE);
            mSelectedStateView = (ImageView) mRootView.findViewById(R.id.member_select_state);
            mSelectedStateView.setVisibility(View.GONE);
            mBreatheView = (AlphaBreatheView) mRootView.findViewById(R.id.member_breathe_view);
            mBreatheView.setVisibility(View.GONE);
            mWerewolfKillSelectView = (WerewolfKillSelectView) mRootView.findViewById(R.id.kill_view);
            mWerewolfKillSelectView.setPosition(mPosition);
            mWerewolfKillSelectView.setVisibility(View.GONE);
            mMemberPk = mRootView.findViewById(R.id.member_pk);
            mMemberPk.setVisibility(View.GONE);

            mSelfTag = mRootView.findViewById(R.id.self_member_tag);
            // Only the seat matching the local player's position gets the self border.
            if (mWolfGameContext.isSelfPosition(mPosition)) {
                mSelfTag.setVisibility(View.VISIBLE);
                mSelfTag.setBackgroundResource(R.drawable.drawable_werewolf_member_self_border);
            } else {
                mSelfTag.setVisibility(View.GONE);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void setDefaultMicAnimInSpeech() {
        mPositionSpeakingAnim.setDefaultFirstFrameRes(R.drawable.ico_werewolf_mic_speak_in_speech_0);
        mPositionSpeakingAnim.setDefaultAnimRes(R.drawable.drawable_werewolf_mic_speak_in_speech);
    }

    private void setDefaultMicAnimNotInSpeech() {
        setDefaultMicAnimInSpeech();
    }

    /**
     * Seats numbered up to 6 sit on the left and the rest on the right, e.g. seat 6 is left and
     * seat 7 is right.
     */
    private boolean isLeft() {
        return mPosition <= 6;
    }

    private boolean isRight() {
        return !isLeft();
    }

    /**
     * Returns the seat's width in pixels while it is VISIBLE, and -1 when it is hidden or was
     * never found, so callers can tell the two apart.
     */
    public int getPositionMemberWidth() {
        if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
            return mRootView.getWidth();
        } else {
            return -1;
        }
    }

    /**
     * Same rule as the width: real height only while VISIBLE, else -1.
     */
    public int getPositionMemberHeight() {
        if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
            return mRootView.getHeight();
        } else {
            return -1;
        }
    }

    /**
     * Returns the seat's top-left corner in screen coordinates (x then y, as getLocationOnScreen
     * fills them), or null when hidden.
     */
    public PointF getPositionMemberPoint() {
        if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
            int[] locations = new int[2];
            mRootView.getLocationOnScreen(locations);
            return new PointF(locations[0], locations[1]);
        } else {
            return null;
        }
    }

    /**
     * Always makes the container visible. The background is then chosen only for a member: a dead
     * member gets a self or other speaking shape, a living one gets none; with no member the
     * previous background stays.
     */
    private void showPositionSpeakingContainer() {
        mPositionSpeaking.setVisibility(View.VISIBLE);
        if (mPositionMember == null) {
            return;
        }
        if (mPositionMember.isDead) {
            if (mWolfGameContext.isSelfPosition(mPosition)) {
                mPositionSpeaking.setBackgroundResource(R.drawable.drawable_werewolf_shape_member_self_speaking);
            } else {
                mPositionSpeaking.setBackgroundResource(R.drawable.drawable_werewolf_shape_member_other_speaking);
            }
        } else {
            mPositionSpeaking.setBackground(null);
        }
    }

    /**
     * INVISIBLE rather than GONE, so the container keeps its layout space.
     */
    private void gonePositionSpeakingContainer() {
        mPositionSpeaking.setVisibility(View.INVISIBLE);
    }

    public View getView() {
        return mRootView;
    }

    /**
     * Dying clears hands-up, shows the death mark with a reason icon, writes a non-empty reason as
     * the role tag and dims the bottom badges; reviving hides the mark and restores full alpha.
     * The number colour is recomputed last because updatePositionViewColor reads the death mark's
     * visibility.
     */
    public void setDead(boolean isDead, String reason) {
        if (isDead) {
            setHandsUp(false);
            mPositionDead.setVisibility(View.VISIBLE);
            showDeadReason();
            if (!TextUtils.isEmpty(reason)) {
                // Callers pass the member's role string as the reason, so this is how a dead
                // player's role gets shown.
                updateRole(reason);
            }
            badgeAlphaChange(true);
        } else {
            mPositionDead.setVisibility(View.GONE);
            badgeAlphaChange(false);
        }

        updatePositionViewColor();
    }

    public void setSheriff(boolean isSheriff) {
        if (isSheriff) {
            mBottomMidTag.setVisibility(View.VISIBLE);
        } else {
            mBottomMidTag.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same bottom-left view as setTag, so whichever ran last decides the image shown
     * there.
     */
    public void setLover(boolean isLover) {
        if (isLover) {
            this.mBottomLeftTag.setImageResource(R.mipmap.ico_werewolf_game_member_lovers);
            this.mBottomLeftTag.setVisibility(View.VISIBLE);
        } else {
            this.mBottomLeftTag.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the hands-up icon also hides a give-up icon, since both live in the bottom-right
     * view.
     */
    public void setHandsUp(boolean isHandsUp) {
        if (isHandsUp) {
            this.mBottomRightTag.setImageResource(R.mipmap.ico_werewolf_game_member_handup);
            this.mBottomRightTag.setVisibility(View.VISIBLE);
        } else {
            this.mBottomRightTag.setVisibility(View.GONE);
        }
    }

    public void setGiveUp(boolean isGiveUp) {
        if (isGiveUp) {
            this.mBottomRightTag.setImageResource(R.mipmap.ico_werewolf_game_member_giveup);
            this.mBottomRightTag.setVisibility(View.VISIBLE);
        } else {
            this.mBottomRightTag.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three bottom badges without changing their alpha or images.
     */
    private void clearBottomTag() {
        this.mBottomRightTag.setVisibility(View.GONE);
        this.mBottomMidTag.setVisibility(View.GONE);
        this.mBottomLeftTag.setVisibility(View.GONE);
    }

    /**
     * isBurst true dims every bottom badge to 0.3 alpha, false restores 1.
     */
    private void badgeAlphaChange(boolean isBurst) {
        if (isBurst) {
            mBottomLeftTag.setAlpha(0.3f);
            mBottomMidTag.setAlpha(0.3f);
            mBottomRightTag.setAlpha(0.3f);
        } else {
            mBottomLeftTag.setAlpha(1f);
            mBottomMidTag.setAlpha(1f);
            mBottomRightTag.setAlpha(1f);
        }
    }

    /**
     * Colours the seat number with color_35ED3D; dismissSpeechTurn reverts by recomputing the
     * normal colour rather than storing the old one.
     */
    private void showSpeechTurn() {
        mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_35ED3D));
    }

    private void dismissSpeechTurn() {
        updatePositionViewColor();
    }

    /**
     * Maps a mic on/off event to the speaking or silent look; the speech turn itself is handled
     * separately by turnIntoSpeech and turnIntoUnSpeech.
     */
    private void handleSpeak(boolean isSpeak) {
        if (isSpeak) {
            turnIntoSpeaking();
        } else {
            turnIntoUnSpeak();
        }
    }

    /**
     * Draws an occupied seat from the given member: name, VIP and name effects, head frame, mic
     * style and avatar, then admin label and number colour. hasPerson is set true and locked false
     * before the colour is recomputed, so an occupant always gets the alive or dead colour. A null
     * member falls back to turnIntoNoPerson.
     */
    private void turnIntoHasPerson(WereWolfGameMember member) {
        if (member != null) {
            gonePositionSpeakingContainer();
            mPositionView.setVisibility(View.VISIBLE);
            mPositionDead.setVisibility(View.GONE);
            badgeAlphaChange(false);
            mPositionView.setText(Integer.toString(mPosition));
            AppLifecycleDataStore.bindDisplayName(mPositionName, member.memberId, member.memberName);
            mPositionName.clearNameEffect();
            mPositionName.handleVipInfo(member.vipInfo, -1);
            mPositionName.setNameEffect(member.name_effect);
            mPositionState.setVisibility(View.GONE);
            mMemberHead.setVisibility(View.VISIBLE);
            mMemberHead.setHeadDecorate(member.avatar_box);
            // The seat decor animation wins over the suit head animation; at most one of the two
            // starts.
            if (!TextUtils.isEmpty(member.upSeatDecor)) {
                mMemberHead.setUpSeatAnim(member.upSeatDecor);
            } else if (!TextUtils.isEmpty(member.upSeatDecorSuit)) {
                mMemberHead.setUpSeatHeadAnim(member.upSeatDecorSuit);
            }
            //reset
            member.upSeatDecor = "";
            // Emptying both strings on the member object means a later redraw of the same member
            // starts no entry animation again.
            member.upSeatDecorSuit = "";

            mPositionSpeakingAnim.loadMic(member.mic);
            // Both Glide callbacks only recheck emptiness on the handler and return false.
            PicassoUtils.loadCircleCallback(mAndroidContext, member.memberHead, com.R.mipmap.default_head,
                    mMemberHead.getRealHeadImage(), new GlideCallback() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (mSafeHandler != null) {
                                mSafeHandler.postSafely(() -> {
                                    // the seat may have been emptied while the avatar was loading
                                    if (mPositionMember == null) {
                                        turnIntoNoPerson();
                                    }
                                });
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (mSafeHandler != null) {
                                mSafeHandler.postSafely(() -> {
                                    // the seat may have been emptied while the avatar was loading
                                    if (mPositionMember == null) {
                                        turnIntoNoPerson();
                                    }
                                });
                            }
                            return false;
                        }
                    });
            hasPerson = true;
            locked = false;
            // Every occupant gets the same head border colour.
            mMemberHead.setBorderColor(Other_Border_Color);
            if (mWolfGameContext.isSelfPosition(mPosition)) {
                mSelfTag.setVisibility(View.VISIBLE);
                mSelfTag.setBackgroundResource(R.drawable.drawable_werewolf_member_self_border);
            } else {
                mSelfTag.setVisibility(View.GONE);
            }
            updateAdminOrGuest(member);
            updatePositionViewColor();
        } else {
            turnIntoNoPerson();
        }
    }

    /**
     * Lock state is read from the context rather than the locked field; a locked seat gets the
     * full empty reset and then the lock drawing on top.
     */
    private void turnIntoNoPerson() {
        if (mWolfGameContext.positionIsLocked(mPosition)) {
            turnIntoNoPersonInner();
            turnIntoLock();
        } else {
            turnIntoNoPersonInner();
        }
    }

    /**
     * Resets to an empty seat: drops pending remain animations for this seat, hides admin, head,
     * badges, prepare, death mark and speaking container, and clears name and role tag. The member
     * and flags are cleared before the recolour, so the number shows color_9A9A9A during a game
     * and color_FFDE56 otherwise.
     */
    private void turnIntoNoPersonInner() {
        EffectsUtils.postRemainAnimationTaskRemove(mPosition);
        mAdmin.setVisibility(View.GONE);
        mPositionState.setVisibility(View.VISIBLE);
        mSelfTag.setVisibility(View.GONE);
        mMemberHead.setVisibility(View.INVISIBLE);
        mMemberHead.clearHeadDecorate();
        mMemberHead.clearUpSeatAnim();
        mPositionState.setImageResource(R.mipmap.ico_werewolf_member_empty);
        updateRoomMaster(false);
        mPositionName.setText("");
        mPositionName.clearNameEffect();
        gonePositionSpeakingContainer();
        mPositionDead.setVisibility(View.GONE);
        badgeAlphaChange(false);
        clearBottomTag();
        mPrepareView.setVisibility(View.GONE);
        mTag.setBackground(null);
        mTag.setText("");
        hasPerson = false;
        locked = false;
        mPositionMember = null;
        updatePositionViewColor();
    }

    /**
     * Does not clear the name, role tag or bottom badges itself, so callers run
     * turnIntoNoPersonInner first; setting locked to true makes the number take the locked colour.
     */
    private void turnIntoLock() {
        mAdmin.setVisibility(View.GONE);
        mPositionState.setVisibility(View.VISIBLE);
        mMemberHead.setVisibility(View.INVISIBLE);
        mMemberHead.clearHeadDecorate();
        mMemberHead.clearUpSeatAnim();
        mPositionState.setImageResource(R.mipmap.ico_werewolf_member_lock);
        gonePositionSpeakingContainer();
        mPositionDead.setVisibility(View.GONE);
        mPrepareView.setVisibility(View.GONE);
        badgeAlphaChange(false);
        hasPerson = false;
        locked = true;
        mPositionMember = null;
        updatePositionViewColor();
    }

    /**
     * The true branch is used when the context is already in a game, as on restore and game start:
     * it hides master, tag, badges and prepare and redraws the member without re-adding master or
     * prepare. The false branch, used on first draw and game over, redraws with master and prepare
     * badges, or empties the seat, and always clears the mark tag.
     */
    private void turnIntoGaming(boolean isSelfTurnIntoGaming) {
        if (isSelfTurnIntoGaming) {
            mMaster.setVisibility(View.GONE);
            mTag.setBackground(null);
            mTag.setText("");
            clearBottomTag();
            mPrepareView.setVisibility(View.GONE);
            turnIntoHasPerson(mPositionMember);
        } else {
            dismissSpeechTurn();
            if (mPositionMember != null) {
                mTag.setBackground(null);
                mTag.setText("");
                clearBottomTag();
                turnIntoHasPerson(mPositionMember);
                updateRoomMaster(mPositionMember.isRoomMaster);
                updatePrepare(mPositionMember.isPrepare);
            } else {
                turnIntoNoPerson();
            }
            updateMarkTag("");
        }
    }

    /**
     * Starts a fresh speech turn of totalTime seconds: any running progress task is stopped first,
     * then the ring's max is set in milliseconds, e.g. 60 s gives 60000. A totalTime of zero or
     * less only cancels the old task and leaves the rest of the view as it was.
     */
    private void turnIntoSpeech(int totalTime) {
        if (mCountDownTask != null) {
            mCountDownTask.destroyTask();
            mCountDownTask.cancelTask();
            mCountDownTask = null;
        }
        if (totalTime > 0) {
            mPositionSpeakingProgress.setMax((int) (totalTime * 1000));
            mCountDownTask =
                    new CountDownTaskManager.CountDownTask(((int) (totalTime * 1000)), 16, totalTime, new CountDownTaskManager.CountDownTaskListener() {
                        @Override
                        public void onStart(int duration) {

                        }

                        @Override
                        public void onTick(long tick) {

                        }

                        @Override
                        public void onTick(int tick) {
                            if (mSafeHandler != null) {
                                // Each tick value is written to the ring on the handler, so the
                                // ring's progress follows the task in the ring's millisecond
                                // scale.
                                mSafeHandler.postSafely(() -> mPositionSpeakingProgress.setProgress(tick));
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (mSafeHandler != null) {
                                // Clearing isSpeechTime here means a later mic stop hides the ring
                                // instead of keeping it.
                                mSafeHandler.postSafely(() -> {
                                    isSpeechTime = false;
                                    mPositionSpeakingProgress.setVisibility(View.INVISIBLE);
                                });
                            }
                        }
                    });
            mCountDownTask.startTask();
            // Resets the mic to its first frame so the seat looks ready to speak before any audio
            // arrives.
            setDefaultMicAnimInSpeech();
            mPositionSpeakingAnim.showFirstFrame();
            showPositionSpeakingContainer();
            mPositionSpeakingProgress.setVisibility(View.VISIBLE);
            mSpeakShadow.setVisibility(View.VISIBLE);
            // The shadow style depends on whether this seat is the local player.
            if (mWolfGameContext.isSelfPosition(mPosition)) {
                mSpeakShadow.setBackgroundResource(R.drawable.drawable_werewolf_member_speak_shadow_self);
            } else {
                mSpeakShadow.setBackgroundResource(R.drawable.drawable_werewolf_member_speak_shadow_other);
            }
        }
    }

    /**
     * Shows the speaking look: mic animation runs, and any pre-speech countdown is cancelled and
     * hidden because speaking overrides it. The ring stays visible only while this seat holds the
     * speech turn.
     */
    private void turnIntoSpeaking() {
        if (mPositionSpeaking.getVisibility() != View.VISIBLE) {
            showPositionSpeakingContainer();
        }
        mPositionSpeaking.setVisibility(View.VISIBLE);
        mPositionSpeakingAnim.startAnim();
        cancelSpeakCountDown();
        mPositionSpeakCountDown.setVisibility(View.GONE);
        if (isSpeechTime) {
            mPositionSpeakingProgress.setVisibility(View.VISIBLE);
        } else {
            mPositionSpeakingProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends the speech-turn visuals: stops the progress task, resets the mic resources and hides
     * the shadow. turnIntoUnSpeak still reads isSpeechTime, so callers clear that flag first to
     * hide the container and ring too.
     */
    private void turnIntoUnSpeech() {
        if (mCountDownTask != null) {
            mCountDownTask.destroyTask();
            mCountDownTask.cancelTask();
            mCountDownTask = null;
        }
        setDefaultMicAnimNotInSpeech();
        turnIntoUnSpeak();
        mSpeakShadow.setVisibility(View.GONE);
    }

    /**
     * During a speech turn the container and ring stay and the mic stops with stopAnim(true);
     * outside one it stops with stopAnim(false) and the container goes invisible.
     */
    private void turnIntoUnSpeak() {
        if (isSpeechTime) {
            mPositionSpeaking.setVisibility(View.VISIBLE);
            mPositionSpeakingAnim.stopAnim(true);
            mPositionSpeakingProgress.setVisibility(View.VISIBLE);
            showPositionSpeakingContainer();
        } else {
            mPositionSpeakingAnim.stopAnim(false);
            mPositionSpeakingProgress.setVisibility(View.INVISIBLE);
            gonePositionSpeakingContainer();
        }
    }

    /**
     * Stops and forgets the pre-speech countdown; safe to call when none is running.
     */
    private void cancelSpeakCountDown() {
        if (mSpeakCountDownTask != null) {
            mSpeakCountDownTask.destroyTask();
            mSpeakCountDownTask.cancelTask();
            mSpeakCountDownTask = null;
        }
    }

    /**
     * Ignored while a game runs. With the new start type any occupant, the room master included,
     * may show the prepare badge; with the old type the master never shows it and the call returns
     * early.
     */
    private void updatePrepare(boolean isPrepare) {
        if (mWolfGameContext.isGaming()) {
            return;
        }
        if (mWolfGameContext.useNewStartType()) {
            if (isPrepare) {
                mPrepareView.setVisibility(View.VISIBLE);
            } else {
                mPrepareView.setVisibility(View.GONE);
            }
        } else {
            if (mPositionMember != null && mPositionMember.isRoomMaster) {
                return;
            }
            if (isPrepare) {
                mPrepareView.setVisibility(View.VISIBLE);
            } else {
                mPrepareView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes name, VIP, name effect, avatar, head frame and mic style without touching seat
     * state, flags or badges; it expects a non-null member.
     */
    private void updateUserInfo(WereWolfGameMember member) {
        AppLifecycleDataStore.bindDisplayName(mPositionName, member.memberId, member.memberName);
        mPositionName.clearNameEffect();
        mPositionName.handleVipInfo(member.vipInfo);
        mPositionName.setNameEffect(member.name_effect);
        PicassoUtils.loadCircleCallback(mAndroidContext, member.memberHead, com.R.mipmap.default_head,
                mMemberHead.getRealHeadImage(), new GlideCallback() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (mSafeHandler != null) {
                            mSafeHandler.postSafely(() -> {
                                // the seat may have been emptied while the avatar was loading
                                if (mPositionMember == null) {
                                    turnIntoNoPerson();
                                }
                            });
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (mSafeHandler != null) {
                            mSafeHandler.postSafely(() -> {
                                // the seat may have been emptied while the avatar was loading
                                if (mPositionMember == null) {
                                    turnIntoNoPerson();
                                }
                            });
                        }
                        return false;
                    }
                });
        mMemberHead.setHeadDecorate(member.avatar_box);
        mPositionSpeakingAnim.loadMic(member.mic);
    }

    /**
     * Admin label rules: hidden during a game, for the room master and for a null member;
     * audioRole 2 or 3 shows the admin text and icon, 1 shows the guest ones, any other value
     * hides the label.
     */
    private void updateAdminOrGuest(WereWolfGameMember member) {
        if (mWolfGameContext.isGaming()) {
            mAdmin.setVisibility(View.GONE);
            return;
        }
        if (member != null) {
            if (member.isRoomMaster) {
                mAdmin.setVisibility(View.GONE);
            } else {
                mAdmin.setVisibility(View.VISIBLE);
                if (member.audioRole == 2) {
                    mAdmin.setText(com.R.string.str_voice_room_setting_admin_1);
                    mAdmin.setBackgroundResource(R.drawable.ico_werewolf_member_admin);
                } else if (member.audioRole == 1) {
                    mAdmin.setText(com.R.string.room_guest);
                    mAdmin.setBackgroundResource(R.drawable.ico_werewolf_member_guest);
                } else if (member.audioRole == 3) {
                    mAdmin.setText(com.R.string.str_voice_room_setting_admin_1);
                    mAdmin.setBackgroundResource(R.drawable.ico_werewolf_member_admin);
                } else {
                    mAdmin.setVisibility(View.GONE);
                }
            }
        } else {
            mAdmin.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden during a game. Showing the master badge also hides the prepare and admin badges on
     * this seat.
     */
    private void updateRoomMaster(boolean isRoomMaster) {
        if (mWolfGameContext.isGaming()) {
            mMaster.setVisibility(View.GONE);
            return;
        }

        if (isRoomMaster) {
            if (mPrepareView.getVisibility() == View.VISIBLE) {
                mPrepareView.setVisibility(View.GONE);
            }
            mMaster.setVisibility(View.VISIBLE);
            mAdmin.setVisibility(View.GONE);
        } else {
            mMaster.setVisibility(View.GONE);
        }
    }

    /**
     * Decision order: locked gives color_9A9A9A; an occupant whose death mark is GONE gives
     * color_FFDE56 and a dead occupant color_9A9A9A; an empty seat gives color_9A9A9A during a
     * game and color_FFDE56 otherwise.
     */
    private void updatePositionViewColor() {
        if (locked) {
            mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_9A9A9A));
            return;
        }
        if (hasPerson) {
            if (mPositionDead.getVisibility() == View.GONE) {
                mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_FFDE56));
            } else {
                mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_9A9A9A));
            }
        } else {
            if (mWolfGameContext.isGaming()) {
                mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_9A9A9A));
            } else {
                mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_FFDE56));
            }
        }
    }

    /**
     * "boom" and "voted" reasons get their own icons; an empty or any other reason gets the normal
     * icon. With no member, the previous icon is kept.
     */
    private void showDeadReason() {
        if (mPositionMember != null) {
            if (TextUtils.isEmpty(mPositionMember.deadReason)) {
                mPositionDead.setImageResource(R.drawable.ico_dead_normal);
            } else {
                switch (mPositionMember.deadReason) {
                    case "boom":
                        mPositionDead.setImageResource(R.drawable.ico_dead_boomed);
                        break;
                    case "voted":
                        mPositionDead.setImageResource(R.drawable.ico_dead_voted);
                        break;
                    default:
                        mPositionDead.setImageResource(R.drawable.ico_dead_normal);
                        break;
                }
            }
        }
    }

    /**
     * Skips an empty role. If the member already has a role and the incoming value is "unknown",
     * the current label is kept; otherwise the tag gets the side-specific background and the
     * display name from WereWolfString.
     */
    private void updateRole(String role) {
        if (TextUtils.isEmpty(role)) {
            return;
        }
        if ((mPositionMember != null && !TextUtils.isEmpty(mPositionMember.memberRole)) && TextUtils.equals(role, "unknown")) {
            if (TextUtils.equals(role, "unknown")) {
                return;
            }
        }

        PLog.logInfo(TAG, "updateRole: [" + mPosition + "]:" + role);
        if (isLeft()) {
            mTag.setBackgroundResource(R.drawable.drawable_werewolf_member_role_bg_left);
        } else {
            mTag.setBackgroundResource(R.drawable.drawable_werewolf_member_role_bg_right);
        }
        mTag.setText(WereWolfString.getRoleName(role));
    }

    /**
     * An empty value clears the image and hides the mark; anything else is stored and handed to
     * WereWolfManifestHelper to pick the image.
     */
    private void updateMarkTag(String position) {
        if (TextUtils.isEmpty(position)) {
            this.mPositionMark = "";
            mMarkTag.setImageBitmap(null);
            mMarkTag.setVisibility(View.GONE);
        } else {
            this.mPositionMark = position;
            mMarkTag.setVisibility(View.VISIBLE);
            WereWolfManifestHelper.setMarkImage(mMarkTag, position);
        }
    }

    /**
     * Loads the icon from url into the bottom-left badge, the same view the lover icon uses;
     * removing just hides it.
     */
    public void setTag(boolean isAdd, String url) {
        if (isAdd) {
            PicassoUtils.loadWithLoader(mBottomLeftTag, url);
            mBottomLeftTag.setVisibility(View.VISIBLE);
        } else {
            mBottomLeftTag.setVisibility(View.GONE);
        }
    }

    /**
     * Tears down in order: both countdown tasks stop, the handler is released, the seat stops
     * taking clicks, the process listener is removed, the manifest toggle cancel is posted, the
     * member reference is dropped and the dispatcher handlers are removed.
     */
    @Override
    public void destroy() {
        if (mCountDownTask != null) {
            mCountDownTask.cancelTask();
            mCountDownTask.destroyTask();
            mCountDownTask = null;
        }

        cancelSpeakCountDown();

        mSafeHandler.release();

        if (mRootView != null) {
            mRootView.setOnClickListener(null);
            mRootView.setClickable(false);
        }
        mWolfGameContext.unRegisterProcessListener(this);
        WereWolfManifestHolder manifestHolder = EffectsMainFestManager.aManager.mWereWolfManifestHolder;
        UIActuator.post(() -> manifestHolder.cancelToggleMemberView(this));
        mPositionMember = null;
        EventDispatcher.INSTANCE.unregister(mMemberKey);
    }

    /**
     * Posts with no delay through the overload below.
     */
    public void exec(Runnable run) {
        exec(run, 0);
    }

    /**
     * Runs the task through the poster returned by the context's check(); any exception from
     * check() or post is caught and printed, so the caller is not interrupted.
     */
    public void exec(Runnable run, long delay) {
        try {
            mWolfGameContext.check().post(run, delay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only for this seat's root and only with a live context and an occupant. During a select
     * phase on this seat the click selects it and dismisses the guide view; otherwise, while
     * canSelect holds, it opens the user detail dialog under the key "WereWolfUserDetailDialog".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == mRootViewId) {
            if (mWolfGameContext == null || mWolfGameContext.isDestroy()) return;
            if (mPositionMember == null) return;
            if (!hasPerson) return;
            if (isInSelectProcess) {
                mWolfGameContext.selectPosition(mPosition);
                EventBus.getDefault().post(new WereWolfEvent.WereWolfGuideViewDismissEvent());
                return;
            }
            if (canSelect) {
                if (mWolfGameContext != null && !mWolfGameContext.isDestroy() && mWolfGameContext.getAndroidContext() != null) {
                    mWolfGameContext.getDialogManager().putAndShow("WereWolfUserDetailDialog", new WereWolfUserDetailRedPacketDialog(mWolfGameContext, mPositionMember.memberId,
                            mPosition));
                }
            }
        }
    }

    /**
     * Leaves select mode: stops and hides the breathing highlight, hides the vote mark and resets
     * the number to color_FFDE56.
     */
    private void turnIntoMemberCanNotSelect() {
        isInSelectProcess = false;
        mBreatheView.stop();
        mBreatheView.setVisibility(View.GONE);
        mSelectedStateView.setVisibility(View.GONE);
        mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_FFDE56));
    }

    /**
     * Enters select mode with the breathing highlight running and the vote mark hidden until a
     * selection arrives.
     */
    private void turnIntoMemberCanSelect() {
        isInSelectProcess = true;
        mBreatheView.setVisibility(View.VISIBLE);
        mBreatheView.start();
        mSelectedStateView.setVisibility(View.GONE);
    }

    /**
     * Marks this seat as chosen: breathing stops, the vote mark shows and the number turns
     * color_35ED3D.
     */
    private void turnIntoMemberSelected() {
        mBreatheView.stop();
        mSelectedStateView.setVisibility(View.VISIBLE);
        mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_35ED3D));
    }

    /**
     * Undoes a selection while staying in select mode, so breathing resumes.
     */
    private void turnIntoMemberNotSelected() {
        mBreatheView.start();
        mSelectedStateView.setVisibility(View.GONE);
        mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_FFDE56));
    }

    /**
     * Same as select mode, plus the kill view that handleMarkKillers fills with numbers.
     */
    private void turnIntoMemberCanKill() {
        turnIntoMemberCanSelect();
        mWerewolfKillSelectView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the kill view's numbers by passing null before hiding it.
     */
    private void turnIntoMemberCanNotKill() {
        turnIntoMemberCanNotSelect();
        mWerewolfKillSelectView.showNumbers(null, isLeft());
        mWerewolfKillSelectView.setVisibility(View.GONE);
        mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_FFDE56));
    }

    /**
     * Restarts this seat's speech turn with the new duration rather than adding to the remaining
     * time. Like every boolean handler in this class, it returns false.
     */
    @Override
    public boolean handleAppendTime(int position, int selectCount, int duration, JSONObject obj) {
        if (position == mPosition) {
            turnIntoSpeech(duration);
        }
        return false;
    }

    /**
     * Server positions are 0-based, so seat 4 raises its hand when the list contains 3; this
     * handler only sets hands-up and never clears it.
     */
    @Override
    public boolean handleApplyResult(ApplyResult result) {
        if (result != null && result.positions != null && result.positions.size() > 0) {
            if (result.positions.contains(mPosition - 1)) {
                setHandsUp(true);
            }
        }
        return false;
    }

    /**
     * The teammate map is keyed by 0-based seat, so seat 4 reads key 3; when the map is empty only
     * the local player's seat shows result.role.
     */
    @Override
    public boolean handleAssginedRole(AssginedRoleResult result, JSONObject obj) {

        if (!ToolKit.isMapEmpty(result.teammate_roles)) {
            String role = result.teammate_roles.get(mPosition - 1);
            if (!TextUtils.isEmpty(role)) {
                updateRole(role);
            }
        } else {
            if (mPosition == mWolfGameContext.getPersonalPosition()) {
                updateRole(result.role);
            }
        }
        return false;
    }

    /**
     * Every seat ends speech visuals; a seat already marked dead gets the death mark with an empty
     * reason, so its role tag is left as it was.
     */
    @Override
    public boolean handleBoom(int position, boolean handsUp, int duration, JSONObject obj) {
        isSpeechTime = false;
        dismissSpeechTurn();
        turnIntoUnSpeech();
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, "");
        }
        return false;
    }

    /**
     * Same as handleBoom except the speech-turn number colour is not reset.
     */
    @Override
    public boolean handleBoomAwayResult(DeathInfo result) {
        isSpeechTime = false;
        turnIntoUnSpeech();
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, "");
        }
        return false;
    }

    /**
     * Every occupied seat re-enables dialog clicks; only the seat the action names leaves kill
     * mode.
     */
    @Override
    public void handleClientActionEndKill(ClientActionEndKill action) {
        if (mPositionMember == null) {
            return;
        }
        if (action.getPosition() == mPosition) {
            turnIntoMemberCanNotKill();
        }
        canSelect = true;
    }

    /**
     * Hides the PK badge on any occupied seat without reading the action, which is why
     * handleGiveUpApply can pass null.
     */
    @Override
    public void handleClientActionEndPK(ClientActionEndPk action) {
        if (mPositionMember != null) {
            mMemberPk.setVisibility(View.GONE);
        }
    }

    /**
     * Ends select mode on the named seat and lets every occupied seat open dialogs again.
     */
    @Override
    public void handleClientActionSelectEnd(ClientActionSelectEnd action) {
        if (mPositionMember == null) {
            return;
        }
        if (mPosition == action.position) {
            turnIntoMemberCanNotSelect();
        }
        canSelect = true;
    }

    /**
     * Every occupied seat stops opening dialogs; only the named seat starts breathing and accepts
     * selection clicks.
     */
    @Override
    public void handleClientActionSelectStart(ClientActionSelectStart action) {
        if (mPositionMember == null) {
            return;
        }
        if (mPosition == action.position) {
            turnIntoMemberCanSelect();
        }
        canSelect = false;
    }

    /**
     * Applies a selection toggle to the named occupied seat only.
     */
    @Override
    public void handleClientActionSelectState(ClientActionSelectState state) {
        if (mPositionMember != null && mPosition == state.position) {
            if (state.selected) {
                turnIntoMemberSelected();
            } else {
                turnIntoMemberNotSelected();
            }
        }
    }

    /**
     * Kill counterpart of select start: the named seat also shows the kill view.
     */
    @Override
    public void handleClientActionStartKill(ClientActionStartKill action) {
        if (mPositionMember == null) {
            return;
        }
        if (action.getPosition() == mPosition) {
            turnIntoMemberCanKill();
        }
        canSelect = false;
    }

    /**
     * This action's position is compared with the 1-based seat number directly.
     */
    @Override
    public void handleClientActionStartPK(ClientActionStartPK action) {
        if (action.getPosition() == mPosition && mPositionMember != null) {
            mMemberPk.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleClientActionUpdateMemberMark(ClientActionUpdateMemberMark action) {
        if (action.position == mPosition) {
            updateMarkTag(action.mark);
        }
        return false;
    }

    /**
     * Reads the dead flag from the member object instead of the event, and passes the member's
     * role as the reason so the role tag shows it.
     */
    @Override
    public boolean handleDeathInfo(DeathInfo info) {
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, mPositionMember.memberRole);
        }
        return false;
    }

    /**
     * Ends the speech-turn colour and redraws the seat the pre-game way, with master and prepare
     * badges back.
     */
    @Override
    public boolean handleGameOver(GameOverResult result) {
        dismissSpeechTurn();
        turnIntoGaming(false);
        return false;
    }

    /**
     * Hands-up takes priority over give-up because both use the same view; the seat named in the
     * event also hides its PK badge.
     */
    @Override
    public boolean handleGiveUpApply(int position, JSONObject obj) {
        if (mPositionMember != null) {
            if (mPositionMember.isHandup) {
                setHandsUp(true);
            } else {
                setHandsUp(false);
                if (mPositionMember.isGiveUp) {
                    setGiveUp(true);
                } else {
                    setGiveUp(false);
                }
            }
            if (position == mPosition) {
                handleClientActionEndPK(null);
            }
        }
        return false;
    }

    /**
     * Every seat drops the sheriff badge except to_seat, which gains it.
     */
    @Override
    public boolean handleHandOverResult(int from_seat, int to_seat, JSONObject obj) {
        if (to_seat == mPosition) {
            setSheriff(true);
        } else {
            setSheriff(false);
        }
        return false;
    }

    /**
     * The seat is fully reset before the new member is drawn. mPositionMember is assigned last
     * because turnIntoNoPerson nulls it while turnIntoHasPerson draws from the argument.
     */
    @Override
    public boolean handleJoin(WereWolfGameMember member, ServerMessageEnterResult result) {
        if (mPosition == member.memberPosition) {
            turnIntoNoPerson();
            turnIntoHasPerson(member);
            mPositionMember = member;
        }
        return false;
    }

    /**
     * Kicking out empties the seat even during a game, unlike leaving.
     */
    @Override
    public boolean handleKickOut(int position, WereWolfGameMember member, JSONObject obj) {
        if (mPosition == position) {
            turnIntoNoPerson();
        }
        return false;
    }

    /**
     * Every seat stops its breathing highlight, whatever position the result names.
     */
    @Override
    public boolean handleKillResult(int position, JSONObject obj) {
        mBreatheView.stop();
        mBreatheView.setVisibility(View.GONE);
        return false;
    }

    /**
     * During a game a leave never empties the seat; only a leave caused by death marks it dead,
     * using the "role" field as the reason when present. Outside a game the seat is emptied.
     */
    @Override
    public boolean handleLeave(int position, WereWolfGameMember member, JSONObject obj) {
        if (mPosition == position) {
            if (mWolfGameContext.isGaming()) {
                if (!RoomSocketEngineHelper.getLeaveByDeath(obj)) {
                    //nothing happened
                } else {
                    if (obj.has("role")) {
                        setDead(true, obj.optString("role"));
                    } else {
                        setDead(true, "");
                    }
                }
            } else {
                turnIntoNoPerson();
            }
        }
        return false;
    }

    /**
     * Any non-empty lover list refreshes this occupant's role tag and shows the lover badge if
     * flagged; it never clears the badge.
     */
    @Override
    public boolean handleLinkResult(LinkResult result) {
        if (result != null && result.lovers.size() > 0) {
            if (mPositionMember != null) {
                updateRole(mPositionMember.memberRole);
                if (mPositionMember.isLover) {
                    setLover(true);
                }
            }
        }
        return false;
    }

    /**
     * Ignored during a game. An unlocked seat is redrawn from mPositionMember; after a lock that
     * field is null, so turnIntoHasPerson falls through to turnIntoNoPerson and the seat shows
     * empty.
     */
    @Override
    public boolean handleLock(List<Integer> locks, JSONObject obj) {
        if (mWolfGameContext.isGaming()) {
            return false;
        }
        if (mWolfGameContext.positionIsLocked(mPosition)) {
            turnIntoNoPersonInner();
            turnIntoLock();
        } else {
            turnIntoHasPerson(mPositionMember);
        }
        return false;
    }

    /**
     * The array is keyed by 1-based seat and holds the positions marking this seat. With entries,
     * the numbers show, the seat number turns color_35ED3D and breathing stops; without, the
     * normal colour returns and breathing restarts only for a living occupant.
     */
    @Override
    public void handleMarkKillers(SparseArray<List<Integer>> markKillers) {
        if (mPositionMember != null && markKillers != null && isInSelectProcess) {
            mWerewolfKillSelectView.showNumbers(markKillers.get(mPosition), isLeft());
            if (markKillers.get(mPosition) != null) {
                mPositionView.setTextColor(mPositionView.getResources().getColor(R.color.color_35ED3D));
                mBreatheView.stop();
            } else {
                updatePositionViewColor();
                if (hasPerson && mPositionDead.getVisibility() == View.GONE) {
                    mBreatheView.start();
                }
            }
        }
    }

    /**
     * Only the named seat shows its prepare badge; updatePrepare still ignores it during a game or
     * for an old-style master.
     */
    @Override
    public boolean handlePrepare(int position, JSONObject obj) {
        if (mPosition == position) {
            updatePrepare(true);
        }
        return false;
    }

    /**
     * Rebuilds the whole seat from a reconnect snapshot. The member is re-read from the context;
     * during a game the seat is redrawn, then death, mic state, speech turn, lover, hands-up or
     * give-up, sheriff and role are applied one by one. The local seat's role is finally taken
     * from the context's self role. Outside a game it is drawn the pre-game way.
     */
    @Override
    public boolean handleRestoreRoom(RestoreResult result) {
        mPositionMember = mWolfGameContext.getGameMember(mPosition);
        mSpeakShadow.setVisibility(View.GONE);
        if (mWolfGameContext.isGaming()) {
            turnIntoGaming(true);
            if (mPositionMember != null) {
                setDead(mPositionMember.isDead, mPositionMember.memberRole);
                if (mPositionMember.isSpeaking) {
                    handleSpeak(true);
                } else {
                    handleSpeak(false);
                }
                // A failure while reading the speech info is caught and printed, so the badges
                // after it are still restored.
                try {
                    RestoreResult.RestoreRoleMessage gameInfo = result.game_info;
                    if (gameInfo != null && gameInfo.speech_info != null && gameInfo.speech_info.current != null) {
                        RestoreResult.SpeechInfo speechInfo = gameInfo.speech_info;
                        RestoreResult.SpeechInfoCurrent current = speechInfo.current;
                        // The snapshot position is 0-based and the duration in milliseconds, e.g.
                        // position 2 with 90000 gives seat 3 and a 90 s turn; a result of 0 or
                        // less changes no speech state.
                        int position = current.position + 1;
                        if (position > 0) {
                            int duration = speechInfo.duration / 1000;
                            if (position == mPosition) {
                                isSpeechTime = true;
                                turnIntoSpeech(duration);
                            } else {
                                isSpeechTime = false;
                                turnIntoUnSpeech();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (mPositionMember.isLover) {
                    setLover(true);
                } else {
                    setLover(false);
                }
                if (mPositionMember.isHandup) {
                    setHandsUp(true);
                } else {
                    setHandsUp(false);
                    if (mPositionMember.isGiveUp) {
                        setGiveUp(true);
                    } else {
                        setGiveUp(false);
                    }
                }
                if (mPositionMember.isSheriff) {
                    setSheriff(true);
                } else {
                    setSheriff(false);
                }

                if (!TextUtils.isEmpty(mPositionMember.memberRole)) {
                    updateRole(mPositionMember.memberRole);
                }
            }
            if (mPosition == mWolfGameContext.getPersonalPosition()) {
                updateRole(mWolfGameContext.getSelfRole());
            }
            updateAdminOrGuest(mPositionMember);
        } else {
            turnIntoGaming(false);
        }
        return false;
    }

    @Override
    public boolean handleServerActionCountDown(ServerActionCountDown action) {
        // The server position is 0-based. The mic animation stops and any earlier countdown is
        // cancelled before a new one starts.
        if ((action.position + 1) == mPosition) {
            mPositionSpeakCountDown.setVisibility(View.VISIBLE);
            mPositionSpeakingAnim.stopAnim(false);
            cancelSpeakCountDown();
            // The task gets duration + 500 and 1000; each tick shows tick / 1000, e.g. a tick
            // value of 4000 shows "4", and finishing hides the text.
            mSpeakCountDownTask =
                    new CountDownTaskManager.CountDownTask(action.duration + 500, 1000, (int) (action.duration / 1000), new CountDownTaskManager.CountDownTaskListener() {
                        @Override
                        public void onStart(int duration) {

                        }

                        @Override
                        public void onTick(long tick) {

                        }

                        @Override
                        public void onTick(int tick) {
                            mPositionSpeakCountDown.setText(Integer.toString(tick / 1000));
                        }

                        @Override
                        public void onFinish() {
                            mPositionSpeakCountDown.setVisibility(View.GONE);
                        }
                    });
            mSpeakCountDownTask.startTask();
        }
        return false;
    }

    /**
     * Reapplies death from the member object, like handleDeathInfo.
     */
    @Override
    public boolean handleServerActionDeathInfoNew(ServerActionDeathInfoNew action) {
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, mPositionMember.memberRole);
        }
        return false;
    }

    /**
     * Same rule as handleServerActionDeathInfoNew.
     */
    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult result) {
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, mPositionMember.memberRole);
        }
        return false;
    }

    /**
     * A null action or empty position list is ignored. Positions are 0-based, and only the action
     * "add" shows the icon; any other action hides the bottom-left badge.
     */
    @Override
    public void handleServerActionSeatTag(ServerActionSeatTag action) {
        if (action == null || action.positions.isEmpty()) {
            return;
        }
        if (action.positions.contains(mPosition - 1)) {
            setTag(TextUtils.equals(action.action, "add"), action.icon);
        }
    }

    /**
     * Every seat hides its prepare badge whatever seat the action concerns, still only outside a
     * game.
     */
    @Override
    public boolean handleServerActionStopPrepare(ServerActionStopPrepare action) {
        updatePrepare(false);
        return false;
    }

    /**
     * Reapplies death and role: the local player's seat uses the context's self role as the
     * reason, other seats the member's own role.
     */
    @Override
    public boolean handleServerActionSyncState(ServerActionSyncState action) {
        if (mPositionMember != null) {
            if (mWolfGameContext.isSelfPosition(mPositionMember.memberPosition)) {
                setDead(mPositionMember.isDead, mWolfGameContext.getSelfRole());
            } else {
                setDead(mPositionMember.isDead, mPositionMember.memberRole);
            }

            if (!TextUtils.isEmpty(mPositionMember.memberRole)) {
                updateRole(mPositionMember.memberRole);
            }
        }
        return false;
    }

    /**
     * Matched by user id rather than seat, then only the admin or guest label is refreshed.
     */
    @Override
    public void handleServerActionUpdateRole(ServerActionUpdateRole updateRole) {
        if (mPositionMember != null && TextUtils.equals(mPositionMember.memberId, updateRole.user_id)) {
            updateAdminOrGuest(mPositionMember);
        }
    }

    /**
     * Every seat ends speech and lowers its hand; only the winning seat gains the sheriff badge,
     * and other seats keep whatever badge they had.
     */
    @Override
    public boolean handleSheriffResult(int sheriff_seat, int handsUpDuration, JSONObject obj) {
        isSpeechTime = false;
        setHandsUp(false);
        turnIntoUnSpeech();
        if (sheriff_seat == mPosition) {
            setSheriff(true);
        }
        return false;
    }

    /**
     * haveMembers is 0-based and position 1-based, e.g. position 5 with haveMembers [4, 5] colours
     * seats 5 and 6 and gives seat 5 the turn, while all other seats end theirs. The colour step
     * runs first, so turnIntoSpeech does not undo it.
     */
    @Override
    public boolean handleSpeech(int position, int duration, boolean retry, String type, List<Integer> haveMembers, JSONObject obj) {
        if (haveMembers.contains(mPosition - 1)) {
            showSpeechTurn();
        } else {
            dismissSpeechTurn();
        }
        if (mPosition == position) {
            isSpeechTime = true;
            turnIntoSpeech(duration);
        } else {
            isSpeechTime = false;
            turnIntoUnSpeech();
        }
        return false;
    }

    /**
     * Every seat ends its speech turn and speech colour.
     */
    @Override
    public boolean handleSpeechDirection(int handsUpDuration, int speech_position, int speech_direction, JSONObject obj) {
        isSpeechTime = false;
        dismissSpeechTurn();
        turnIntoUnSpeech();
        return false;
    }

    /**
     * Redraws the seat for the game state the context reports at this moment.
     */
    @Override
    public boolean handleStart(StartResult result, JSONObject obj) {
        turnIntoGaming(mWolfGameContext.isGaming());
        return false;
    }

    /**
     * Every seat ends its speech turn and speech colour.
     */
    @Override
    public boolean handleSunSet(int position, int duration, JSONObject obj) {
        isSpeechTime = false;
        dismissSpeechTurn();
        turnIntoUnSpeech();
        return false;
    }

    /**
     * Only clears the speech-turn flag; no view changes here.
     */
    @Override
    public boolean handleSunUp(int selectCount, JSONObject obj) {
        isSpeechTime = false;
        return false;
    }

    /**
     * Reapplies death from the member object.
     */
    @Override
    public boolean handleTakeAwayResult(DeathInfo result) {
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, mPositionMember.memberRole);
        }
        return false;
    }

    /**
     * Outside a game, the seat empties when its member moves to the audience.
     */
    @Override
    public boolean handleToObserveView(WereWolfGameMember member, JSONObject obj) {
        if (mWolfGameContext.isGaming()) {
            return false;
        }
        if (mPosition == member.memberPosition) {
            turnIntoNoPerson();
        }
        return false;
    }

    /**
     * Only the named seat hides its prepare badge.
     */
    @Override
    public boolean handleUnPrepare(int position, JSONObject obj) {
        if (mPosition == position) {
            updatePrepare(false);
        }
        return false;
    }

    /**
     * Only the named seat shows the silent mic look.
     */
    @Override
    public boolean handleUnSpeak(int position, JSONObject obj) {
        if (mPosition == position) {
            handleSpeak(false);
        }
        return false;
    }

    /**
     * Outside a game, only a WereWolfGameMember taking this seat is drawn; other observer types
     * are ignored.
     */
    @Override
    public boolean handleUpSeat(WereWolfObserverMember member, JSONObject obj) {
        if (mWolfGameContext.isGaming()) {
            return false;
        }
        if (mPosition == member.memberPosition && member instanceof WereWolfGameMember) {
            WereWolfGameMember realMember = (WereWolfGameMember) member;
            turnIntoHasPerson(realMember);
            mPositionMember = realMember;
        }
        return false;
    }

    /**
     * Outside a game, the seat at the member's position is emptied.
     */
    @Override
    public boolean handleUpSeatView(WereWolfObserverMember member, JSONObject obj) {
        if (mWolfGameContext.isGaming()) {
            return false;
        }
        if (mPosition == member.memberPosition) {
            turnIntoNoPerson();
        }
        return false;
    }

    /**
     * Every seat recomputes prepare, master and admin; prepare runs first because showing the
     * master badge hides the prepare badge.
     */
    @Override
    public boolean handleUpdateMaster(int position, boolean isMaster, JSONObject obj) {
        updatePrepare(mPositionMember != null && mPositionMember.isPrepare);
        updateRoomMaster(mPosition == position);
        updateAdminOrGuest(mPositionMember);
        return false;
    }

    /**
     * The server seat is 0-based, so it is shifted by one before matching; the member is then
     * re-read from the context before refreshing.
     */
    @Override
    public boolean handleUpdateUserInfo(ServerActionUpdateUserInfo action) {
        int position = action.user.position + 1;
        if (position == mPosition) {
            mPositionMember = mWolfGameContext.getGameMember(mPosition);
            updateUserInfo(mPositionMember);
        }
        return false;
    }

    /**
     * Every seat ends its speech turn before voting.
     */
    @Override
    public boolean handleVote(int duration, WereWolfGameSurvivorsInfo survivors, JSONObject obj) {
        isSpeechTime = false;
        dismissSpeechTurn();
        turnIntoUnSpeech();
        return false;
    }

    /**
     * Hands-up is kept only when a PK is needed in an "apply" vote; otherwise it is lowered. The
     * sheriff badge is only added here, and death is reapplied from the member object.
     */
    @Override
    public boolean handleVoteResult(VoteResultInfo result) {
        if (mPositionMember != null) {
            if (result.need_pk && TextUtils.equals(result.type, "apply")) {
                setHandsUp(mPositionMember.isHandup);
            } else {
                setHandsUp(false);
            }
        }
        if (mPositionMember != null && mPositionMember.isSheriff) {
            setSheriff(true);
        }

        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, mPositionMember.memberRole);
        }
        return false;
    }

    @Override
    public void onRefreshManifestHolderError(@NotNull Exception e) {
        PLog.debug(TAG, "onRefreshManifestHolderError: ");
    }

    /**
     * Role labels are applied again after a manifest refresh finishes.
     */
    @Override
    public void onRefreshManifestHolderFinish() {
        PLog.debug(TAG, "onRefreshManifestHolderFinish: ");
        updateRoleInner();
    }

    @Override
    public void onRefreshManifestHolderStart() {
        PLog.debug(TAG, "onRefreshManifestHolderStart: ");
    }

    /**
     * Only during a game: the local seat uses the context's self role, other occupied seats their
     * member role.
     */
    private void updateRoleInner() {
        if (mWolfGameContext.isGaming()) {
            if (mPosition == mWolfGameContext.getSelfPosition()) {
                updateRole(mWolfGameContext.getSelfRole());
            } else {
                if (mPositionMember != null) {
                    updateRole(mPositionMember.memberRole);
                }
            }
        }
    }

    /**
     * Public overload that filters by seat and delegates to the private handleSpeak(boolean).
     */
    @Override
    public boolean handleSpeak(int position, JSONObject obj) {
        if (mPosition == position) {
            handleSpeak(true);
        }
        return false;
    }
}
