package cybemex.project.couple;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytarex.support.JsonParser;

import com.garteria.PicassoUtils;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.mirezo.action.Destroyable;
import com.nornedex.GlobalUserState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import cybemex.project.common.activity.ShareViewShotActivity;
import cybemex.project.common.effect.EffectsTaskFactory;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.couple.api.CoupleSocketHelper;
import cybemex.project.couple.data.MarryInfo;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager;

/**
 * Implements Destroyable so the owner can release it, and it also destroys itself when detached
 * from the window.
 */
public class RoomWeddingView extends FrameLayout implements Destroyable {


    private static final String TAG = "RoomWeddingView";

    /**
     * The marriage record currently shown. Each parsed propose, wedding or restore message
     * replaces it, and isProposer/isProposee return false while it is null.
     */
    private MarryInfo mMarryInfo;

    /**
     * Carries the countdown ticks and the UI updates posted from socket callbacks. initPropose and
     * initWedding resume it, while countdown expiry, the end-wedding message and destroy release
     * it.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    //propose
    private ConstraintLayout mContainer;
    private Button mAgree;
    private Button mDisAgree;

    //wedding
    private CircleImageView mSomeOne;
    private CircleImageView mSomeTwo;
    private CircleImageView mSomeThree;
    private CircleImageView mSomeFour;

    private TextView mSomeOneName;
    private TextView mSomeTwoName;
    private TextView mSomeThreeName;
    private TextView mSomeFourName;

    private Button mFinish;
    private ImageView mSenderAgree;
    private ImageView mReceiverAgree;

    private ImageView mSenderAgreeAnim;
    private ImageView mReceiverAgreeAnim;

    /**
     * Whole seconds remaining in the current propose or wedding phase, computed in the init
     * methods and decremented once per tick.
     */
    private int mCountDownTime;
    private TextView mCount;
    private TextView mCountComment;

    private ImageView mShare;
    private ImageView mClose;

    /**
     * True only after initWedding has built the wedding layout. handleIdo and handleBeWitness
     * ignore their messages while it is false, because the witness and agree views would not
     * exist.
     */
    private boolean mInWedding;

    // animation

    private AnimationDrawable mAnimationSenderDrawable;
    private AnimationDrawable mAnimationReceiverDrawable;
    private AnimationDrawable mAnimationSenderDrawableButton;
    private AnimationDrawable mAnimationReceiverDrawableButton;

    /**
     * Decrements before checking, so a start value of 3 shows 2, 1 and 0 on later ticks and
     * finishes on the fourth tick, when the value reaches -1. Each tick re-posts itself one second
     * later.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDownTime--;
            if (mCountDownTime < 0) {
                // Removes the views and clears the shared data, then stops the music, then
                // releases the handler so no further ticks run.
                finish();
                stopWeddingMarch();
                mSafeHandler.release();
            } else {
                // mCount is only assigned in startCountDown, so this guards against a tick
                // arriving before any layout was inflated.
                if (mCount != null) {
                    mCount.setText(String.valueOf(mCountDownTime));
                }
                mSafeHandler.postDelaySafely(this, 1000);
            }
        }
    };

    /**
     * Receives room socket events. Propose, wedding and restore events rebuild the panel directly,
     * while I-do and witness events post their UI work through mSafeHandler.
     */
    private AbstractSocketMessageHandler mMessageHandler = new AbstractSocketMessageHandler() {
        @Override
        public void handlePropose(VoiceMessageBean bean) {
            // A null result means the payload could not be parsed, and the message is then
            // ignored. The shared data source is updated first, so a later initMarry sees the same
            // record.
            MarryInfo marryInfo = JsonParser.parse(bean.payload.toString(), MarryInfo.class);
            if (marryInfo != null) {
                VoiceRoomDataSourceManager.getInstance().updateMarryInfo(marryInfo);
                mMarryInfo = marryInfo;
                // Only the proposee's device shows the prompt. initPropose checks isProposee again
                // before building anything.
                if (marryInfo.proposee != null && marryInfo.proposee.id.equals(GlobalUserState.getGlobalState().getUserId())) {
                    //i am proposee
                    initPropose(true);
                }
            }
        }

        @Override
        public void handleProposeResult(VoiceMessageBean bean) {
            // optBoolean yields false when "accept" is missing, so a missing flag counts as a
            // refusal. An accepted proposal shows nothing here, because the wedding view arrives
            // through handleWedding.
            boolean accept = bean.payload.optBoolean("accept");
            if (!accept) {
                if (isProposer(GlobalUserState.getGlobalState().getUserId())) {
                    ToastToolKit.showRes(AppResources.StringRes.couple_propose_disagree);
                }
            }
        }

        @Override
        public void handleWedding(VoiceMessageBean bean) {
            MarryInfo marryInfo = JsonParser.parse(bean.payload.toString(), MarryInfo.class);
            if (marryInfo != null) {
                VoiceRoomDataSourceManager.getInstance().updateMarryInfo(marryInfo);
                mMarryInfo = marryInfo;
                // Every device in the room builds the wedding view for this message, with the
                // scale-in animation.
                initWedding(true);
            }
        }

        @Override
        public void handleIdo(VoiceMessageBean bean) {
            // "can_finish" decides whether the finish button appears. The I-do is applied with
            // needK true, so the agree animation and the flying ring play.
            if (mInWedding) {
                String userId = bean.payload.optString("id");
                boolean open = bean.payload.optBoolean("can_finish");
                mSafeHandler.postSafely(() -> updateIdoStatus(userId, true, open, true));
            }
        }

        @Override
        public void handleEndWedding(VoiceMessageBean bean) {
            // Same teardown as countdown expiry: remove the panel, stop the music, release the
            // handler.
            finish();
            stopWeddingMarch();
            mSafeHandler.release();
        }

        @Override
        public void handleBeWitness(VoiceMessageBean bean) {
            if (mInWedding) {
                MarryInfo marryInfo = JsonParser.parse(bean.payload.toString(), MarryInfo.class);
                if (marryInfo != null) {
                    // Only the witness list from the parsed record is used. mMarryInfo and the
                    // data source are left as they were.
                    mSafeHandler.postSafely(() -> updateWitnesses(marryInfo.witnesses));
                }
            }
        }

        @Override
        public void handleRestoreRoom(VoiceMessageBean bean) {
            // Rebuilds the panel after a room restore without the entrance animation. A step other
            // than "wedding" or "propose" updates the stored info but shows nothing.
            RestoreResult result = JsonParser.getGson().fromJson(bean.payload.toString(), RestoreResult.class);
            if (result.merry != null) {
                VoiceRoomDataSourceManager.getInstance().updateMarryInfo(result.merry);
                mMarryInfo = result.merry;
                if (result.merry.step.equals("wedding")) {
                    initWedding(false);
                } else if (result.merry.step.equals("propose")) {
                    initPropose(false);
                }
            }
        }

        // Left empty. The view's own destroy does the cleanup and unregisters this handler.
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
     * Registration happens at construction, and destroy (called from onDetachedFromWindow) undoes
     * it.
     */
    public RoomWeddingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VoiceServerMessageHandler.getInstance().registerUIHandler(mMessageHandler);
    }

    /**
     * Restores the panel from the stored record, for example when entering a room with a marriage
     * already in progress. Nothing is shown when no record exists.
     */
    public void initMarry() {
        mMarryInfo = VoiceRoomDataSourceManager.getInstance().getMarryInfo();
        if (mMarryInfo != null) {
            if (mMarryInfo.step.equals("wedding")) {
                initWedding(false);
            } else if (mMarryInfo.step.equals("propose")) {
                initPropose(false);
            }
        }
    }

    /**
     * needStartAnimation is true for a fresh proposal message and false when restoring existing
     * state.
     */
    public void initPropose(boolean needStartAnimation) {
        mSafeHandler.resume();
        // Converts milliseconds to whole seconds left, truncating. With propose_duration 60000 and
        // now - propose_time = 15500, (60000 - 15500) / 1000 gives 44.
        mCountDownTime = (int) (mMarryInfo.propose_duration - (int) (mMarryInfo.now - mMarryInfo.propose_time)) / 1000;
        PLog.d(TAG, "propose time left" + mCountDownTime);
        // The prompt is built only for the proposee, only when a proposer exists (its name and
        // avatar are read), and only with more than 2 seconds left. Otherwise nothing is inflated,
        // although the handler has already been resumed.
        if (mMarryInfo.proposer != null && isProposee(GlobalUserState.getGlobalState().getUserId()) && mCountDownTime > 2) {
            initProposeView();
            if (needStartAnimation) {
                startAnimation();
            }
            initProposeListener();
            // Must follow initProposeView, because startCountDown looks up the countdown text
            // inside the newly inflated layout.
            startCountDown();
            mInWedding = false;
        }
    }

    /**
     * removeAllViews first, so the propose and wedding layouts never stack. The findViewById calls
     * then search only the freshly added child.
     */
    private void initProposeView() {
        removeAllViews();
        View proposeView = inflate(getContext(), AppResources.LayoutRes.layout_couple_propose, null);
        addView(proposeView);

        mContainer = findViewById(AppResources.IdRes.container);

        CircleImageView senderHead = findViewById(AppResources.IdRes.suitor_head);
        TextView senderName = findViewById(AppResources.IdRes.suitor_name);
        mAgree = findViewById(AppResources.IdRes.btn_agree);
        mDisAgree = findViewById(AppResources.IdRes.btn_disagree);

        senderName.setText(mMarryInfo.proposer.name);
        PicassoUtils.loadWithPlaceholder(getContext(), mMarryInfo.proposer.avatar, 150, 150, senderHead, AppResources.ImageRes.default_head);
    }


    /**
     * Grows the container from half size and fades it in, with scales over 500 ms and alpha over
     * 1000 ms played together. It does nothing when no layout has set mContainer.
     */
    private void startAnimation() {
        if (mContainer != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mContainer, "scaleX", 0.5f, 1f);
            scaleX.setDuration(500);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mContainer, "scaleY", 0.5f, 1f);
            scaleY.setDuration(500);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(mContainer, "alpha", 0, 1.0f);
            alpha.setDuration(1000);

            animatorSet.playTogether(scaleX, scaleY, alpha);
            animatorSet.start();
        }
    }

    private void initProposeListener() {
        // Setting a listener, even null, makes the container clickable, so taps on it are consumed
        // instead of reaching views beneath the panel.
        mContainer.setOnClickListener(null);
        // Either answer is sent to the server and the prompt is removed at once, without waiting
        // for a reply.
        mAgree.setOnClickListener(view -> {
            CoupleSocketHelper.setProposeResult(true);
            removeAllViews();
        });
        mDisAgree.setOnClickListener(view -> {
            CoupleSocketHelper.setProposeResult(false);
            removeAllViews();
        });
    }

    /**
     * Unlike the propose view, this is shown to every user in the room, provided both partners are
     * known and more than 2 seconds remain. For example, wedding_duration 300000 with 10000 ms
     * elapsed gives 290.
     */
    public void initWedding(boolean needStartAnimation) {
        mSafeHandler.resume();
        mCountDownTime = (int) (mMarryInfo.wedding_duration - (int) (mMarryInfo.now - mMarryInfo.wedding_time)) / 1000;
        PLog.d(TAG, "wedding time left" + mCountDownTime);
        if (mMarryInfo.proposer != null && mMarryInfo.proposee != null && mCountDownTime > 2) {
            // The order matters: the view must exist before the listeners, countdown, witnesses
            // and I-do state reference its children.
            initWeddingView();
            if (needStartAnimation) {
                startAnimation();
            }
            initWeddingListener();
            startCountDown();
            updateWitnesses(mMarryInfo.witnesses);
            updateIdoStatus(mMarryInfo.proposer.id, mMarryInfo.proposer.I_do, mMarryInfo.proposer.I_do && mMarryInfo.proposee.I_do, false);
            updateIdoStatus(mMarryInfo.proposee.id, mMarryInfo.proposee.I_do, mMarryInfo.proposer.I_do && mMarryInfo.proposee.I_do, false);
            // Music starts only on the proposer's device (see playWeddingMarch).
            playWeddingMarch();
            mInWedding = true;
        }
    }

    /**
     * Looks up every wedding child once and keeps them in fields for later socket updates. The
     * casts require the two drawable resources to be animation lists.
     */
    private void initWeddingView() {
        removeAllViews();
        View weddingView = inflate(getContext(), AppResources.LayoutRes.layout_couple_wedding, null);
        addView(weddingView);
        mSenderAgreeAnim = findViewById(AppResources.IdRes.anim_sender);
        mReceiverAgreeAnim = findViewById(AppResources.IdRes.anim_receiver);
        // Each side gets its own getDrawable call, so the sender and receiver effects can be
        // started and stopped separately.
        mAnimationSenderDrawable = (AnimationDrawable) getResources().getDrawable(AppResources.DrawableRes.drawable_cp_anim_agree);
        mAnimationReceiverDrawable = (AnimationDrawable) getResources().getDrawable(AppResources.DrawableRes.drawable_cp_anim_agree);
        mAnimationSenderDrawableButton = (AnimationDrawable) getResources().getDrawable(AppResources.DrawableRes.drawable_cp_anim_agree_button);
        mAnimationReceiverDrawableButton = (AnimationDrawable) getResources().getDrawable(AppResources.DrawableRes.drawable_cp_anim_agree_button);
        mContainer = findViewById(AppResources.IdRes.container);
        TextView weddingTime = findViewById(AppResources.IdRes.wedding_time);
        CircleImageView senderHead = findViewById(AppResources.IdRes.sender_head);
        CircleImageView receiverHead = findViewById(AppResources.IdRes.receiver_head);

        TextView senderName = findViewById(AppResources.IdRes.sender_name);
        TextView receiverName = findViewById(AppResources.IdRes.receiver_name);

        mSenderAgree = findViewById(AppResources.IdRes.btn_sender_agree);
        mReceiverAgree = findViewById(AppResources.IdRes.btn_receiver_agree);
        mSenderAgree.setImageDrawable(mAnimationSenderDrawableButton);
        // The button pulse runs until that side's I-do arrives (updateIdoStatus stops it) or until
        // finish.
        mAnimationSenderDrawableButton.start();

        mReceiverAgree.setImageDrawable(mAnimationReceiverDrawableButton);
        mAnimationReceiverDrawableButton.start();

        mSomeOne = findViewById(AppResources.IdRes.someone_0);
        mSomeTwo = findViewById(AppResources.IdRes.someone_1);
        mSomeThree = findViewById(AppResources.IdRes.someone_2);
        mSomeFour = findViewById(AppResources.IdRes.someone_3);

        mSomeOneName = findViewById(AppResources.IdRes.someone_0_name);
        mSomeTwoName = findViewById(AppResources.IdRes.someone_1_name);
        mSomeThreeName = findViewById(AppResources.IdRes.someone_2_name);
        mSomeFourName = findViewById(AppResources.IdRes.someone_3_name);

        mFinish = findViewById(AppResources.IdRes.btn_over);

        mShare = findViewById(AppResources.IdRes.share);
        mClose = findViewById(AppResources.IdRes.close);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Shows propose_time, read as epoch milliseconds, in the device's default locale.
        weddingTime.setText(dateFormat.format(mMarryInfo.propose_time));


        senderName.setText(mMarryInfo.proposer.name);
        receiverName.setText(mMarryInfo.proposee.name);

        PicassoUtils.loadWithPlaceholder(getContext(), mMarryInfo.proposer.avatar, 150, 150, senderHead, AppResources.ImageRes.default_head);
        PicassoUtils.loadWithPlaceholder(getContext(), mMarryInfo.proposee.avatar, 150, 150, receiverHead, AppResources.ImageRes.default_head);
    }

    private void initWeddingListener() {
        mContainer.setOnClickListener(null);
        mSenderAgree.setOnClickListener((view) -> {
            if (isProposer(GlobalUserState.getGlobalState().getUserId())) {
                if (!mMarryInfo.proposer.I_do) {
                    CoupleSocketHelper.iDo();
                }
            }
        });

        mReceiverAgree.setOnClickListener(view -> {
            if (isProposee(GlobalUserState.getGlobalState().getUserId())) {
                if (!mMarryInfo.proposee.I_do) {
                    CoupleSocketHelper.iDo();
                }
            }
        });

        // Any tap on an empty witness slot asks the server to make the current user a witness, and
        // any error message is toasted. Filled slots lose their listener in updateWitness.
        mSomeOne.setOnClickListener(v -> CoupleSocketHelper.beWitness(null, (code, msg) -> ToastToolKit.showSafe(msg)));
        mSomeThree.setOnClickListener(v -> CoupleSocketHelper.beWitness(null, (code, msg) -> ToastToolKit.showSafe(msg)));
        mSomeTwo.setOnClickListener(v -> CoupleSocketHelper.beWitness(null, (code, msg) -> ToastToolKit.showSafe(msg)));
        mSomeFour.setOnClickListener(v -> CoupleSocketHelper.beWitness(null, (code, msg) -> ToastToolKit.showSafe(msg)));

        mFinish.setOnClickListener(v -> {
            // Only the couple can end the wedding. Other users' taps do nothing. The button itself
            // is shown by updateIdoStatus once the wedding can be finished.
            if (isProposee(GlobalUserState.getGlobalState().getUserId()) || isProposer(GlobalUserState.getGlobalState().getUserId())) {
                CoupleSocketHelper.endWedding();
            }
        });

        mClose.setOnClickListener(v -> {
            // Dismisses the panel only on this device, through finish. Nothing is sent to the
            // server.
            finish();
        });

        mShare.setOnClickListener(v -> {
            // The countdown texts and the close button are hidden for the share launch and
            // restored in finally, even when launching throws.
            try {
                mCount.setVisibility(GONE);
                mCountComment.setVisibility(GONE);
                mClose.setVisibility(GONE);
                ShareViewShotActivity.launch(getContext(), this, true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mCount.setVisibility(VISIBLE);
                mCountComment.setVisibility(VISIBLE);
                mClose.setVisibility(VISIBLE);
            }
        });
    }

    private void updateIdoStatus(String userId, boolean iDo, boolean open, boolean needK) {
        if (isProposer(userId) && iDo) {
            if (mSenderAgree != null) {
                mSenderAgree.setBackgroundResource(AppResources.ImageRes.ico_cp_agree_pressed);
                if (needK) {
                    mSenderAgreeAnim.setImageDrawable(mAnimationSenderDrawable);
                    mAnimationSenderDrawable.start();
                }
                mSenderAgree.setOnClickListener(null);
                displayWeddingRing(userId, needK);
                // The pulsing button image is removed once that side has agreed, leaving the
                // pressed background visible.
                if (mAnimationSenderDrawableButton != null && mAnimationSenderDrawableButton.isRunning()) {
                    mAnimationSenderDrawableButton.stop();
                    mSenderAgree.setImageDrawable(null);
                }
            }
        }

        if (isProposee(userId) && iDo) {
            if (mReceiverAgree != null) {
                mReceiverAgree.setBackgroundResource(AppResources.ImageRes.ico_cp_agree_pressed);
                if (needK) {
                    mReceiverAgreeAnim.setImageDrawable(mAnimationReceiverDrawable);
                    mAnimationReceiverDrawable.start();
                }
                mReceiverAgree.setOnClickListener(null);
                displayWeddingRing(userId, needK);
                if (mAnimationReceiverDrawableButton != null && mAnimationReceiverDrawableButton.isRunning()) {
                    mAnimationReceiverDrawableButton.stop();
                    mReceiverAgree.setImageDrawable(null);
                }
            }
        }

        // This only ever shows the finish button. A later false value does not hide it again.
        if (open == true) {
            mFinish.setVisibility(VISIBLE);
        }
    }

    /**
     * List index i fills witness slot i. A null list leaves the slots unchanged, and entries past
     * the fourth match no case in updateWitness and are ignored.
     */
    private void updateWitnesses(List<MarryInfo.CoupleUser> witnesses) {
        if (witnesses != null) {
            for (int i = 0; i < witnesses.size(); i++) {
                updateWitness(i, witnesses.get(i));
            }
        }
    }

    private void updateWitness(int pos, MarryInfo.CoupleUser witness) {
        // The null checks cover calls made before the wedding layout has been inflated.
        switch (pos) {
            case 0:
                if (mSomeOne != null && mSomeOneName != null) {
                    mSomeOne.setOnClickListener(null);
                    PicassoUtils.loadWithPlaceholder(getContext(), witness.avatar, 150, 150, mSomeOne, AppResources.ImageRes.default_head);
                    mSomeOneName.setText(witness.name);
                }
                break;
            case 1:
                if (mSomeTwo != null && mSomeTwoName != null) {
                    mSomeTwo.setOnClickListener(null);
                    PicassoUtils.loadWithPlaceholder(getContext(), witness.avatar, 150, 150, mSomeTwo, AppResources.ImageRes.default_head);
                    mSomeTwoName.setText(witness.name);
                }
                break;
            case 2:
                if (mSomeThree != null && mSomeThreeName != null) {
                    mSomeThree.setOnClickListener(null);
                    PicassoUtils.loadWithPlaceholder(getContext(), witness.avatar, 150, 150, mSomeThree, AppResources.ImageRes.default_head);
                    mSomeThreeName.setText(witness.name);
                }
                break;
            case 3:
                if (mSomeFour != null && mSomeFourName != null) {
                    mSomeFour.setOnClickListener(null);
                    PicassoUtils.loadWithPlaceholder(getContext(), witness.avatar, 150, 150, mSomeFour, AppResources.ImageRes.default_head);
                    mSomeFourName.setText(witness.name);
                }
                break;
        }
    }

    private void startCountDown() {
        // Removing any pending tick first means a repeated init restarts one countdown instead of
        // running two at once.
        mSafeHandler.removeCallbacks(mCountDownRunnable);
        // Both layouts are expected to contain time_left, because it is looked up in whichever
        // layout is current.
        mCount = findViewById(AppResources.IdRes.time_left);
        mCount.setText(String.valueOf(mCountDownTime));
        mCountComment = findViewById(AppResources.IdRes.time_left_comment);
        mSafeHandler.postDelaySafely(mCountDownRunnable, 1000);
    }

    private void playWeddingMarch() {
        // Only the proposer's device plays the march, at company volume 40.
        if (isProposer(GlobalUserState.getGlobalState().getUserId())) {
            MusicCompanyManager.getInstance().startMusicCompany(AppResources.RawRes.media_wedding, true);
            MusicCompanyManager.getInstance().changeCompanyVolume(40);
        }
    }

    private void stopWeddingMarch() {
        // Called unconditionally, even on devices that never started the march.
        MusicCompanyManager.getInstance().exitMusicCompany();
    }


    /**
     * A ring resource of 0 means an unknown gift type, and then nothing is drawn. With isAnim, a
     * ring view flies along a curve from the agreeing partner's effect view to the other
     * partner's, lasting 2000 ms.
     */
    private void displayWeddingRing(String userId, boolean isAnim) {
        if (mSenderAgreeAnim != null && mReceiverAgreeAnim != null) {
            int ringId = getRingRes(userId);
            if (ringId != 0) {
                if (isAnim) {
                    int location[] = new int[2];
                    mSenderAgreeAnim.getLocationOnScreen(location);
                    float senderX = location[0];
                    float senderY = location[1];
                    int location1[] = new int[2];
                    mReceiverAgreeAnim.getLocationOnScreen(location1);
                    float receiverX = location1[0];
                    float receiverY = location1[1];
                    // Both control points sit a quarter of the horizontal gap inward and three
                    // quarters of that gap lower. With the sender at (100, 800) and the receiver
                    // at (500, 800), dx is 100, so a proposer's ring goes from (100, 800) through
                    // (200, 1100) and (400, 1100) to (500, 800).
                    float dx = (receiverX - senderX) / 4.0f;
                    PointF startPoint = null;
                    PointF endPoint = null;
                    PointF endCenter = null;
                    PointF startCenter = null;
                    if (isProposer(userId)) {
                        startPoint = new PointF(senderX, senderY);
                        endPoint = new PointF(receiverX, receiverY);
                        startCenter = new PointF(senderX + dx, senderY + dx * 3);
                        endCenter = new PointF(receiverX - dx, receiverY + dx * 3);
                    } else if (isProposee(userId)) {
                        startPoint = new PointF(receiverX, receiverY);
                        endPoint = new PointF(senderX, senderY);
                        startCenter = new PointF(receiverX - dx, receiverY + dx * 3);
                        endCenter = new PointF(senderX + dx, senderY + dx * 3);
                    } else {
                        return;
                    }
                    // The ring view is square, sized to the sender effect view's width.
                    View recordView = EffectsTaskFactory.INSTANCE.createAnimImageView(getContext(), ringId, startPoint, mSenderAgreeAnim.getWidth(), mSenderAgreeAnim.getWidth());
                    ValueAnimator animator = EffectsTaskFactory.INSTANCE.createCurvePathAnimator(recordView, startCenter, endCenter, startPoint, endPoint, 2000, false);
                    addView(recordView);
                    animator.start();
                } else {
                    // Without animation, the ring is placed where the animation would end: the
                    // proposer's ring on the receiver side, and the proposee's ring on the sender
                    // side.
                    if (isProposer(userId)) {
                        mReceiverAgreeAnim.setBackgroundResource(ringId);
                    } else if (isProposee(userId)) {
                        mSenderAgreeAnim.setBackgroundResource(ringId);
                    }
                }
            }
        }
    }

    /**
     * Maps gift_type to a ring image in two steps: "ring_wedding" maps to the 199 images and
     * "dim_ring_wedding" to the 999 images. The proposer gets the "_a" variant and the proposee
     * the "_b" variant. Any other gift type, or a user who is neither partner, returns 0.
     */
    private int getRingRes(String userId) {
        int ringId = 0;
        if (isProposer(userId)) {
            if (mMarryInfo != null) {
                int ringType = -1;
                switch (mMarryInfo.gift_type) {
                    case "ring_wedding":
                        ringType = 0;
                        break;
                    case "dim_ring_wedding":
                        ringType = 1;
                        break;
                }
                switch (ringType) {
                    case 0:
                        ringId = AppResources.ImageRes.ico_cp_ring199_a;
                        break;
                    case 1:
                        ringId = AppResources.ImageRes.ico_cp_ring999_a;
                        break;
                }
            }
        } else if (isProposee(userId)) {
            if (mMarryInfo != null) {
                int ringType = -1;
                switch (mMarryInfo.gift_type) {
                    case "ring_wedding":
                        ringType = 0;
                        break;
                    case "dim_ring_wedding":
                        ringType = 1;
                        break;
                }
                switch (ringType) {
                    case 0:
                        ringId = AppResources.ImageRes.ico_cp_ring199_b;
                        break;
                    case 1:
                        ringId = AppResources.ImageRes.ico_cp_ring999_b;
                        break;
                }
            }
        }
        return ringId;
    }

    /**
     * Returns false for an empty id, a missing record or a missing proposer, so callers need no
     * null checks of their own.
     */
    private boolean isProposer(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (mMarryInfo == null || mMarryInfo.proposer == null) {
            return false;
        }
        return userId.equals(mMarryInfo.proposer.id);
    }

    /**
     * Mirrors isProposer for the proposee side.
     */
    private boolean isProposee(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (mMarryInfo == null || mMarryInfo.proposee == null) {
            return false;
        }
        return userId.equals(mMarryInfo.proposee.id);
    }

    /**
     * Removes every child, including any flying ring views. It also clears the shared record, so a
     * later initMarry shows nothing, and stops the button pulses. Stopping the music and releasing
     * the handler are left to callers.
     */
    private void finish() {
        removeAllViews();
        mInWedding = false;
        VoiceRoomDataSourceManager.getInstance().clearMarryInfo();
        if (mAnimationSenderDrawableButton != null && mAnimationSenderDrawableButton.isRunning()) {
            mAnimationSenderDrawableButton.stop();
        }
        if (mAnimationReceiverDrawableButton != null && mAnimationReceiverDrawableButton.isRunning()) {
            mAnimationReceiverDrawableButton.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    @Override
    public void destroy() {
        finish();
        mSafeHandler.release();
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mMessageHandler);
    }
}
