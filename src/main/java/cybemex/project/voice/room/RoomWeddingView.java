/*
 * Shows a full-screen proposal or wedding card over a voice room and keeps it in step with room
 * socket messages. The inner AbstractSocketMessageHandler, registered in the constructor, parses
 * each payload into the shared mMarryInfo and calls initPropose or initWedding, which inflate a
 * layout, bind listeners and start a once-per-second countdown on mSafeHandler. During a wedding,
 * witness and I-do messages update the avatar slots, the ring animation and the finish button; the
 * finish button's visibility depends on whether the local user is half of the couple, is on a
 * seat, or is already a witness. The countdown running out, an end-wedding message, or detaching
 * from the window tears the card down, and detaching also unregisters the handler.
 */
package cybemex.project.voice.room;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.garteria.EventBinder;
import com.garteria.SpeechExecutor;
import com.garteria.ToastToolKit;
import com.garteria.ToolkitLogger;
import com.nornedex.GlobalUserState;

import de.hdodenhof.circleimageview.CircleImageView;

import com.mirezo.action.Destroyable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import cybemex.project.AppDefaults;
import cybemex.project.common.activity.ShareViewShotActivity;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.EffectsTaskFactory;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.RoomBroadCastEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import com.garteria.view.ScreenUtils;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.tool.JsonUtils;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.music.musiccompany.tecent.music.MusicGmeCompanyManager;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;

import org.greenrobot.eventbus.EventBus;

public class RoomWeddingView extends FrameLayout implements Destroyable {

    private static final String TAG = "RoomWeddingView";

    public static final String COUPLE_RING = "ring_wedding";

    public static final String COUPLE_DIM_RING = "dim_ring_wedding";

    /**
     * True only while a wedding card is built; handleBeWitness and handleIdo ignore their messages
     * while it is false, and finish() clears it.
     */
    private boolean mInWedding;

    private ConstraintLayout mContainer;

    private Button mAgree;
    private Button mDisAgree;

    private TextView mSenderAgree;
    private TextView mReceiverAgree;
    private TextView mTvSomeTitle;

    private CircleImageView mSomeOne;
    private CircleImageView mSomeTwo;
    private CircleImageView mSomeThree;
    private CircleImageView mSomeFour;
    private CircleImageView mSomeFive;
    private CircleImageView mSomeSix;
    private CircleImageView mSomeSeven;
    private CircleImageView mSomeEight;
    private CircleImageView mSomeNine;
    private CircleImageView mSomeTen;
    private CircleImageView mSomeEleven;
    private CircleImageView mSomeTwelve;

    private TextView mSomeOneName;
    private TextView mSomeTwoName;
    private TextView mSomeThreeName;
    private TextView mSomeFourName;
    private TextView mSomeFiveName;
    private TextView mSomeSixName;
    private TextView mSomeSevenName;
    private TextView mSomeEightName;
    private TextView mSomeNineName;
    private TextView mSomeTenName;
    private TextView mSomeElevenName;
    private TextView mSomeTwelveName;

    private TextView mProposeGiftName;

    private ImageView mSenderAgreeAnim;
    private ImageView mReceiverAgreeAnim;

    private ImageView mProposeGift;

    private Button mFinish;

    private TextView mCount;

    private TextView mCountComment;

    /**
     * Whole seconds left on the current card, counted down by mCountDownRunnable until it drops
     * below zero.
     */
    private int mCountDownTime;

    /**
     * Current proposal or wedding state shared by all methods; isProposer and isProposee check it
     * for null, but the init methods expect it to be set.
     */
    private MarryInfo mMarryInfo;

    /**
     * Runs the countdown and UI updates; each init method resumes it because every teardown path
     * releases it.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    /**
     * Compared against MarryInfo.step to decide whether initMarry and handleRestoreRoom rebuild a
     * proposal card or a wedding card.
     */
    public static final String COUPLE_IN_PROPOSE = "propose";

    public static final String COUPLE_IN_WEDDING = "wedding";

    private ImageView mClose;

    private ImageView mShare;

    /**
     * Ticks once a second: counting from 25 it shows 24, 23 and so on down to 0, and the tick
     * after 0 makes the value -1 and tears the card down.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDownTime--;
            // Below zero ends the card: the layout is removed, the music is stopped and the
            // handler is released, which also drops this runnable.
            if (mCountDownTime < 0) {
                finish();
                stopWeddingMarch();
                mSafeHandler.release();
            } else {
                // Writing the current time into now keeps the stored MarryInfo in step, so that
                // the remaining-time formula in initPropose or initWedding, applied to it, gives
                // the time actually left.
                mMarryInfo.now = System.currentTimeMillis();
                VoiceRoomDataSourceManager.getInstance().updateMarryInfo(mMarryInfo);
                if (mCount != null) {
                    mCount.setText(String.valueOf(mCountDownTime));
                }
                // Reposts itself, so only one chain runs as long as startCountDown removes any
                // pending copy before posting.
                mSafeHandler.postDelaySafely(this, 1000);
            }
        }
    };

    /**
     * Receives room socket messages for the proposal and wedding flow; each override decides from
     * the payload and the local user's role what the card should show.
     */
    private AbstractSocketMessageHandler mMessageHandler = new AbstractSocketMessageHandler() {

        @Override
        public void handleBeWitness(VoiceMessageBean messageBean) {
            if (mInWedding) {
                // Reads the witness list from VoiceRoomDataSourceManager instead of this message's
                // payload.
                MarryInfo marryInfo = VoiceRoomDataSourceManager.getInstance().getMarryInfo();
                if (marryInfo != null) {
                    updateWitnesses(marryInfo.witnesses);
                }
            }
        }

        // Ends the wedding for everyone in the room; only the two partners also post
        // onRenewRoomWeddingConfig.
        @Override
        public void handleEndWedding(VoiceMessageBean messageBean) {
            // Couple members post an event before the shared teardown below, which runs for every
            // user.
            if (isProposee(GlobalUserState.getGlobalState().getUserId()) || isProposer(GlobalUserState.getGlobalState().getUserId())) {
                EventBus.getDefault().post(new RoomBroadCastEvent.onRenewRoomWeddingConfig());
            }
            finish();
            stopWeddingMarch();
            mSafeHandler.release();
        }

        // A change in seating can change the finish button for spectators, so it is recomputed
        // here; partners are left alone, and nothing happens when no wedding layout was ever
        // built.
        @Override
        public void handleForceSeat(VoiceMessageBean messageBean) {
            if (mFinish == null) {
                return;
            }

            if (!isProposee(GlobalUserState.getGlobalState().getUserId()) && !isProposer(GlobalUserState.getGlobalState().getUserId())) {
                // A spectator on a seat sees the witness button labelled with the current witness
                // count unless already a witness; anyone off a seat gets no button.
                mSafeHandler.postSafely(() -> {
                    if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                        if (mIsCoupleUserCount) {
                            mFinish.setVisibility(GONE);
                        } else {
                            mFinish.setVisibility(VISIBLE);
                            mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, mCoupleUserCount));
                        }
                    } else {
                        mFinish.setVisibility(GONE);
                    }
                });
            }
        }

        @Override
        public void handleIdo(VoiceMessageBean messageBean) {
            if (mInWedding) {
                // optString and optBoolean fall back to "" and false when a key is missing, so a
                // bare payload changes nothing visible.
                String id = messageBean.payload.optString("id");
                boolean canFinish = messageBean.payload.optBoolean("can_finish");
                mSafeHandler.postSafely(() -> {
                    updateIdoStatus(id, true, canFinish, true);
                });
            }
        }

        // Every user stores the proposal, so isProposer works later for the result toast, but only
        // the proposee gets the card.
        @Override
        public void handlePropose(VoiceMessageBean messageBean) {
            MarryInfo marryInfo = JsonUtils.fromJson(messageBean.payload.toString(), MarryInfo.class);
            if (marryInfo != null) {
                mMarryInfo = marryInfo;
                // The proposee test is done inline here because isProposee would read the
                // MarryInfo that was just stored.
                if (marryInfo.proposee != null && marryInfo.proposee.id.equals(GlobalUserState.getGlobalState().getUserId())) {
                    initPropose(true);
                }
            }
        }

        // Only the proposer is told about a refusal, with separate toasts for a timeout and an
        // explicit no; an accepted proposal shows nothing here.
        @Override
        public void handleProposeResult(VoiceMessageBean messageBean) {
            boolean agree = messageBean.payload.optBoolean("accept");
            // A missing timeout key counts as an explicit refusal.
            boolean timeOut = messageBean.payload.optBoolean("timeout", false);
            if (!agree && isProposer(GlobalUserState.getGlobalState().getUserId())) {
                if (timeOut) {
                    ToastToolKit.showRes(R.string.couple_propose_disagree_time_out);
                } else {
                    ToastToolKit.showRes(R.string.couple_propose_disagree);
                }
            }
        }

        // Rebuilds the card after the room state is restored, using the restored merry entry and
        // its step; no animation is played because the card is not new.
        @Override
        public void handleRestoreRoom(VoiceMessageBean messageBean) {
            RestoreResult result = JsonUtils.getGson().fromJson(messageBean.payload.toString(), RestoreResult.class);
            if (result.merry != null) {
                mMarryInfo = result.merry;
                if (result.merry.step.equals(COUPLE_IN_WEDDING)) {
                    initWedding(false);
                } else if (result.merry.step.equals(COUPLE_IN_PROPOSE)) {
                    initPropose(false);
                }
            }
        }

        // A new wedding starts with no witnesses counted, and step is forced to wedding so a later
        // initMarry on this MarryInfo takes the wedding branch.
        @Override
        public void handleWedding(VoiceMessageBean messageBean) {
            MarryInfo marryInfo = JsonUtils.fromJson(messageBean.payload.toString(), MarryInfo.class);
            if (marryInfo != null) {
                mCoupleUserCount = 0;
                marryInfo.step = COUPLE_IN_WEDDING;
                mMarryInfo = marryInfo;
                initWedding(true);
            }
        }

        @Override
        public void destroy() {

        }
    };

    public RoomWeddingView(@NonNull Context context) {
        this(context, null);
    }

    public RoomWeddingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance registers its handler exactly once;
     * destroy() is the only place that unregisters it.
     */
    public RoomWeddingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VoiceServerMessageHandler.getInstance().registerUIHandler(mMessageHandler);
    }


    /**
     * Stores the given state and rebuilds the matching card without animation; a null argument
     * clears mMarryInfo and shows nothing, and a non-null one must have a non-null step.
     */
    public void initMarry(MarryInfo marryInfo) {
        mMarryInfo = marryInfo;
        if (marryInfo == null) {
            return;
        }
        if (marryInfo.step.equals(COUPLE_IN_WEDDING)) {
            initWedding(false);
        } else if (mMarryInfo.step.equals(COUPLE_IN_PROPOSE)) {
            initPropose(false);
        }
    }

    /**
     * Builds the proposal card only for the proposee and only with more than 2 seconds left;
     * otherwise the view stays as it was.
     */
    public void initPropose(boolean animation) {
        mSafeHandler.resume();
        // Remaining seconds come from milliseconds, truncated: a 30000 ms duration with now 5400
        // ms after propose_time gives (30000 - 5400) / 1000 = 24.
        mCountDownTime = (mMarryInfo.propose_duration - (int) (mMarryInfo.now - mMarryInfo.propose_time)) / 1000;
        ToolkitLogger.log(TAG, "propose time left" + mCountDownTime);
        if (mMarryInfo.proposer != null && isProposee(GlobalUserState.getGlobalState().getUserId()) && mCountDownTime > 2) {
            initProposeView();
            if (animation) {
                startAnimation();
            }
            initProposeListener();
            startCountDown();
            // Cleared so witness and I-do messages are ignored while a proposal is shown.
            mInWedding = false;
        }
    }

    public void initWedding(boolean animation) {
        mSafeHandler.resume();
        // Same formula as the proposal, using wedding_duration and wedding_time.
        mCountDownTime = (mMarryInfo.wedding_duration - (int) (mMarryInfo.now - mMarryInfo.wedding_time)) / 1000;
        ToolkitLogger.log(TAG, "wedding time left" + mCountDownTime);
        // Needs both partners and more than 2 seconds left; with 2 or fewer the card is not built
        // at all.
        if (mMarryInfo.proposer != null && mMarryInfo.proposee != null && mCountDownTime > 2) {
            initWeddingView();
            if (animation) {
                startAnimation();
            }
            initWeddingListener();
            startCountDown();
            updateWitnesses(mMarryInfo.witnesses);
            updateIdoStatus(mMarryInfo.proposer.id, mMarryInfo.proposer.I_do, mMarryInfo.proposer.I_do && mMarryInfo.proposee.I_do, false);
            updateIdoStatus(mMarryInfo.proposee.id, mMarryInfo.proposee.I_do, mMarryInfo.proposee.I_do && mMarryInfo.proposer.I_do, false);
            // Called for every user; only the proposer actually starts the music, and others only
            // connect audio.
            playWeddingMarch();
            mInWedding = true;
            // When the local user is one of the couple, the user info is pushed through
            // UnifiedBridgeHelper.
            if (GlobalUserState.getGlobalState().isSelf(mMarryInfo.proposer.id) || GlobalUserState.getGlobalState().isSelf(mMarryInfo.proposee.id)) {
                UnifiedBridgeHelper.sendUpdateUserInfoToRn();
            }
        }
    }

    /**
     * Both card layouts must contain time_left and time_left_comment, since this is called after
     * either one is inflated.
     */
    private void startCountDown() {
        // Removing the pending tick first keeps repeated init calls from running two countdown
        // chains at once.
        mSafeHandler.removeCallbacks(mCountDownRunnable);
        mCount = (TextView) findViewById(R.id.time_left);
        mCount.setText(String.valueOf(mCountDownTime));
        mCountComment = findViewById(R.id.time_left_comment);
        mSafeHandler.postDelaySafely(mCountDownRunnable, 1000);
    }

    /**
     * Grows the card from half size to full in 500 ms while fading it in over 1000 ms; it does
     * nothing before a layout has set mContainer.
     */
    private void startAnimation() {
        if (mContainer != null) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mContainer, "scaleX", 0.5f, 1.0f);
            scaleXAnim.setDuration(500);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mContainer, "scaleY", 0.5f, 1.0f);
            scaleYAnim.setDuration(500);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mContainer, "alpha", 0.0f, 1.0f);
            alphaAnim.setDuration(1000);
            set.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
            set.start();
        }
    }

    /**
     * Replaces any current content with the proposal layout showing the proposer's avatar, name
     * and gift.
     */
    private void initProposeView() {
        removeAllViews();
        addView(FrameLayout.inflate(getContext(), R.layout.layout_couple_view_propose, null));
        mContainer = (ConstraintLayout) findViewById(R.id.container);
        CircleImageView suitorHead = findViewById(R.id.suitor_head);
        TextView suitorName = findViewById(R.id.suitor_name);
        mAgree = findViewById(R.id.btn_agree);
        mDisAgree = findViewById(R.id.btn_disagree);
        mProposeGift = findViewById(R.id.propose_gift);
        mProposeGiftName = findViewById(R.id.propose_gift_name);
        // The gift image and name are filled only when the gift manifest knows gift_type;
        // otherwise they keep the layout's defaults.
        GiftManifestItem item = EffectsManager.getGiftManifestItem(mMarryInfo.gift_type);
        if (item != null) {
            mProposeGift.setVisibility(VISIBLE);
            mProposeGiftName.setText(item.getNameNew());
            EffectsManager.FillGiftImageView(item.gift_type, item.localImage, mProposeGift);
        }
        suitorName.setText(mMarryInfo.proposer.name);
        SpeechExecutor.loadImage(getContext(), mMarryInfo.proposer.avatar, suitorHead, 150, 150, AppDefaults.defaultImage());
        // Runs after the card is built, so it reports a proposal the user can actually see.
        RoomSocketEngineHelper.proposeReceived();
    }

    /**
     * Replaces any current content with the wedding layout and caches the views later changed by
     * witness, I-do and button updates.
     */
    private void initWeddingView() {
        removeAllViews();
        addView(FrameLayout.inflate(getContext(), R.layout.layout_couple_view_wedding, null));
        mSenderAgreeAnim = (ImageView) findViewById(R.id.anim_sender);
        mReceiverAgreeAnim = (ImageView) findViewById(R.id.anim_receiver);
        mContainer = (ConstraintLayout) findViewById(R.id.container);
        TextView weddingTime = findViewById(R.id.wedding_time);
        CircleImageView senderHead = findViewById(R.id.sender_head);
        CircleImageView receiverHead = findViewById(R.id.receiver_head);
        TextView senderName = findViewById(R.id.sender_name);
        TextView receiverName = findViewById(R.id.receiver_name);
        mSenderAgree = findViewById(R.id.btn_sender_agree);
        mReceiverAgree = findViewById(R.id.btn_receiver_agree);
        mTvSomeTitle = findViewById(R.id.tv_some_title);
        // 祝福者数量和名字
        mSomeOne = findViewById(R.id.someone_0);
        // Ids someone_0 to someone_11 give twelve witness slots; updateWitness fills them by list
        // index, and the witness button enforces the same limit of 12.
        mSomeTwo = findViewById(R.id.someone_1);
        mSomeThree = findViewById(R.id.someone_2);
        mSomeFour = findViewById(R.id.someone_3);
        mSomeFive = findViewById(R.id.someone_4);
        mSomeSix = findViewById(R.id.someone_5);
        mSomeSeven = findViewById(R.id.someone_6);
        mSomeEight = findViewById(R.id.someone_7);
        mSomeNine = findViewById(R.id.someone_8);
        mSomeTen = findViewById(R.id.someone_9);
        mSomeEleven = findViewById(R.id.someone_10);
        mSomeTwelve = findViewById(R.id.someone_11);
        mSomeOneName = findViewById(R.id.someone_0_name);
        mSomeTwoName = findViewById(R.id.someone_1_name);
        mSomeThreeName = findViewById(R.id.someone_2_name);
        mSomeFourName = findViewById(R.id.someone_3_name);
        mSomeFiveName = findViewById(R.id.someone_4_name);
        mSomeSixName = findViewById(R.id.someone_5_name);
        mSomeSevenName = findViewById(R.id.someone_6_name);
        mSomeEightName = findViewById(R.id.someone_7_name);
        mSomeNineName = findViewById(R.id.someone_8_name);
        mSomeTenName = findViewById(R.id.someone_9_name);
        mSomeElevenName = findViewById(R.id.someone_10_name);
        mSomeTwelveName = findViewById(R.id.someone_11_name);
        mFinish = findViewById(R.id.btn_over);
        mShare = findViewById(R.id.share);
        mClose = findViewById(R.id.close);
        // The date shown is propose_time, formatted in the device's locale as year-month-day
        // hours:minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        weddingTime.setText(format.format(mMarryInfo.propose_time));
        senderName.setText(mMarryInfo.proposer.name);
        receiverName.setText(mMarryInfo.proposee.name);
        SpeechExecutor.loadImage(getContext(), mMarryInfo.proposer.avatar, senderHead, 150, 150, AppDefaults.defaultImage());
        SpeechExecutor.loadImage(getContext(), mMarryInfo.proposee.avatar, receiverHead, 150, 150, AppDefaults.defaultImage());

        // Only spectators get a finish-button state here; for the couple it keeps the layout
        // default until updateIdoStatus sees canFinish.
        if (!isProposee(GlobalUserState.getGlobalState().getUserId()) && !isProposer(GlobalUserState.getGlobalState().getUserId())) {
            if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                if (mIsCoupleUserCount) {
                    mFinish.setVisibility(GONE);
                } else {
                    mFinish.setVisibility(VISIBLE);
                    mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, mCoupleUserCount));
                }
            } else {
                mFinish.setVisibility(GONE);
            }
        }
    }

    /**
     * Used while building a share image so that an empty witness heading is not captured;
     * INVISIBLE keeps its space so the layout does not shift.
     */
    private void hideShareCoupleEmpty() {
        if (mCoupleUserCount == 0) {
            mTvSomeTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the ring given by the partner whose id is passed: animated along a curve between the
     * two anchors, or drawn straight onto the other partner's anchor.
     */
    private void displayWeddingRing(String id, boolean anim) {
        if (mSenderAgreeAnim == null || mReceiverAgreeAnim == null) {
            return;
        }
        if (anim) {
            // 动画
            int[] senderLocation = new int[2];
            // Screen coordinates of the two anchor images give the start and end of the ring's
            // flight.
            mSenderAgreeAnim.getLocationOnScreen(senderLocation);
            float senderX = senderLocation[0];
            float senderY = senderLocation[1];
            int[] receiverLocation = new int[2];
            mReceiverAgreeAnim.getLocationOnScreen(receiverLocation);
            float receiverX = receiverLocation[0];
            float receiverY = receiverLocation[1];
            PointF startPoint;
            PointF endPoint;
            // A quarter of the horizontal gap sets both the sideways pull and a downward sag three
            // times as deep: anchors at x 100 and 500 give dis 100 and control points 300 px below
            // the anchors.
            float dis = (receiverX - senderX) / 4;
            PointF control1;
            PointF control2;
            // The proposer's ring flies from the sender anchor to the receiver anchor, and the
            // proposee's flies back the other way.
            if (isProposer(id)) {
                startPoint = new PointF(senderX, senderY);
                endPoint = new PointF(receiverX, receiverY);
                control1 = new PointF(senderX + dis, senderY + dis * 3);
                control2 = new PointF(receiverX - dis, receiverY + dis * 3);
            } else if (isProposee(id)) {
                startPoint = new PointF(receiverX, receiverY);
                endPoint = new PointF(senderX, senderY);
                control1 = new PointF(receiverX - dis, receiverY + dis * 3);
                control2 = new PointF(senderX + dis, senderY + dis * 3);
            } else {
                return;
            }
            // The flying ring is square, sized to the sender anchor's width in both directions.
            ImageView view = EffectsTaskFactory.INSTANCE.createAnimImageViewWithoutCache(getContext(), startPoint,
                    mSenderAgreeAnim.getWidth(), mSenderAgreeAnim.getWidth()
            );
            view = getRingRes(id, view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // The curve animation runs for 2000 ms over a new view added to this FrameLayout, so
            // it is removed with everything else by removeAllViews.
            ValueAnimator animator = EffectsTaskFactory.INSTANCE.createCurvePathAnimator(
                    view, control1, control2, startPoint, endPoint, 2000, false
            );
            addView(view);

            animator.start();
        } else {
            // Without animation the ring is placed at the animation's end point: the proposer's on
            // the receiver anchor, the proposee's on the sender anchor.
            if (isProposer(id)) {
                getRingRes(id, mReceiverAgreeAnim);
            } else if (isProposee(id)) {
                getRingRes(id, mSenderAgreeAnim);
            }
        }
    }

    /**
     * False for an empty id or when no proposee is known, so callers can pass the local user id
     * without checks.
     */
    private boolean isProposee(String id) {
        return !TextUtils.isEmpty(id) && mMarryInfo != null && mMarryInfo.proposee != null && id.equals(mMarryInfo.proposee.id);
    }

    private boolean isProposer(String id) {
        return !TextUtils.isEmpty(id) && mMarryInfo != null && mMarryInfo.proposer != null && id.equals(mMarryInfo.proposer.id);
    }

    /**
     * Fills the view with the ring for gift_type, passing true for the proposer's ring and false
     * for the proposee's, and returns the same view so it can be used inline.
     */
    private ImageView getRingRes(String id, ImageView imageView) {
        if (isProposer(id)) {
            if (mMarryInfo != null) {
                EffectsManager.FillGiftRingImageView(mMarryInfo.gift_type, imageView, true);
            }
        } else if (isProposee(id)) {
            if (mMarryInfo != null) {
                EffectsManager.FillGiftRingImageView(mMarryInfo.gift_type, imageView, false);
            }
        }
        return imageView;
    }

    /**
     * Marks a partner's I-do button as pressed and shows their ring; the finish button is changed
     * only when canFinish is true.
     */
    private void updateIdoStatus(String id, boolean status, boolean canFinish, boolean anim) {
        if (isProposer(id) && status) {
            if (mSenderAgree != null) {
                mSenderAgree.setBackgroundResource(R.mipmap.ico_cp_agree_pressed);
                mSenderAgree.setOnClickListener(null);
                displayWeddingRing(id, anim);
            }
        }
        if (isProposee(id) && status) {
            if (mReceiverAgree != null) {
                mReceiverAgree.setBackgroundResource(R.mipmap.ico_cp_agree_pressed);
                mReceiverAgree.setOnClickListener(null);
                displayWeddingRing(id, anim);
            }
        }
        if (canFinish) {
            if (isProposee(GlobalUserState.getGlobalState().getUserId()) || isProposer(GlobalUserState.getGlobalState().getUserId())) {
                mFinish.setVisibility(VISIBLE);
            } else if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                if (mIsCoupleUserCount) {
                    mFinish.setVisibility(GONE);
                } else {
                    mFinish.setVisibility(VISIBLE);
                    mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, mCoupleUserCount));
                }
            } else {
                mFinish.setVisibility(GONE);
            }
        }
    }

    /**
     * Refreshes the witness slots and mCoupleUserCount, then recomputes the witness button for
     * spectators.
     */
    private void updateWitnesses(List<MarryInfo.CoupleUser> witnesses) {
        // With no list the count is unchanged and a seated spectator always sees the witness
        // button.
        if (witnesses == null) {
            if (!isProposee(GlobalUserState.getGlobalState().getUserId()) && !isProposer(GlobalUserState.getGlobalState().getUserId())) {
                if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                    mFinish.setVisibility(VISIBLE);
                    mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, mCoupleUserCount));
                } else {
                    mFinish.setVisibility(GONE);
                }
            }
            return;
        }
        // The count drives the button label and the limit of 12 checked in the finish click
        // handler.
        mCoupleUserCount = witnesses.size();
        mIsCoupleUserCount = false;
        // Slots are only made visible here; a shorter list does not hide slots filled earlier.
        for (int i = 0; i < witnesses.size(); i++) {
            updateWitness(i, witnesses.get(i));
            // Compared by id so the local user's own witness entry is detected and the witness
            // button can be hidden.
            if (TextUtils.equals(witnesses.get(i).id, GlobalUserState.getGlobalState().getUserId())) {
                mIsCoupleUserCount = true;
            }
        }
        if (!isProposee(GlobalUserState.getGlobalState().getUserId()) && !isProposer(GlobalUserState.getGlobalState().getUserId())) {
            if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                if (mIsCoupleUserCount) {
                    mFinish.setVisibility(GONE);
                } else {
                    mFinish.setVisibility(VISIBLE);
                    mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, mCoupleUserCount));
                }
            } else {
                mFinish.setVisibility(GONE);
            }
        }
    }


    /**
     * Index 0 to 11 selects a slot; any higher index matches no case and is ignored, and each slot
     * is skipped while its views are not inflated.
     */
    private void updateWitness(int i, MarryInfo.CoupleUser user) {
        switch (i) {
            case 0: {
                if (mSomeOne != null && mSomeOneName != null) {
                    mSomeOne.setVisibility(VISIBLE);
                    mSomeOneName.setVisibility(VISIBLE);
                    // Avatars are loaded at 50 dp converted to pixels, with the app's default
                    // image as fallback.
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeOne,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeOneName.setText(user.name);
                }
                break;
            }
            case 1: {
                if (mSomeTwo != null && mSomeTwoName != null) {
                    mSomeTwo.setVisibility(VISIBLE);
                    mSomeTwoName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeTwo,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeTwoName.setText(user.name);
                }
                break;
            }
            case 2: {
                if (mSomeThree != null && mSomeThreeName != null) {
                    mSomeThree.setVisibility(VISIBLE);
                    mSomeThreeName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeThree,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeThreeName.setText(user.name);
                }
                break;
            }
            case 3: {
                if (mSomeFour != null && mSomeFourName != null) {
                    mSomeFour.setVisibility(VISIBLE);
                    mSomeFourName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeFour,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeFourName.setText(user.name);
                }
                break;
            }
            case 4: {
                if (mSomeFive != null && mSomeFiveName != null) {
                    mSomeFive.setVisibility(VISIBLE);
                    mSomeFiveName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeFive,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeFiveName.setText(user.name);
                }
                break;
            }
            case 5: {
                if (mSomeSix != null && mSomeSixName != null) {
                    mSomeSix.setVisibility(VISIBLE);
                    mSomeSixName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeSix,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeSixName.setText(user.name);
                }
                break;
            }
            case 6: {
                if (mSomeSeven != null && mSomeSevenName != null) {
                    mSomeSeven.setVisibility(VISIBLE);
                    mSomeSevenName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeSeven,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeSevenName.setText(user.name);
                }
                break;
            }
            case 7: {
                if (mSomeEight != null && mSomeEightName != null) {
                    mSomeEight.setVisibility(VISIBLE);
                    mSomeEightName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeEight,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeEightName.setText(user.name);
                }
                break;
            }
            case 8: {
                if (mSomeNine != null && mSomeNineName != null) {
                    mSomeNine.setVisibility(VISIBLE);
                    mSomeNineName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeNine,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeNineName.setText(user.name);
                }
                break;
            }
            case 9: {
                if (mSomeTen != null && mSomeTenName != null) {
                    mSomeTen.setVisibility(VISIBLE);
                    mSomeTenName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeTen,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeTenName.setText(user.name);
                }
                break;
            }
            case 10: {
                if (mSomeEleven != null && mSomeElevenName != null) {
                    mSomeEleven.setVisibility(VISIBLE);
                    mSomeElevenName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeEleven,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeElevenName.setText(user.name);
                }
                break;
            }
            case 11: {
                if (mSomeTwelve != null && mSomeTwelveName != null) {
                    mSomeTwelve.setVisibility(VISIBLE);
                    mSomeTwelveName.setVisibility(VISIBLE);
                    SpeechExecutor.loadImage(getContext(), user.avatar, mSomeTwelve,
                            ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f), AppDefaults.defaultImage());
                    mSomeTwelveName.setText(user.name);
                }
                break;
            }
        }
    }

    /**
     * Clears the card but leaves the handler running; callers that end the flow also release
     * mSafeHandler.
     */
    private void finish() {
        removeAllViews();
        mInWedding = false;
    }

    /**
     * Accept or decline each send the answer once and then clear the card.
     */
    private void initProposeListener() {
        // setOnClickListener(null) still marks the container clickable, so taps on the card are
        // taken by it and do not reach the views behind.
        mContainer.setOnClickListener(null);
        mAgree.setOnClickListener(v -> {
            RoomSocketEngineHelper.setProposeResult(true);
            removeAllViews();
        });
        mDisAgree.setOnClickListener(v -> {
            RoomSocketEngineHelper.setProposeResult(false);
            removeAllViews();
        });
    }

    /**
     * Binds the wedding card's buttons; each I-do button acts only for the partner it belongs to.
     */
    private void initWeddingListener() {
        mContainer.setOnClickListener(null);
        mSenderAgree.setOnClickListener(v -> {
            if (isProposer(GlobalUserState.getGlobalState().getUserId())) {
                if (!mMarryInfo.proposer.I_do) {
                    RoomSocketEngineHelper.iDo();
                }
            }
        });
        mReceiverAgree.setOnClickListener(v -> {
            if (isProposee(GlobalUserState.getGlobalState().getUserId())) {
                if (!mMarryInfo.proposee.I_do) {
                    RoomSocketEngineHelper.iDo();
                }
            }
        });
        // The same button ends the wedding for the couple and asks to become a witness for
        // everyone else.
        mFinish.setOnClickListener(v -> {
            if (isProposee(GlobalUserState.getGlobalState().getUserId()) || isProposer(GlobalUserState.getGlobalState().getUserId())) {
                RoomSocketEngineHelper.endWedding();
            } else {
                // Twelve matches the number of witness slots; once it is reached the request is
                // not sent and a full-house toast is shown.
                if (mCoupleUserCount < 12) {
                    RoomSocketEngineHelper.beWitness(null, (code, message) -> {
                        ToastToolKit.showSafe(message);
                    });
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.couple_string_be_others_fully_staffed));
                }
            }
        });
        // Closing only clears this user's card; the server-side wedding and the countdown are left
        // alone.
        mClose.setOnClickListener(v -> finish());
        // Sets a share-only look (a wedding background, no countdown, no close or share icons, no
        // empty witness heading) and then hands this view to ShareViewShotActivity.
        mShare.setOnClickListener(v -> {
            try {
                setBackgroundResource(R.drawable.drawable_wedding_bg);
                mCount.setVisibility(GONE);
                mCountComment.setVisibility(GONE);
                mClose.setVisibility(GONE);
                mShare.setVisibility(GONE);
                hideShareCoupleEmpty();
                ShareViewShotActivity.launch(getContext(), RoomWeddingView.this, true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if launching throws, so the normal look is always put back.
                setBackgroundResource(R.drawable.trancparent_bg);
                mCount.setVisibility(VISIBLE);
                mCountComment.setVisibility(VISIBLE);
                mClose.setVisibility(VISIBLE);
                mShare.setVisibility(VISIBLE);
                resetCoupleList();
            }
        });
    }

    /**
     * Undoes hideShareCoupleEmpty by showing the witness heading again, whether or not it was
     * hidden.
     */
    private void resetCoupleList() {
        mTvSomeTitle.setVisibility(View.VISIBLE);
    }

    private void playWeddingMarch() {
        // 求婚者播放音乐
        if (isProposer(GlobalUserState.getGlobalState().getUserId())) {
            // If audio is not connected and the room is not silenced, the proposer connects first
            // and starts the music only after the audio server reports action 1.
            if (!VoiceRoomAudioSocketManager.getInstance().isConnected() && !VoiceRoomDataSourceManager.getInstance().isSilence()) {
                VoiceRoomAudioConfigBean audioConfig = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfig);
                // The subscription is bound to this view, so destroy() can unbind it if the event
                // never arrives.
                EventBinder.bind(
                        RoomWeddingView.this,
                        ServerEvent.AudioServerEvent.class
                ).onNext(result -> Utils.runSafely(() -> {
                    // Any other action skips the music, but the binding is still dropped after the
                    // first event.
                    if (result.getAction() == 1) {
                        MusicGmeCompanyManager.getGmeInstance().startMusicCompany(R.raw.media_wedding, true);
                        MusicGmeCompanyManager.getGmeInstance().changeCompanyVolume(40);
                    }
                    // Unbinding after the first event keeps later audio events from restarting the
                    // music.
                    EventBinder.unbind(RoomWeddingView.this);
                })).subscribe();
            } else {
                // Already connected, or the room is silenced: the music starts at once at volume
                // 40.
                MusicGmeCompanyManager.getGmeInstance().startMusicCompany(R.raw.media_wedding, true);
                MusicGmeCompanyManager.getGmeInstance().changeCompanyVolume(40);
            }
        } else {
            // Other users only connect audio under the same condition and never start the music
            // themselves.
            if (!VoiceRoomAudioSocketManager.getInstance().isConnected() && !VoiceRoomDataSourceManager.getInstance().isSilence()) {
                VoiceRoomAudioConfigBean audioConfig = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfig);
            }
        }
    }

    /**
     * Shuts down the music playback that playWeddingMarch may have started.
     */
    private void stopWeddingMarch() {
        MusicGmeCompanyManager.getGmeInstance().exitMusicCompany();
    }

    /**
     * Unbinds events, clears the card, releases the handler and unregisters the socket handler;
     * registration happens only in the constructor, so a destroyed view gets no further messages.
     */
    @Override
    public void destroy() {
        EventBinder.unbind(this);
        finish();
        mSafeHandler.release();
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mMessageHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching tears everything down, so a view that is re-attached has to be replaced by a
        // new instance to receive messages again.
        destroy();
    }

    /**
     * Witness count from the latest list; reset to 0 when a new wedding message arrives and shown
     * in the witness button label.
     */
    private int mCoupleUserCount = 0;
    /**
     * Set only by updateWitnesses; when true, a seated spectator gets no witness button.
     */
    private boolean mIsCoupleUserCount = false; // 自己在不在coupleUsers里
}
