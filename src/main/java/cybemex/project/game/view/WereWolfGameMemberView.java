/*
 * Drives one numbered seat of the game board, binding the seat's views from the shared root layout
 * and redrawing them as game events arrive. The constructor reads the seat's member from the game
 * context, binds the views, draws the first state and then registers this object as a process
 * listener, so each handle* callback afterwards changes only this seat. State moves between empty,
 * locked, occupied and in-game, tracked through mPositionMember and hasPerson, with speech timing
 * kept in isSpeechTime and a countdown task. Server payloads count seats from zero while this view
 * counts from one, so several handlers add or subtract one before comparing.
 */
package cybemex.project.game.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.AppResources;
import com.garteria.ImageLoader;
import com.garteria.ToastHelper;
import com.mirezo.CollectionUtils;
import com.mirezo.base.Destroyable;
import com.squareup.picasso.Callback;

import java.lang.reflect.Field;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.effect.PlayerEffectEvents;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.AssginedRoleResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.LinkResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.UserVipInfo;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.action.ServerActionDeathInfoNew;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionUpdateUserInfo;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.game.WereWolfGameBaseView;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.config.GameTypeChecker;
import cybemex.project.game.dialog.WereWolfUserDetailDialog;
import cybemex.project.game.utils.GameResourceHelper;
import cybemex.project.game.model.WereWolfGameMember;
import cybemex.project.game.model.WereWolfGameSurvivorsInfo;
import cybemex.project.game.model.WereWolfObserverMember;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Several handlers re-read flags such as isDead, isHandup or isSheriff from mPositionMember
 * instead of the event payload, so they rely on the game context having updated the shared member
 * object before notifying this view.
 */
public class WereWolfGameMemberView extends WereWolfGameBaseView implements View.OnClickListener, Destroyable {

    private static final String TAG = "WereWolfGameMemberView";

    /**
     * Taken from the game context once and used for image loading and launching the profile
     * screen.
     */
    private Context mAndroidContext;
    private WereWolfGameContext mWolfGameContext;

    /**
     * One-based seat number; it selects the layout root by reflection, decides the left or right
     * side and is compared with event positions.
     */
    private int mPosition;
    /**
     * Resolved by reflection in initView and compared in onClick to recognise taps on this seat's
     * root.
     */
    private int mRootViewId;

    /**
     * 位置界面初始化部分
     */
    private View mRootView;

    private TextView mPositionView;
    private TextView mLeftPositionView;
    private TextView mRightPositionView;

    private View mMainContainer;
    private HeadDecorView mMemberHead;
    private VipNameView mPositionName = null;
    private View mPositionNameDead = null;
    private ImageView mPositionState;
    private ImageView mTag;
    private ImageView mBottomLeftTag;
    private ImageView mBottomMidTag;
    private ImageView mBottomRightTag;
    private View mPrepareView;
    private View mPositionSpeaking = null;
    private RoundProgressBar mPositionSpeakingProgress = null;
    private ImageView mPositionSpeakingAnim = null;
    /**
     * Drives the speech progress ring; replaced on each timed speech and cancelled on destroy.
     */
    private CountDownTaskManager.CountDownTask mCountDownTask = null;
    private View mPositionDead = null;

    private View mSpeechTurn = null;
    private View mVip;

    /**
     * True while this seat holds a timed speech turn; it decides whether the speaking container
     * and progress ring stay visible when the mic stops.
     */
    private boolean isSpeechTime = false;

    /**
     * Set when member views are drawn and cleared by the empty and lock paths; onClick requires it
     * before opening any detail screen.
     */
    private boolean hasPerson = false;
    /**
     * Current occupant, or null for an empty or locked seat; the empty and lock paths null it, so
     * callers assign a new member only after those paths have run.
     */
    private WereWolfGameMember mPositionMember = null;
    /**
     * Set to null by destroy, and every asynchronous callback checks it for null first, so work
     * arriving after teardown is dropped.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    /**
     * Builds the seat view and subscribes it to game events.
     */
    public WereWolfGameMemberView(WereWolfGameContext wolfGameContext, int position) {
        this.mWolfGameContext = wolfGameContext;
        this.mAndroidContext = wolfGameContext.getAndroidContext();
        // The member is read before initView because initEnterData and turnIntoGaming use
        // mPositionMember to draw the first state.
        mPositionMember = mWolfGameContext.getGameMember(position);
        this.mPosition = position;
        initView(wolfGameContext.getGameRootView());
        initEnterData();
        // Registration comes last so no event reaches this object before its views are bound.
        mWolfGameContext.registerProcessListener(this);
    }

    /**
     * Binds every child view of the seat from the shared game root.
     */
    private void initView(View parent) {
        try {
            // 按位置号反射查找根视图 id
            Field resField = AppResources.IdRes.class.getField("id_werewolf_game_position_" + mPosition);
            // The field is static, so null is passed as the instance. For seat 3 the field read is
            // id_werewolf_game_position_3; if no such field exists the stack trace is printed and
            // all view fields after this point stay unset.
            mRootViewId = resField.getInt(null);

            ViewGroup positionRootView = (ViewGroup) parent.findViewById(mRootViewId);
            mRootView = positionRootView;
            mRootView.setOnClickListener(this);
            mLeftPositionView = (TextView) positionRootView.findViewById(AppResources.IdRes.member_position_left);
            mRightPositionView = (TextView) positionRootView.findViewById(AppResources.IdRes.member_position_right);

            // Left-side seats use the left number label and right-side seats the right one; only
            // the chosen label is made visible here.
            if (isLeft()) {
                mPositionView = mLeftPositionView;
                mPositionView.setVisibility(View.VISIBLE);
            } else {
                mPositionView = mRightPositionView;
                mPositionView.setVisibility(View.VISIBLE);
            }

            mPositionView.setText(Integer.toString(mPosition));

            mMainContainer = positionRootView.findViewById(AppResources.IdRes.member_main_container);
            mVip = positionRootView.findViewById(AppResources.IdRes.member_vip);
            mMemberHead = (HeadDecorView) positionRootView.findViewById(AppResources.IdRes.member_head);
            mPositionName = (VipNameView) positionRootView.findViewById(AppResources.IdRes.member_name);
            mPositionNameDead = positionRootView.findViewById(AppResources.IdRes.member_name_dead_container);
            mPositionState = (ImageView) positionRootView.findViewById(AppResources.IdRes.member_state);
            // The prepare marker and role tag sit on opposite sides: a left seat uses the
            // right-hand prepare view and the left tag, and a right seat the reverse.
            if (isLeft()) {
                mPrepareView = positionRootView.findViewById(AppResources.IdRes.member_prepare_right);
                mTag = (ImageView) positionRootView.findViewById(AppResources.IdRes.member_left_tag);
                mTag.setVisibility(View.VISIBLE);
            } else {
                mPrepareView = positionRootView.findViewById(AppResources.IdRes.member_prepare_left);
                mTag = (ImageView) positionRootView.findViewById(AppResources.IdRes.member_right_tag);
                mTag.setVisibility(View.VISIBLE);
            }

            mBottomLeftTag = (ImageView) positionRootView.findViewById(AppResources.IdRes.member_bottom_left_tag);
            mBottomMidTag = (ImageView) positionRootView.findViewById(AppResources.IdRes.member_bottom_mid_tag);
            mBottomRightTag = (ImageView) positionRootView.findViewById(AppResources.IdRes.member_bottom_right_tag);
            mPositionSpeaking = positionRootView.findViewById(AppResources.IdRes.member_speak);
            mPositionSpeakingProgress = (RoundProgressBar) positionRootView.findViewById(AppResources.IdRes.member_speak_progress);
            mPositionSpeakingAnim = (ImageView) positionRootView.findViewById(AppResources.IdRes.member_speaking);
            mPositionDead = positionRootView.findViewById(AppResources.IdRes.member_dead);

            mSpeechTurn = positionRootView.findViewById(AppResources.IdRes.id_werewolf_member_speech_turn);
            // The speech-turn marker starts hidden and is shown only when handleSpeech lists this
            // seat.
            mSpeechTurn.setVisibility(View.GONE);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seats 1 to 6 count as left and anything higher as right; for example seat 6 is left and seat
     * 7 is right.
     */
    private boolean isLeft() {
        return mPosition <= 6;
    }

    private boolean isRight() {
        return !isLeft();
    }

    /**
     * Draws the first state: an occupied seat goes through the non-reconnect gaming path, an empty
     * seat through the empty or locked path.
     */
    private void initEnterData() {
        WereWolfGameMember positionMember = mWolfGameContext.getGameMember(mPosition);
        if (positionMember != null) {
            turnIntoGaming(false);
        } else {
            turnIntoNoPerson();
        }
    }

    /**
     * Applies only outside a game. The master never shows the prepare marker, so it is hidden
     * before the master tag is drawn; non-masters get their tag cleared.
     */
    private void updateRoomMaster(boolean isMaster) {
        if (!mWolfGameContext.isGaming()) {
            if (isMaster) {
                if (mPrepareView.getVisibility() == View.VISIBLE) {
                    mPrepareView.setVisibility(View.GONE);
                }
                TagHelper.showMasterTag(mTag, isLeft());
            } else {
                TagHelper.clearTag(mTag);
            }
        }
    }

    /**
     * Applies only outside a game and skips the room master, whose tag slot is reserved for the
     * master mark; a null member still lets the marker toggle.
     */
    private void updatePrepare(boolean prepare) {
        if (!mWolfGameContext.isGaming()) {
            if (mPositionMember == null || !mPositionMember.isRoomMaster) {
                if (prepare) {
                    mPrepareView.setVisibility(View.VISIBLE);
                } else {
                    mPrepareView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With isRelogin true only the member is redrawn and master and prepare are not refreshed,
     * leaving the remaining state to the restore data; otherwise tags are reset and master and
     * prepare are redrawn from the member model.
     */
    private void turnIntoGaming(boolean isRelogin) {
        if (isRelogin) {
            //重连时先清空状态，等待restore数据
            TagHelper.clearTag(mTag);
            clearBottomTag();
            mPrepareView.setVisibility(View.GONE);
            // Reapplies the member's name and head so the seat shows who sits there while the
            // other markers stay empty.
            turnIntoHasPerson(mPositionMember);
        } else {
            //简单的位置初始化，清空状态
            dismissSpeechTurn();
            if (mPositionMember != null) {
                TagHelper.clearTag(mTag);
                // Resets the tag to its non-highlighted state after clearing, the same state
                // turnIntoUnSpeak leaves for living members.
                TagHelper.updateTagState(mTag, isLeft(), false);
                clearBottomTag();
                turnIntoHasPerson(mPositionMember);
                //状态刷新
                updateRoomMaster(mPositionMember.isRoomMaster);
                updatePrepare(mPositionMember.isPrepare);
            } else {
                turnIntoNoPerson();
            }
        }
    }

    private void handleVipInfo(UserVipInfo vipInfo) {
        // TODO: vip 相关特效
    }

    /**
     * Hides the VIP corner mark; called from the empty and lock paths so a previous occupant's
     * mark does not carry over.
     */
    private void clearVipTag() {
        mVip.setVisibility(View.GONE);
    }

    /**
     * Draws an occupied seat from the given member, not from mPositionMember, so callers can pass
     * a new member before assigning the field; a null member falls back to the empty or locked
     * view.
     */
    private void turnIntoHasPerson(WereWolfGameMember positionMember) {
        if (positionMember != null) {
            // Clears speaking, dead overlays and dimmed badges first, so a seat reused for another
            // member starts from a neutral look.
            gonePositionSpeakingContainer();
            mPositionView.setVisibility(View.VISIBLE);
            mPositionDead.setVisibility(View.GONE);
            badgeAlphaChange(false);
            mPositionNameDead.setVisibility(View.GONE);
            mPositionView.setText(Integer.toString(mPosition));
            mPositionName.setText(positionMember.memberName);
            mPositionName.handleVipInfo(positionMember.vipInfo);
            mPositionState.setVisibility(View.GONE);
            mMemberHead.setVisibility(View.VISIBLE);
            mMemberHead.setHeadDecorate(positionMember.avatar_box);
            handleVipInfo(positionMember.vipInfo);//处理vip数据
            // Loads the avatar into the head's inner image with a default placeholder; the
            // callbacks run after the load ends, possibly after the seat has changed.
            ImageLoader.load(mAndroidContext, positionMember.memberHead,
                    AppResources.ImageRes.default_head,
                    mMemberHead.getRealHeadImage(),
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            // The handler null check drops the callback when destroy has already
                            // run.
                            if (mSafeHandler != null) {
                                mSafeHandler.postSafely(() -> {
                                            Log.i(TAG, "Picasso onSuccess: ");
                                            //头像加载完成时位置已无人，则恢复空位状态
                                            if (mPositionMember == null) {
                                                // Reapplies the empty look so an avatar that
                                                // finished loading does not stay shown on a seat
                                                // that was emptied meanwhile.
                                                turnIntoNoPerson();
                                            }
                                        }
                                );
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (mSafeHandler != null) {
                                mSafeHandler.postSafely(() -> {
                                            Log.i(TAG, "Picasso onError: ");
                                            //头像加载结束时位置已无人，则恢复空位状态
                                            if (mPositionMember == null) {
                                                turnIntoNoPerson();
                                            }
                                        }
                                );
                            }
                        }
                    });
            // Marked before the background choice; onClick opens detail screens only while this is
            // true.
            hasPerson = true;
            // The local player's seat gets a distinct container background; all other seats use
            // the normal one.
            if (mWolfGameContext.isSelfPosition(mPosition)) {
                mMainContainer.setBackgroundResource(AppResources.ImageRes.ico_werewolf_member_self_main_container_bg);
            } else {
                mMainContainer.setBackgroundResource(AppResources.ImageRes.ico_werewolf_member_main_container_bg);

            }
        } else {
            turnIntoNoPerson();
        }
    }

    /**
     * Resets every part of the seat to the empty look and drops the member. It also posts the seat
     * number on the default event bus, so subscribers can react to the seat emptying.
     */
    private void turnIntoNoPersonInner() {
        EventBus.getDefault().post(new PlayerEffectEvents.PositionEvent(mPosition));
        clearVipTag();//清空之前的vip角标
        mMainContainer.setBackgroundResource(AppResources.ImageRes.ico_werewolf_member_main_container_bg);
        mPositionState.setVisibility(View.VISIBLE);
        mMemberHead.setVisibility(View.GONE);
        mMemberHead.clearHeadDecorate();
        mPositionState.setImageResource(AppResources.ImageRes.ico_werewolf_member_empty);
        mPositionName.setText("");
        gonePositionSpeakingContainer();
        mPositionDead.setVisibility(View.GONE);
        mPositionNameDead.setVisibility(View.GONE);
        badgeAlphaChange(false);
        clearBottomTag();
        mPrepareView.setVisibility(View.GONE);
        TagHelper.clearTag(mTag);
        // Both flags are cleared last so the seat counts as empty only after all views are reset.
        hasPerson = false;
        mPositionMember = null;
    }

    /**
     * Locked seats first get the full empty reset and then the lock icon on top, since
     * turnIntoLock does not clear tags, names or bottom badges itself.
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
     * Swaps the empty icon for the lock icon and hides member-only parts; it expects
     * turnIntoNoPersonInner to have reset the rest.
     */
    private void turnIntoLock() {
        mPositionState.setVisibility(View.VISIBLE);
        mMemberHead.setVisibility(View.GONE);
        mMemberHead.clearHeadDecorate();
        mPositionState.setImageResource(AppResources.ImageRes.ico_werewolf_member_lock);
        clearVipTag();//清空之前的vip
        gonePositionSpeakingContainer();
        mPositionDead.setVisibility(View.GONE);
        mPositionNameDead.setVisibility(View.GONE);
        mPrepareView.setVisibility(View.GONE);
        badgeAlphaChange(false);
        hasPerson = false;
        mPositionMember = null;
    }

    /**
     * Starts a timed speech of the given seconds. Any running countdown is torn down first so two
     * tasks never drive the same ring; with zero or negative seconds the old task is still stopped
     * but nothing is shown.
     */
    private void turnIntoSpeech(int speechSecond) {
        if (mCountDownTask != null) {
            mCountDownTask.destroyTask();
            mCountDownTask.cancelTask();
            mCountDownTask = null;
        }
        if (speechSecond > 0) {
            // The ring's maximum is in milliseconds: 60 seconds gives a maximum of 60000.
            mPositionSpeakingProgress.setMax(speechSecond * 1000);
            // The task gets the total in milliseconds, a 16 interval and the second count; the
            // callbacks post UI work through the handler.
            mCountDownTask = new CountDownTaskManager.CountDownTask(speechSecond * 1000, 16, speechSecond, new CountDownTaskManager.CountDownTaskListener() {
                @Override
                public void onTick(final int leftTime) {
                    if (mSafeHandler != null) {
                        mSafeHandler.postSafely(() -> {
                            // Progress is the maximum minus the remaining value: with maximum
                            // 60000 and leftTime 45000 the ring shows 15000. A negative result,
                            // when leftTime exceeds the maximum, is skipped.
                            int progress = mPositionSpeakingProgress.getMax() - leftTime;
                            if (progress >= 0) {
                                mPositionSpeakingProgress.setProgress(progress);
                            }
                        });
                    }
                }

                @Override
                public void onStart(int second) {
                }

                @Override
                public void onFinish() {
                    if (mSafeHandler != null) {
                        mSafeHandler.postSafely(() -> {
                            // When time runs out the seat leaves its timed turn and the ring
                            // hides, while the mic animation is left to speak events.
                            isSpeechTime = false;
                            mPositionSpeakingProgress.setVisibility(View.INVISIBLE);
                        });
                    }
                }
            });
            // The task is started before the views are shown; isSpeechTime is set by the callers,
            // not here.
            mCountDownTask.startTask();
            showPositionSpeakingContainer();
            mPositionSpeakingAnim.setVisibility(View.VISIBLE);
            mPositionSpeakingAnim.setImageResource(AppResources.DrawableRes.drawable_werewolf_member_speak);
            mPositionSpeakingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops any countdown and then redraws the mic state; with isSpeechTime false this hides the
     * whole speaking container.
     */
    private void turnIntoUnSpeech() {
        if (mCountDownTask != null) {
            mCountDownTask.destroyTask();
            mCountDownTask.cancelTask();
        }
        turnIntoUnSpeak();
    }

    /**
     * handle speak
     */
    private void handleSpeak(boolean isSpeak) {
        if (isSpeak) {
            turnIntoSpeaking();
        } else {
            turnIntoUnSpeak();
        }
    }

    /**
     * GONE removes the speaking container from layout, unlike the INVISIBLE used for the progress
     * ring.
     */
    private void gonePositionSpeakingContainer() {
        mPositionSpeaking.setVisibility(View.GONE);
    }

    /**
     * A dead member's speaking container gets a background that differs for the local seat and
     * others, while a living member's has none; with no member the background is left as it was.
     */
    private void showPositionSpeakingContainer() {
        mPositionSpeaking.setVisibility(View.VISIBLE);
        if (mPositionMember != null) {
            if (mPositionMember.isDead) {
                if (mWolfGameContext.isSelfPosition(mPosition)) {
                    mPositionSpeaking.setBackgroundResource(AppResources.DrawableRes.drawable_werewolf_member_self_speaking);
                } else {
                    mPositionSpeaking.setBackgroundResource(AppResources.DrawableRes.drawable_werewolf_member_other_speaking);
                }
            } else {
                mPositionSpeaking.setBackground(null);
            }
        }
    }

    /**
     * Shows the mic animation for a member who is talking. The container is redrawn only when
     * hidden, so a visible container keeps its background.
     */
    private void turnIntoSpeaking() {
        if (mPositionSpeaking.getVisibility() != View.VISIBLE) {
            showPositionSpeakingContainer();
        }

        // The ring stays visible only during a timed turn; INVISIBLE keeps its space so the layout
        // does not shift.
        if (isSpeechTime) {
            mPositionSpeakingProgress.setVisibility(View.VISIBLE);
        } else {
            mPositionSpeakingProgress.setVisibility(View.INVISIBLE);
        }
        mPositionSpeakingAnim.setVisibility(View.VISIBLE);
        mPositionSpeakingAnim.setImageResource(AppResources.DrawableRes.drawable_werewolf_member_speak);
        // The cast relies on drawable_werewolf_member_speak being an animation list; starting it
        // plays the talking frames.
        AnimationDrawable animationDrawable = (AnimationDrawable) mPositionSpeakingAnim.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        if (mPositionMember != null) {
            // Dead members keep the tag state set by setDead, so only living members get the
            // speaking highlight.
            if (!mPositionMember.isDead) {
                TagHelper.updateTagState(mTag, isLeft(), true);
            }
        }
    }

    /**
     * Stops the mic animation. During a timed turn the container, ring and animation view stay
     * visible; otherwise all three hide.
     */
    private void turnIntoUnSpeak() {
        if (isSpeechTime) {
            showPositionSpeakingContainer();
            mPositionSpeakingProgress.setVisibility(View.VISIBLE);
            mPositionSpeakingAnim.setVisibility(View.VISIBLE);
        } else {
            gonePositionSpeakingContainer();
            mPositionSpeakingProgress.setVisibility(View.INVISIBLE);
            mPositionSpeakingAnim.setVisibility(View.GONE);
        }
        // The stop is guarded by an instanceof check and a catch, since the image may no longer be
        // an animation.
        try {
            Drawable drawable = mPositionSpeakingAnim.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) (drawable);
                animationDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Leaves the mic at its level-0 icon, so a later turnIntoSpeaking reloads the animated
        // drawable before starting it.
        mPositionSpeakingAnim.setImageResource(AppResources.ImageRes.ico_werewolf_mic_level_0);
        if (mPositionMember != null) {
            if (!mPositionMember.isDead) {
                TagHelper.updateTagState(mTag, isLeft(), false);
            }
        }
    }

    /**
     * Draws a role tag on the side's tag view; callers pass a role name from the server or the
     * member model.
     */
    private void updateRole(String role) {
        TagHelper.showRoleTag(mTag, isLeft(), role);
    }

    /**
     * Hides the hands-up, sheriff and lover badges; their alpha is handled separately by
     * badgeAlphaChange.
     */
    private void clearBottomTag() {
        mBottomRightTag.setVisibility(View.GONE);
        mBottomMidTag.setVisibility(View.GONE);
        mBottomLeftTag.setVisibility(View.GONE);
    }

    private void showSpeechTurn() {
        mSpeechTurn.setVisibility(View.VISIBLE);
    }

    private void dismissSpeechTurn() {
        mSpeechTurn.setVisibility(View.GONE);
    }

    /**
     * Shortcut for exec with no delay.
     */
    public void exec(Runnable run) {
        exec(run, 0);
    }

    /**
     * Posts the runnable through the object returned by the context's check(), after the delay;
     * any exception is printed and swallowed.
     */
    public void exec(Runnable run, long delay) {
        try {
            mWolfGameContext.check().post(run, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the seat dead or alive. Death also drops the hands-up badge, shows both dead overlays
     * and dims the badges; the role is drawn only when it is non-empty and the game type allows
     * showing dead roles.
     */
    public void setDead(boolean isDead, String role) {
        if (isDead) {
            setHandsUp(false);
            mPositionDead.setVisibility(View.VISIBLE);
            mPositionNameDead.setVisibility(View.VISIBLE);
            TagHelper.updateTagState(mTag, isLeft(), true);
            if (!TextUtils.isEmpty(role)) {
                if (GameTypeChecker.shouldShowDeadRole(mWolfGameContext.getGameType())) {
                    updateRole(role);
                }
            }
            badgeAlphaChange(true);
        } else {
            mPositionDead.setVisibility(View.GONE);
            mPositionNameDead.setVisibility(View.GONE);
            TagHelper.updateTagState(mTag, isLeft(), false);
            badgeAlphaChange(false);
        }
    }

    /**
     * Dead seats show their badges at 0.3 alpha and living seats at full opacity, so the badges
     * stay visible after death.
     */
    private void badgeAlphaChange(boolean isDead) {
        if (isDead) {
            mBottomLeftTag.setAlpha(0.3f);
            mBottomMidTag.setAlpha(0.3f);
            mBottomRightTag.setAlpha(0.3f);
        } else {
            mBottomLeftTag.setAlpha(1.0f);
            mBottomMidTag.setAlpha(1.0f);
            mBottomRightTag.setAlpha(1.0f);
        }
    }

    /**
     * The bottom-right badge marks a raised hand.
     */
    public void setHandsUp(boolean isHandUp) {
        if (isHandUp) {
            mBottomRightTag.setVisibility(View.VISIBLE);
        } else {
            mBottomRightTag.setVisibility(View.GONE);
        }
    }

    /**
     * The bottom-left badge marks a lover.
     */
    public void setLover(boolean isLover) {
        if (isLover) {
            mBottomLeftTag.setVisibility(View.VISIBLE);
        } else {
            mBottomLeftTag.setVisibility(View.GONE);
        }
    }

    /**
     * The bottom-middle badge marks the sheriff.
     */
    public void setSheriff(boolean isSheriff) {
        if (isSheriff) {
            mBottomMidTag.setVisibility(View.VISIBLE);
        } else {
            mBottomMidTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        if (mCountDownTask != null) {
            mCountDownTask.cancelTask();
            mCountDownTask.destroyTask();
            mCountDownTask = null;
        }
        mSafeHandler.release();
        mSafeHandler = null;
        mWolfGameContext.unRegisterProcessListener(this);
        mPositionMember = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mRootViewId) {
            //todo 处理用户点击信息展示界面的事件
            if (mPositionMember != null) {
                if (hasPerson) {
                    // Observers get the full profile screen, except for tourist ids, which get an
                    // error toast; players get the in-game detail dialog for the seat.
                    if (mWolfGameContext.isObserver()) {
                        //旁观者或者静默者进行点击的话
                        if (Utils.checkUserIdIsTourist(mPositionMember.memberId)) {
                            ToastHelper.showShort(GameResourceHelper.getString(AppResources.StringRes.werewolf_tourist_detail_error));
                        } else {
                            PersonalInfoActivity.Launch(mWolfGameContext.getAndroidContext(), mPositionMember.memberId);
                        }
                    } else {
                        if (mWolfGameContext != null) {
                            WereWolfUserDetailDialog detailDialog = new WereWolfUserDetailDialog(
                                    mWolfGameContext,
                                    mPositionMember.memberId,
                                    mPosition);
                            detailDialog.showUserDetailDialog();
                        }

                    }
                }
            }
        }
    }

    public View getView() {
        return mRootView;
    }

    /**
     * Returns -1 when the root is missing or not visible; before layout a visible root reports 0.
     */
    public int getPositionMemberWidth() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE ?
                mRootView.getWidth() : -1;
    }

    public int getPositionMemberHeight() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE ?
                mRootView.getHeight() : -1;
    }

    /**
     * Returns the root's top-left corner in screen coordinates, or null when the root is missing
     * or not visible.
     */
    public PointF getPositionMemberPoint() {
        if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
            int[] outlocation = new int[2];
            mRootView.getLocationOnScreen(outlocation);
            return new PointF(outlocation[0], outlocation[1]);
        } else return null;

    }

    @Override
    public boolean handleLock(List<Integer> positions, JSONObject positionJson) {
        if (!mWolfGameContext.isGaming()) {
            if (mWolfGameContext.positionIsLocked(mPosition)) {
                turnIntoNoPersonInner();
                turnIntoLock();
            } else {
                turnIntoHasPerson(mPositionMember);
            }
        }
        return false;
    }

    @Override
    public boolean handleJoin(WereWolfGameMember joinMember, JSONObject joinMemberJson) {
        if (mPosition == joinMember.memberPosition) {
            turnIntoNoPerson();
            turnIntoHasPerson(joinMember);
            this.mPositionMember = joinMember;
        }
        return false;
    }

    @Override
    public boolean handleLeave(int leavePosition, WereWolfGameMember leaveMember, JSONObject leaveMemberJson) {
        if (mPosition == leavePosition) {
            if (mWolfGameContext.isGaming()) {
                boolean leaveByDeath = RoomSocketEngineHelper.getLeaveByDeath(leaveMemberJson);
                if (leaveByDeath) {
                    if (leaveMemberJson.has("role")) {
                        setDead(true, leaveMemberJson.optString("role"));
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

    @Override
    public boolean handleKickOut(int leavePosition, WereWolfGameMember leaveMember, JSONObject leaveMemberJson) {
        if (mPosition == leavePosition) {
            turnIntoNoPerson();
        }
        return false;
    }

    @Override
    public boolean handleHandOverResult(int originPosition, int handOverPosition, JSONObject handOverJson) {
        if (handOverPosition == mPosition) {
            setSheriff(true);
        } else {
            setSheriff(false);
        }
        return false;
    }

    /**
     * Uses the gaming flag as the reconnect switch: when the context already reports a game, tags
     * and prepare marks are cleared without redrawing master or prepare.
     */
    @Override
    public boolean handleStart(StartResult startResult, JSONObject jsonObject) {
        turnIntoGaming(mWolfGameContext.isGaming());
        return false;
    }

    @Override
    public boolean handleAssginedRole(AssginedRoleResult assginedRoleResult, JSONObject jsonObject) {
        if (!CollectionUtils.isEmpty(assginedRoleResult.teammate_roles)) {
            String roleName = assginedRoleResult.teammate_roles.get(mPosition - 1);
            if (!TextUtils.isEmpty(roleName)) {
                updateRole(roleName);
            }
        } else {
            if (mPosition == mWolfGameContext.getPersonalPosition()) {
                updateRole(assginedRoleResult.role);
            }
        }
        return false;
    }

    @Override
    public boolean handleLinkResult(LinkResult linkResult) {
        if (linkResult != null) {
            if (linkResult.lovers.size() > 0) {
                if (mPositionMember != null) {
                    updateRole(mPositionMember.memberRole);
                    if (mPositionMember.isLover) {
                        setLover(true);
                    }
                }

            }
        }
        return false;
    }

    @Override
    public boolean handleAppendTime(int position, int originPosition, int duration, JSONObject jsonObject) {
        if (position == mPosition) {
            turnIntoSpeech(duration);
        }
        return false;
    }

    @Override
    public boolean handleApplyResult(ApplyResult applyResult) {
        if (applyResult != null) {
            if (applyResult.positions != null && applyResult.positions.size() > 0) {
                if (applyResult.positions.contains(mPosition - 1)) {
                    setHandsUp(true);
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleSheriffResult(int sheriffPosition, int workTime, JSONObject jsonObject) {
        isSpeechTime = false;
        setHandsUp(false);
        turnIntoUnSpeech();
        if (sheriffPosition == mPosition) {
            setSheriff(true);
        }
        return false;
    }

    @Override
    public boolean handleUpdateMaster(int position, JSONObject jo) {
        if (mPosition == position) {
            updateRoomMaster(true);
        } else {
            updateRoomMaster(false);
        }
        return false;
    }

    @Override
    public boolean handleSpeech(int position, int second, boolean isPoliceSpeech, String type, List<Integer> speeches, JSONObject jo) {
        if (speeches.contains(mPosition - 1)) {
            showSpeechTurn();
        } else {
            dismissSpeechTurn();
        }
        if (mPosition == position) {
            isSpeechTime = true;
            turnIntoSpeech(second);
        } else {
            isSpeechTime = false;
            turnIntoUnSpeech();
        }
        return false;
    }

    @Override
    public boolean handleVote(int position, WereWolfGameSurvivorsInfo survivorsInfo, JSONObject jsonObject) {
        isSpeechTime = false;
        dismissSpeechTurn();
        turnIntoUnSpeech();
        setHandsUp(false);
        return false;
    }

    @Override
    public boolean handleVoteResult(VoteResultInfo resultInfo) {
        if (mPositionMember != null) {
            if (resultInfo.need_pk) {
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
    public boolean handleTakeAwayResult(DeathInfo deathInfo) {
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, mPositionMember.memberRole);
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult deathInfo) {
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, mPositionMember.memberRole);
        }
        return false;
    }

    @Override
    public boolean handleDeathInfo(DeathInfo deathInfo) {
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, mPositionMember.memberRole);
        }
        return false;
    }

    @Override
    public boolean handleServerActionDeathInfoNew(ServerActionDeathInfoNew deathInfo) {
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, mPositionMember.memberRole);
        }
        return false;
    }

    @Override
    public boolean handleBoom(int position, boolean first, int cause, JSONObject joinMemberJson) {
        isSpeechTime = false;
        dismissSpeechTurn();
        turnIntoUnSpeech();
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, "");
        }
        return false;
    }

    @Override
    public boolean handleBoomAwayResult(DeathInfo deathInfo) {
        isSpeechTime = false;
        turnIntoUnSpeech();
        if (mPositionMember != null && mPositionMember.isDead) {
            setDead(true, "");
        }
        return false;
    }

    @Override
    public boolean handleSpeak(int transToPosition, JSONObject transToPositionJson) {
        if (mPosition == transToPosition) {
            handleSpeak(true);
        }
        return false;
    }

    @Override
    public boolean handleUnSpeak(int transToPosition, JSONObject transToPositionJson) {
        if (mPosition == transToPosition) {
            handleSpeak(false);
        }
        return false;
    }

    @Override
    public boolean handlePrepare(int transToPosition, JSONObject transToPositionJson) {
        if (mPosition == transToPosition) {
            updatePrepare(true);
        }
        return false;
    }

    @Override
    public boolean handleUnPrepare(int transToPosition, JSONObject transToPositionJson) {
        if (mPosition == transToPosition) {
            updatePrepare(false);
        }
        return false;
    }

    @Override
    public boolean handleSunUp(int position, JSONObject jsonObject) {
        isSpeechTime = false;
        return false;
    }

    @Override
    public boolean handleSunSet(int position, int gameRound, JSONObject jsonObject) {
        isSpeechTime = false;
        dismissSpeechTurn();
        turnIntoUnSpeech();
        return false;
    }

    @Override
    public boolean handleSpeechDirection(int position, int gameRound, int temp, JSONObject direction) {
        isSpeechTime = false;
        dismissSpeechTurn();
        turnIntoUnSpeech();
        return false;
    }

    @Override
    public boolean handleRestoreRoom(RestoreResult info) {
        mPositionMember = mWolfGameContext.getGameMember(mPosition);
        if (mWolfGameContext.isGaming()) {
            turnIntoGaming(true);
            if (mPositionMember != null) {
                if (mPositionMember.isDead) {
                    setDead(true, mPositionMember.memberRole);
                } else {
                    setDead(false, "");
                }

                if (mPositionMember.isSpeaking) {
                    handleSpeak(true);
                } else {
                    handleSpeak(false);
                }

                //Speech
                int speechPosition = -1;
                int speechTotal = 0;

                try {
                    if (info.game_info != null) {
                        RestoreResult.SpeechInfo temp = info.game_info.speech_info;
                        speechPosition = temp.current.position + 1;
                        speechTotal = temp.duration / 1000;
                        if (speechPosition > 0) {
                            if (speechPosition == mPosition) {
                                isSpeechTime = true;
                                turnIntoSpeech(speechTotal);
                            } else {
                                isSpeechTime = false;
                                turnIntoUnSpeech();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Lover, hands-up and sheriff flags are set both ways because the reconnect path
                // only cleared the bottom badges.
                if (mPositionMember.isLover) {
                    setLover(true);
                } else {
                    setLover(false);
                }
                if (mPositionMember.isHandup) {
                    setHandsUp(true);
                } else {
                    setHandsUp(false);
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
            // The local seat's tag is drawn from the player's own role last, so it replaces any
            // role drawn from the member model above.
            if (mPosition == mWolfGameContext.getPersonalPosition()) {
                updateRole(mWolfGameContext.getSelfRole());
            }
        } else {
            turnIntoGaming(false);
        }
        return false;
    }

    @Override
    public boolean handleGiveUpApply(int position, JSONObject jsonObject) {
        if (mPositionMember != null) {
            if (mPositionMember.isHandup) {
                setHandsUp(true);
            } else {
                setHandsUp(false);
            }
        }
        return false;
    }

    @Override
    public boolean handleGameOver(GameOverResult gameOverResult) {
        dismissSpeechTurn();
        turnIntoGaming(false);
        return false;
    }

    @Override
    public boolean handleUpSeatView(WereWolfObserverMember upSeatMember, JSONObject upSeatMemberJson) {
        if (!mWolfGameContext.isGaming()) {
            if (mPosition == upSeatMember.memberPosition) {
                turnIntoNoPerson();
            }
        }
        return false;
    }

    @Override
    public boolean handleToObserveView(WereWolfGameMember wereWolfGameMember, JSONObject jsonObject) {
        if (!mWolfGameContext.isGaming()) {
            if (mPosition == wereWolfGameMember.memberPosition) {
                turnIntoNoPerson();
            }
        }
        return false;
    }

    @Override
    public boolean handleUpSeat(WereWolfObserverMember upSeatMember, JSONObject upSeatMemberJson) {
        if (!mWolfGameContext.isGaming()) {
            if (mPosition == upSeatMember.memberPosition) {
                if (upSeatMember instanceof WereWolfGameMember) {
                    turnIntoHasPerson((WereWolfGameMember) upSeatMember);
                    mPositionMember = (WereWolfGameMember) upSeatMember;
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleUpdateUserInfo(ServerActionUpdateUserInfo action) {
        // The server position is zero-based, so position 4 updates seat 5; the member is re-read
        // from the context instead of from the action and redrawn, falling back to the empty look
        // when null.
        if ((action.user.position + 1) == mPosition) {
            WereWolfGameMember user = mWolfGameContext.getGameMember(mPosition);
            mPositionMember = user;
            turnIntoHasPerson(mPositionMember);
        }
        return false;
    }
}
