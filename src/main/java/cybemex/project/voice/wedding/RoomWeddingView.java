package cybemex.project.voice.wedding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import cybemex.project.common.activity.ShareViewShotActivity;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.EffectsTaskFactory;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.event.RoomBroadCastEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import com.garteria.view.ScreenUtils;
import cybemex.project.common.model.RelationshipUserInfo;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.tool.GsonParser;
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
import cybemex.project.voice.model.FeedShareConfigBean;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;

/**
 * Overlay for a voice room's proposal and wedding stages, driven by socket messages and a
 * once-per-second countdown. The static methods give outside code access to its private state and
 * handlers.
 */
public class RoomWeddingView extends FrameLayout implements Destroyable {

    /**
     * Values of MarryInfo.step; initMarry and restore compare against these two.
     */
    public static final String COUPLE_IN_PROPOSE = "propose";
    public static final String COUPLE_IN_WEDDING = "wedding";
    public static final String COUPLE_RING = "ring_wedding";
    public static final String COUPLE_DIM_RING = "dim_ring_wedding";

    /**
     * True only while the wedding layout is shown. It gates ido and witness messages.
     */
    private boolean mInWedding;

    private ConstraintLayout mContainer;

    private ImageView mShare;
    private ImageView mClose;

    private Button mAgree;
    private Button mDisAgree;

    private ImageView mProposeGift;
    private TextView mProposeGiftName;

    private TextView mCount;
    private TextView mCountComment;

    private TextView mSenderAgree;
    private TextView mReceiverAgree;

    private CircleImageView mSome1;
    private CircleImageView mSome2;
    private CircleImageView mSome3;
    private CircleImageView mSome4;
    private CircleImageView mSome5;
    private CircleImageView mSome6;
    private CircleImageView mSome7;
    private CircleImageView mSome8;
    private CircleImageView mSome9;
    private CircleImageView mSome10;
    private CircleImageView mSome11;
    private CircleImageView mSome12;
    private CircleImageView mSome13;
    private CircleImageView mSome14;
    private CircleImageView mSome15;
    private CircleImageView mSome16;

    private TextView mTvSomeTitle;

    private TextView mSome1Name;
    private TextView mSome2Name;
    private TextView mSome3Name;
    private TextView mSome4Name;
    private TextView mSome5Name;
    private TextView mSome6Name;
    private TextView mSome7Name;
    private TextView mSome8Name;
    private TextView mSome9Name;
    private TextView mSome10Name;
    private TextView mSome11Name;
    private TextView mSome12Name;
    private TextView mSome13Name;
    private TextView mSome14Name;
    private TextView mSome15Name;
    private TextView mSome16Name;

    private Button mFinish;

    private ImageView mSenderAgreeAnim;
    private ImageView mReceiverAgreeAnim;

    private MarryInfo mMarryInfo;
    private SafeHandler mSafeHandler = new SafeHandler();

    private static final String TAG = "RoomWeddingView";
    private int mCountDownTime;

    /**
     * Ticks once per second. The counter is decremented before the check, so starting from 44 the
     * display runs 43 down to 0. The tick after 0 clears the view, stops the wedding music and
     * releases the handler.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDownTime--;
            if (mCountDownTime < 0) {
                finish();
                stopWeddingMarch();
                mSafeHandler.release();
                return;
            }
            // Writing the current time back keeps the shared copy in step with the remaining
            // seconds, so an init from the stored info counts down from this moment.
            mMarryInfo.now = System.currentTimeMillis();
            VoiceRoomDataSourceManager.getInstance().updateMarryInfo(mMarryInfo);

            if (null != mCount) {
                mCount.setText(String.valueOf(mCountDownTime));
            }
            // Reposts itself every second. Only the handler release or removeCallbacks in
            // startCountDown ends the chain.
            mSafeHandler.postDelaySafely(this, 1000);
        }
    };

    private AbstractSocketMessageHandler mMessageHandler = new AbstractSocketMessageHandler() {
        @Override
        public void handleWedding(VoiceMessageBean voiceMessageBean) {
            // The payload's step is overwritten to wedding. The witness count is reset before the
            // new info is stored, so a payload with no witness list shows 0 rather than the
            // previous wedding's count.
            MarryInfo marryInfo = GsonParser.fromJson(MarryInfo.class, voiceMessageBean.payload.toString());
            if (marryInfo != null) {
                resetCoupleUserCount(RoomWeddingView.this);
                marryInfo.step = COUPLE_IN_WEDDING;
                setMarryInfo(RoomWeddingView.this, marryInfo);
                initWedding(true);
            }
        }

        @Override
        public void handlePropose(VoiceMessageBean voiceMessageBean) {
            MarryInfo marryInfo = GsonParser.fromJson(MarryInfo.class, voiceMessageBean.payload.toString());
            if (marryInfo != null) {
                // The info is stored for every user, but only the proposee gets the dialog;
                // initPropose repeats that check.
                setMarryInfo(RoomWeddingView.this, marryInfo);
                MarryInfo.CoupleUser coupleUser = marryInfo.proposee;
                if (coupleUser != null && coupleUser.id.equals(GlobalUserState.getGlobalState().getUserId())) {
                    initPropose(true);
                }
            }
        }

        @Override
        public void handleIdo(VoiceMessageBean voiceMessageBean) {
            // Ignored unless the wedding view is up. The update runs through the handler with
            // sound on, so the ring flies.
            if (isInWedding(RoomWeddingView.this)) {
                String id = voiceMessageBean.payload.optString("id");
                boolean canFinish = voiceMessageBean.payload.optBoolean("can_finish");
                mSafeHandler.postSafely(() -> callUpdateIdoStatus(RoomWeddingView.this, id, canFinish));
            }
        }

        @Override
        public void handleEndWedding(VoiceMessageBean voiceMessageBean) {
            // Only the couple post the renew event, but every user clears the view and stops the
            // countdown.
            if (isProposee(GlobalUserState.getGlobalState().getUserId())
                    || isProposer(GlobalUserState.getGlobalState().getUserId())) {
                EventBus.getDefault().post(new RoomBroadCastEvent.onRenewRoomWeddingConfig());
            }
            finish();
            stopWeddingMarch();
            mSafeHandler.release();
        }

        @Override
        public void handleRestoreRoom(VoiceMessageBean voiceMessageBean) {
            // Rebuilds whichever stage the server reports, without the entry animation.
            RestoreResult restoreResult = GsonParser.getGson().fromJson(voiceMessageBean.payload.toString(), RestoreResult.class);
            if (restoreResult.merry != null) {
                setMarryInfo(RoomWeddingView.this, restoreResult.merry);
                if (restoreResult.merry.step.equals(COUPLE_IN_WEDDING)) {
                    initWedding(false);
                } else if (restoreResult.merry.step.equals(COUPLE_IN_PROPOSE)) {
                    initPropose(false);
                }
            }
        }

        @Override
        public void handleProposeResult(VoiceMessageBean voiceMessageBean) {
            boolean isAgree = voiceMessageBean.payload.optBoolean("accept");
            boolean timeOut = voiceMessageBean.payload.optBoolean("timeout", false);
            // Only the proposer is told about a refusal. timeout defaults to false when absent,
            // which gives the plain decline message.
            if (!isAgree && isProposer(GlobalUserState.getGlobalState().getUserId())) {
                if (timeOut) {
                    ToastToolKit.showRes(R.string.couple_propose_disagree_time_out);
                } else {
                    ToastToolKit.showRes(R.string.couple_propose_disagree);
                }
            }
        }

        @Override
        public void handleForceSeat(VoiceMessageBean voiceMessageBean) {
            // Applies to non-participants only. mFinish is null until the wedding layout has been
            // built, and the seat state is read inside the posted task.
            if (mFinish != null) {
                if (!isProposee(GlobalUserState.getGlobalState().getUserId())
                        && !isProposer(GlobalUserState.getGlobalState().getUserId())) {
                    mSafeHandler.postSafely(() -> {
                        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                            if (isCoupleUserCount(RoomWeddingView.this)) {
                                mFinish.setVisibility(View.GONE);
                            } else {
                                mFinish.setVisibility(View.VISIBLE);
                                mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, getCoupleUserCount(RoomWeddingView.this)));
                            }
                        } else {
                            mFinish.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }

        @Override
        public void handleBeWitness(VoiceMessageBean voiceMessageBean) {
            if (isInWedding(RoomWeddingView.this)) {
                // Witnesses come from the data source copy, not from the payload.
                MarryInfo marryInfo = VoiceRoomDataSourceManager.getInstance().getMarryInfo();
                if (marryInfo != null) {
                    updateWitnesses(marryInfo.witnesses);
                }
            }
        }

        @Override
        public void destroy() {

        }
    };

    //证婚人数
    private int mCoupleUserCount = 0;
    /**
     * True when the current user is in the witness list, which hides the witness button for them.
     */
    private boolean mIsCoupleUserCount = false;

    public RoomWeddingView(@NonNull Context context) {
        this(context, null);
    }

    public RoomWeddingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomWeddingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered once here and unregistered in destroy(), which onDetachedFromWindow calls.
        VoiceServerMessageHandler.getInstance().registerUIHandler(mMessageHandler);
    }

    //离开窗口就销毁
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    @Override
    public void destroy() {
        // Teardown order is: drop the audio event subscription, clear the views, stop pending
        // ticks, then unregister from socket messages. Registration happens only in the
        // constructor, so after this the instance never receives socket messages again, even if
        // re-attached.
        RxToolKit.removeSticky(this);
        finish();
        mSafeHandler.release();
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mMessageHandler);
    }

    /**
     * step must be non-null. A null info, or a step other than propose or wedding, leaves the view
     * empty. Both stages are rebuilt without the entry animation.
     */
    public void initMarry(MarryInfo marryInfo) {
        mMarryInfo = marryInfo;
        if (mMarryInfo != null) {
            if (mMarryInfo.step.equals(COUPLE_IN_WEDDING)) {
                initWedding(false);
            } else if (mMarryInfo.step.equals(COUPLE_IN_PROPOSE)) {
                initPropose(false);
            }
        }
    }

    /**
     * Must run after initProposeView, because the buttons come from that layout.
     */
    private void initProposeListener() {
        // Even a null listener makes the container clickable, so taps on the card are consumed and
        // do not reach views underneath.
        mContainer.setOnClickListener(null);
        mAgree.setOnClickListener(v -> onProposeAcceptClick(this, v));
        mDisAgree.setOnClickListener(v -> onProposeDeclineClick(this, v));
    }

    private void initProposeView() {
        // Clearing first leaves a single layout as the only child, so findViewById below finds
        // this layout's views and not stale ones.
        removeAllViews();
        addView(View.inflate(getContext(), R.layout.layout_couple_view_propose, null));
        mContainer = (findViewById(R.id.container));
        CircleImageView suitorHead = (CircleImageView) findViewById(R.id.suitor_head);
        TextView suitorName = (TextView) findViewById(R.id.suitor_name);
        mAgree = findViewById(R.id.btn_agree);
        mDisAgree = findViewById(R.id.btn_disagree);
        mProposeGift = findViewById(R.id.propose_gift);
        mProposeGiftName = findViewById(R.id.propose_gift_name);
        // The gift image and name are filled only when the manifest knows gift_type; otherwise
        // they keep the layout defaults.
        GiftManifestItem giftItem = EffectsManager.getGiftManifestItem(mMarryInfo.gift_type);
        if (giftItem != null) {
            mProposeGift.setVisibility(View.VISIBLE);
            mProposeGiftName.setText(giftItem.getNameNew());
            EffectsManager.FillGiftImageView(giftItem.gift_type, giftItem.localImage, mProposeGift);
        }

        suitorName.setText(mMarryInfo.proposer.name);
        PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, suitorHead, mMarryInfo.proposer.avatar);
        // Sent every time the dialog is built, including on restore.
        RoomSocketEngineHelper.proposeReceived();

    }

    private void initWeddingListener() {
        mContainer.setOnClickListener(null);

        mSenderAgree.setOnClickListener(v -> onSenderIdoClick(this, v));

        mReceiverAgree.setOnClickListener(v -> onReceiverIdoClick(this, v));

        mFinish.setOnClickListener(v -> onWitnessClick(this, v));

        mClose.setOnClickListener(v -> onCloseClick(this, v));

        mShare.setOnClickListener(v -> onShareClick(this, v));
    }

    //分享
    private void shareView(FeedShareConfigBean feedShareConfigBean) {
        // The controls are hidden and the wedding background set only for the capture, which
        // startShareCp takes synchronously. finally restores them whether or not sharing failed.
        try {
            //修改背景图
            setBackgroundResource(R.drawable.drawable_wedding_bg);
            mCount.setVisibility(GONE);
            mCountComment.setVisibility(GONE);
            mClose.setVisibility(GONE);
            mShare.setVisibility(GONE);
            //如果没有cp 隐藏
            hideShareCoupleEmpty();
            startShareCp(feedShareConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            setBackgroundResource(R.drawable.trancparent_bg);
            mCount.setVisibility(View.VISIBLE);
            mCountComment.setVisibility(VISIBLE);
            mClose.setVisibility(VISIBLE);
            mShare.setVisibility(VISIBLE);
            //重置cp数量
            resetCoupleList();
        }
    }

    //生成分享文案和cp用户列表, 截图后打开分享页
    private void startShareCp(FeedShareConfigBean feedShareConfigBean) {
        String shareText = "";
        ArrayList<RelationshipUserInfo> users = new ArrayList<>();
        // There are three cases. If you are the proposer, the text names the proposee and lists
        // them. If you are the proposee, it names and lists the proposer. A bystander's text names
        // both, and both are listed. The locale flag picks the zh or zh_tw text. A failure leaves
        // the text empty, keeps any users already added, and sharing still goes ahead.
        try {
            if (GlobalUserState.getGlobalState().isSelf(mMarryInfo.proposer.id)) {
                shareText = ToolKit.isSimplifiedChinese
                        ? feedShareConfigBean.share_texts.share.zh.couple_create.replace("${target_user_name}", mMarryInfo.proposee.name)
                        : feedShareConfigBean.share_texts.share.zh_tw.couple_create.replace("${target_user_name}", mMarryInfo.proposee.name);
                MarryInfo.CoupleUser proposee = mMarryInfo.proposee;
                users.add(new RelationshipUserInfo(proposee.name, proposee.avatar, proposee.id, 0));
            } else if (GlobalUserState.getGlobalState().isSelf(mMarryInfo.proposee.id)) {
                shareText = ToolKit.isSimplifiedChinese
                        ? feedShareConfigBean.share_texts.share.zh.couple_create.replace("${target_user_name}", mMarryInfo.proposer.name)
                        : feedShareConfigBean.share_texts.share.zh_tw.couple_create.replace("${target_user_name}", mMarryInfo.proposer.name);
                MarryInfo.CoupleUser proposer = mMarryInfo.proposer;
                users.add(new RelationshipUserInfo(proposer.name, proposer.avatar, proposer.id, 0));
            } else {
                shareText = ToolKit.isSimplifiedChinese
                        ? feedShareConfigBean.share_texts.share.zh.couple_create_other.replace("${from_user_name}", mMarryInfo.proposer.name).replace("${target_user_name}", mMarryInfo.proposee.name)
                        : feedShareConfigBean.share_texts.share.zh_tw.couple_create_other.replace("${from_user_name}", mMarryInfo.proposer.name).replace("${target_user_name}", mMarryInfo.proposee.name);
                MarryInfo.CoupleUser proposer = mMarryInfo.proposer;
                users.add(new RelationshipUserInfo(proposer.name, proposer.avatar, proposer.id, 0));
                MarryInfo.CoupleUser proposee = mMarryInfo.proposee;
                users.add(new RelationshipUserInfo(proposee.name, proposee.avatar, proposee.id, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context context = getContext();
        Bitmap bitmap = ShareViewShotActivity.captureView(this);
        Intent intent = new Intent(context, ShareViewShotActivity.class);
        // The bitmap, text and user list travel through TransportHelper under these keys; the
        // intent itself carries no extras.
        TransportHelper.putTransportable("BITMAP_CONTAINER", bitmap);
        TransportHelper.putTransportable("SHARE_EVENT_CP_NAME", shareText);
        TransportHelper.putTransportable("SHARE_EVENT_CP_URS", users);
        context.startActivity(intent);
    }

    //隐藏分享没有的cp内容
    private void hideShareCoupleEmpty() {
        if (mCoupleUserCount == 0) {
            mTvSomeTitle.setVisibility(INVISIBLE);
        }
    }

    //重置cp数量
    private void resetCoupleList() {
        mTvSomeTitle.setVisibility(VISIBLE);
    }

    private void initWeddingView() {
        removeAllViews();
        addView(View.inflate(getContext(), R.layout.layout_couple_view_wedding, null));
        mSenderAgreeAnim = (ImageView) findViewById(R.id.anim_sender);
        mReceiverAgreeAnim = (ImageView) findViewById(R.id.anim_receiver);
        mContainer = (findViewById(R.id.container));
        TextView weddingTime = (TextView) findViewById(R.id.wedding_time);

        CircleImageView senderHead = (CircleImageView) findViewById(R.id.sender_head);
        CircleImageView receiverHead = (CircleImageView) findViewById(R.id.receiver_head);
        TextView senderName = (TextView) findViewById(R.id.sender_name);
        TextView receiverName = (TextView) findViewById(R.id.receiver_name);
        mSenderAgree = (TextView) findViewById(R.id.btn_sender_agree);
        mReceiverAgree = (TextView) findViewById(R.id.btn_receiver_agree);

        mTvSomeTitle = (TextView) findViewById(R.id.tv_some_title);

        mSome1 = (CircleImageView) findViewById(R.id.someone_0);
        mSome2 = (CircleImageView) findViewById(R.id.someone_1);
        mSome3 = (CircleImageView) findViewById(R.id.someone_2);
        mSome4 = (CircleImageView) findViewById(R.id.someone_3);
        mSome5 = (CircleImageView) findViewById(R.id.someone_4);
        mSome6 = (CircleImageView) findViewById(R.id.someone_5);
        mSome7 = (CircleImageView) findViewById(R.id.someone_6);
        mSome8 = (CircleImageView) findViewById(R.id.someone_7);
        mSome9 = (CircleImageView) findViewById(R.id.someone_8);
        mSome10 = (CircleImageView) findViewById(R.id.someone_9);
        mSome11 = (CircleImageView) findViewById(R.id.someone_10);
        mSome12 = (CircleImageView) findViewById(R.id.someone_11);
        mSome13 = (CircleImageView) findViewById(R.id.someone_12);
        mSome14 = (CircleImageView) findViewById(R.id.someone_13);
        mSome15 = (CircleImageView) findViewById(R.id.someone_14);
        mSome16 = (CircleImageView) findViewById(R.id.someone_15);

        mSome1Name = (TextView) findViewById(R.id.someone_0_name);
        mSome2Name = (TextView) findViewById(R.id.someone_1_name);
        mSome3Name = (TextView) findViewById(R.id.someone_2_name);
        mSome4Name = (TextView) findViewById(R.id.someone_3_name);
        mSome5Name = (TextView) findViewById(R.id.someone_4_name);
        mSome6Name = (TextView) findViewById(R.id.someone_5_name);
        mSome7Name = (TextView) findViewById(R.id.someone_6_name);
        mSome8Name = (TextView) findViewById(R.id.someone_7_name);
        mSome9Name = (TextView) findViewById(R.id.someone_8_name);
        mSome10Name = (TextView) findViewById(R.id.someone_9_name);
        mSome11Name = (TextView) findViewById(R.id.someone_10_name);
        mSome12Name = (TextView) findViewById(R.id.someone_11_name);
        mSome13Name = (TextView) findViewById(R.id.someone_12_name);
        mSome14Name = (TextView) findViewById(R.id.someone_13_name);
        mSome15Name = (TextView) findViewById(R.id.someone_14_name);
        mSome16Name = (TextView) findViewById(R.id.someone_15_name);

        mFinish = (Button) findViewById(R.id.btn_over);
        mShare = (ImageView) findViewById(R.id.share);
        mClose = (ImageView) findViewById(R.id.close);


        // Shows propose_time, formatted in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        weddingTime.setText(sdf.format(mMarryInfo.propose_time));

        senderName.setText(mMarryInfo.proposer.name);
        receiverName.setText(mMarryInfo.proposee.name);
        PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, senderHead, mMarryInfo.proposer.avatar);
        PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, receiverHead, mMarryInfo.proposee.avatar);

        // For non-participants the witness button is hidden when not seated or already a witness,
        // and otherwise shown with the current witness count. The couple keep the layout's default
        // here.
        if (!isProposee(GlobalUserState.getGlobalState().getUserId())
                && !isProposer(GlobalUserState.getGlobalState().getUserId())) {
            if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                if (mIsCoupleUserCount) {
                    mFinish.setVisibility(View.GONE);
                } else {
                    mFinish.setVisibility(View.VISIBLE);
                    mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, mCoupleUserCount));
                }
            } else {
                mFinish.setVisibility(View.GONE);
            }
        }

    }

    private void startCountDown() {
        // Dropping any pending tick first stops a second init from running two chains, which would
        // count down twice per second.
        mSafeHandler.removeCallbacks(mCountDownRunnable);

        // Looked up here because the layout has just been inflated. The full value shows for one
        // second before the first decrement.
        mCount = (TextView) findViewById(R.id.time_left);
        mCount.setText(String.valueOf(mCountDownTime));
        mCountComment = findViewById(R.id.time_left_comment);
        mSafeHandler.postDelaySafely(mCountDownRunnable, 1000);
    }

    private void startAnimation() {
        if (mContainer != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The card grows from half size to full in 500 ms while fading in over 1000 ms.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mContainer, "scaleX", 0.5f, 1f);
            scaleX.setDuration(500);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mContainer, "scaleY", 0.5f, 1f);
            scaleY.setDuration(500);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(mContainer, "alpha", 0f, 1f);
            alpha.setDuration(1000);

            animatorSet.playTogether(scaleX, scaleY, alpha);
            animatorSet.start();
        }
    }

    public void initPropose(boolean animation) {
        mSafeHandler.resume();
        // Seconds left are (propose_duration − time since propose_time) / 1000, all in
        // milliseconds. For example, 60000 − 15500 = 44500 gives 44, with the fraction dropped.
        // The now field is refreshed every tick, so a later init works out the time left from that
        // moment.
        mCountDownTime = (int) ((mMarryInfo.propose_duration - (int) (mMarryInfo.now - mMarryInfo.propose_time)) / 1000);
        PLog.debug(TAG, "propose time left" + mCountDownTime);
        // The proposal view is only for the proposee, and only with more than 2 seconds left.
        // mInWedding stays false, so wedding messages are ignored.
        if (mMarryInfo.proposer != null && isProposee(GlobalUserState.getGlobalState().getUserId())) {
            if (mCountDownTime > 2) {
                initProposeView();
                if (animation) {
                    startAnimation();
                }
                initProposeListener();
                startCountDown();
                mInWedding = false;
            }
        }
    }

    public void initWedding(boolean animation) {
        mSafeHandler.resume();
        // This uses the same arithmetic as the proposal, with wedding_duration and wedding_time.
        // For example, 300000 − 120400 = 179600 gives 179 seconds.
        mCountDownTime = (int) ((mMarryInfo.wedding_duration - (int) (mMarryInfo.now - mMarryInfo.wedding_time)) / 1000);
        PLog.debug(TAG, "wedding time left" + mCountDownTime);
        // Both members of the couple must be present. With 2 seconds or less left nothing is
        // built.
        if (mMarryInfo.proposer != null && mMarryInfo.proposee != null) {
            if (mCountDownTime > 2) {
                initWeddingView();
                if (animation) {
                    startAnimation();
                }
                initWeddingListener();
                startCountDown();

                //初始化结婚宾客
                updateWitnesses(mMarryInfo.witnesses);

                // Replays both I_do states without sound, so a restored wedding shows the rings in
                // place without the flying animation.
                updateIdoStatus(mMarryInfo.proposer.id, mMarryInfo.proposer.I_do, mMarryInfo.proposer.I_do && mMarryInfo.proposee.I_do, false);
                updateIdoStatus(mMarryInfo.proposee.id, mMarryInfo.proposee.I_do, mMarryInfo.proposer.I_do && mMarryInfo.proposee.I_do, false);
                playWeddingMarch();
                // Set only after the view is built, so handleIdo and handleBeWitness ignore
                // messages until then.
                mInWedding = true;

                // Only the couple themselves send the user info update over UnifiedBridgeHelper.
                if (GlobalUserState.getGlobalState().isSelf(mMarryInfo.proposer.id)
                        || GlobalUserState.getGlobalState().isSelf(mMarryInfo.proposee.id)) {
                    UnifiedBridgeHelper.sendUpdateUserInfoToRn();
                }
            }
        }
    }

    /**
     * 播放婚礼音乐
     */
    private void playWeddingMarch() {
        //先依据先状态更新暂停歌曲
        IMusicPlayContext iMusicPlayContext = VoiceRoomDataSourceManager.getInstance().getMusicPlayContext();
        if (iMusicPlayContext.isPlayingMusic() && iMusicPlayContext.canPlaySong()) {
            iMusicPlayContext.pause();
        }
        //如果是请求者
        if (isProposer(GlobalUserState.getGlobalState().getUserId())) {
            //如果直播未联接
            if (!(VoiceRoomAudioSocketManager.getInstance().isConnected() || VoiceRoomDataSourceManager.getInstance().isSilence())) {
                //等待直播连接
                VoiceRoomAudioConfigBean audioConfigBean = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
                // Only the proposer plays the march. If the audio link is down and the room is not
                // silent, it starts the link and waits, and the march begins when an
                // AudioServerEvent with action 1 arrives. In silence mode the march starts at
                // once.
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfigBean);
                RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerEvent.AudioServerEvent.class, this);
                builder.action = event -> dispatchAudioServerEvent(this, (ServerEvent.AudioServerEvent) event);
                // The subscription is keyed to this view. onMusicActionEvent removes it after the
                // first event of any action, and destroy() removes it as well.
                builder.subscribe2();

            } else {
                //播放音乐
                startMusicCompany();
            }
        } else {
            //未连接且非静音时启动音频连接
            if (!(VoiceRoomAudioSocketManager.getInstance().isConnected() || VoiceRoomDataSourceManager.getInstance().isSilence())) {
                // Everyone else only makes sure the audio link is up when the room is not silent.
                VoiceRoomAudioConfigBean audioConfigBean = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfigBean);
            }
        }
    }

    private void startMusicCompany() {
        MusicGmeCompanyManager.getGmeInstance().startMusicCompany(R.raw.media_wedding, true);
        MusicGmeCompanyManager.getGmeInstance().changeCompanyVolume(40);
    }

    public void onAudioServerEvent(ServerEvent.AudioServerEvent event) {
        Utils.runSafely(() -> dispatchMusicActionEvent(this, event));
    }

    private void onMusicActionEvent(ServerEvent.AudioServerEvent event) {
        // Action 1 starts the march. Any other action only ends the one-shot subscription.
        if (event.getAction() == 1) {
            startMusicCompany();
        }
        RxToolKit.removeSticky(this);
    }

    private void stopWeddingMarch() {
        IMusicPlayContext iMusicPlayContext = VoiceRoomDataSourceManager.getInstance().getMusicPlayContext();
        //音乐在播放恢复音乐
        if (iMusicPlayContext.getIsRecord() && !VoiceRoomDataSourceManager.getInstance().isSilence()) {
            iMusicPlayContext.resume();
        } else {
            MusicGmeCompanyManager.getGmeInstance().exitMusicCompany();
        }
    }

    private void updateIdoStatus(String id, boolean i_do, boolean can_finish, boolean sound) {
        if (isProposer(id) && i_do && mSenderAgree != null) {
            mSenderAgree.setBackgroundResource(R.mipmap.ico_cp_agree_pressed);
            mSenderAgree.setOnClickListener(null);
            displayWeddingRing(id, sound);
        }
        if (isProposee(id) && i_do && mReceiverAgree != null) {
            mReceiverAgree.setBackgroundResource(R.mipmap.ico_cp_agree_pressed);
            mReceiverAgree.setOnClickListener(null);
            displayWeddingRing(id, sound);
        }
        // In initWedding can_finish is the AND of both I_do flags; from handleIdo it comes from
        // the server. The couple then always get the button. Others get it only when seated and
        // not yet a witness. mFinish must already exist, so this has to run after initWeddingView.
        if (can_finish) {
            if (!isProposee(GlobalUserState.getGlobalState().getUserId())
                    && !isProposer(GlobalUserState.getGlobalState().getUserId())) {
                if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                    if (mIsCoupleUserCount) {
                        mFinish.setVisibility(View.GONE);
                    } else {
                        mFinish.setVisibility(View.VISIBLE);
                        mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, mCoupleUserCount));
                    }
                } else {
                    mFinish.setVisibility(View.GONE);
                }
            } else {
                mFinish.setVisibility(View.VISIBLE);
            }
        }
    }

    private void displayWeddingRing(String id, boolean sound) {
        if (mSenderAgreeAnim != null && mReceiverAgreeAnim != null) {
            if (sound) {

                int[] loc = new int[2];
                mSenderAgreeAnim.getLocationOnScreen(loc);
                float ax = loc[0];
                float ay = loc[1];

                mReceiverAgreeAnim.getLocationOnScreen(loc);
                float cx = loc[0];
                float cy = loc[1];

                // The control points sit a quarter of the horizontal gap inward and three quarters
                // of it below the anchors. For example, sender x=100 and receiver x=500 give
                // distance 100, so the control points are (200, ay+300) and (400, cy+300) and the
                // ring dips below both.
                float distance = (cx - ax) / 4;

                PointF start;
                PointF end;
                PointF control1;
                PointF control2;

                if (isProposer(id)) {
                    start = new PointF(ax, ay);
                    end = new PointF(cx, cy);
                    control1 = new PointF(ax + distance, ay + 3 * distance);
                    control2 = new PointF(cx - distance, cy + 3 * distance);

                } else if (isProposee(id)) {
                    start = new PointF(cx, cy);
                    end = new PointF(ax, ay);
                    control1 = new PointF(cx - distance, cy + 3 * distance);
                    control2 = new PointF(ax + distance, ay + 3 * distance);

                } else {
                    return;
                }

                // The flying image is a square sized from the sender anchor's width. It is added
                // to this view for the 2000 ms curve, and finish() removes it along with every
                // other child.
                ImageView clip = EffectsTaskFactory.INSTANCE
                        .createAnimImageViewWithoutCache(getContext(), start,
                                mSenderAgreeAnim.getWidth(), mSenderAgreeAnim.getWidth());
                getRingRes(id, clip).setScaleType(ImageView.ScaleType.FIT_XY);
                ValueAnimator valueAnimator = EffectsTaskFactory.INSTANCE
                        .createCurvePathAnimator(clip, control1, control2,
                                start, end, 2000, false);
                addView(clip);
                valueAnimator.start();

            } else {
                // Without sound the ring is set statically on the opposite anchor, where the
                // animated one would land.
                if (isProposer(id)) {
                    getRingRes(id, mReceiverAgreeAnim);
                } else if (isProposee(id)) {
                    getRingRes(id, mSenderAgreeAnim);
                }
            }
        }
    }

    private ImageView getRingRes(String id, ImageView imageView) {
        // The last argument is true for the proposer's ring and false for the proposee's. An id
        // matching neither leaves the image untouched.
        if (isProposer(id) && mMarryInfo != null) {
            EffectsManager.FillGiftRingImageView(mMarryInfo.gift_type, imageView, true);
            return imageView;
        }

        if (isProposee(id) && mMarryInfo != null) {
            EffectsManager.FillGiftRingImageView(mMarryInfo.gift_type, imageView, false);
        }

        return imageView;
    }

    /**
     * Clears every child, including flying rings, and makes ido and witness messages be ignored
     * again. Callers stop the countdown and handler separately.
     */
    private void finish() {
        removeAllViews();
        mInWedding = false;
    }

    private void updateWitnesses(List<MarryInfo.CoupleUser> witnesses) {
        // A null list leaves the count untouched and only refreshes the button for
        // non-participants.
        if (witnesses == null) {
            //为空or提示结束
            if (!isProposee(GlobalUserState.getGlobalState().getUserId())
                    && !isProposer(GlobalUserState.getGlobalState().getUserId())) {
                if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                    mFinish.setVisibility(View.VISIBLE);
                    mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, mCoupleUserCount));
                } else {
                    mFinish.setVisibility(View.GONE);
                }
            }
            return;
        }

        // The count and the self-is-witness flag are recomputed from the full list. Only indexes 0
        // to 15 have a slot, so later witnesses are counted but not drawn. Slots are only filled
        // here, never hidden.
        mCoupleUserCount = witnesses.size();
        mIsCoupleUserCount = false;
        for (int i = 0; i < witnesses.size(); i++) {
            updateWitness(i, witnesses.get(i));
            if (CommonHelper.isCurrentUser(witnesses.get(i).id)) {
                mIsCoupleUserCount = true;
            }
        }

        if (!isProposee(GlobalUserState.getGlobalState().getUserId())
                && !isProposer(GlobalUserState.getGlobalState().getUserId())) {
            if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                if (mIsCoupleUserCount) {
                    mFinish.setVisibility(View.GONE);
                } else {
                    mFinish.setVisibility(View.VISIBLE);
                    mFinish.setText(MessageUtils.getString(R.string.couple_string_be_others, mCoupleUserCount));
                }
            } else {
                mFinish.setVisibility(View.GONE);
            }
        }
    }

    private void updateWitness(int index, MarryInfo.CoupleUser user) {
        // Each index maps to one fixed avatar and name pair. The fields stay null until the
        // wedding layout is inflated, hence the checks. Avatars are requested at 50 dp square.
        switch (index) {
            case 0:
                if (mSome1 != null && mSome1Name != null) {
                    mSome1.setVisibility(View.VISIBLE);
                    mSome1Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome1, user.avatar);
                    mSome1Name.setText(user.name);
                }
                break;
            case 1:
                if (mSome2 != null && mSome2Name != null) {
                    mSome2.setVisibility(View.VISIBLE);
                    mSome2Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome2, user.avatar);
                    mSome2Name.setText(user.name);
                }
                break;
            case 2:
                if (mSome3 != null && mSome3Name != null) {
                    mSome3.setVisibility(View.VISIBLE);
                    mSome3Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome3, user.avatar);
                    mSome3Name.setText(user.name);
                }
                break;
            case 3:
                if (mSome4 != null && mSome4Name != null) {
                    mSome4.setVisibility(View.VISIBLE);
                    mSome4Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome4, user.avatar);
                    mSome4Name.setText(user.name);
                }
                break;
            case 4:
                if (mSome5 != null && mSome5Name != null) {
                    mSome5.setVisibility(View.VISIBLE);
                    mSome5Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome5, user.avatar);
                    mSome5Name.setText(user.name);
                }
                break;
            case 5:
                if (mSome6 != null && mSome6Name != null) {
                    mSome6.setVisibility(View.VISIBLE);
                    mSome6Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome6, user.avatar);
                    mSome6Name.setText(user.name);
                }
                break;
            case 6:
                if (mSome7 != null && mSome7Name != null) {
                    mSome7.setVisibility(View.VISIBLE);
                    mSome7Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome7, user.avatar);
                    mSome7Name.setText(user.name);
                }
                break;
            case 7:
                if (mSome8 != null && mSome8Name != null) {
                    mSome8.setVisibility(View.VISIBLE);
                    mSome8Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome8, user.avatar);
                    mSome8Name.setText(user.name);
                }
                break;
            case 8:
                if (mSome9 != null && mSome9Name != null) {
                    mSome9.setVisibility(View.VISIBLE);
                    mSome9Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome9, user.avatar);
                    mSome9Name.setText(user.name);
                }
                break;
            case 9:
                if (mSome10 != null && mSome10Name != null) {
                    mSome10.setVisibility(View.VISIBLE);
                    mSome10Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome10, user.avatar);
                    mSome10Name.setText(user.name);
                }
                break;
            case 10:
                if (mSome11 != null && mSome11Name != null) {
                    mSome11.setVisibility(View.VISIBLE);
                    mSome11Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome11, user.avatar);
                    mSome11Name.setText(user.name);
                }
                break;
            case 11:
                if (mSome12 != null && mSome12Name != null) {
                    mSome12.setVisibility(View.VISIBLE);
                    mSome12Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome12, user.avatar);
                    mSome12Name.setText(user.name);
                }
                break;
            case 12:
                if (mSome13 != null && mSome13Name != null) {
                    mSome13.setVisibility(View.VISIBLE);
                    mSome13Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome13, user.avatar);
                    mSome13Name.setText(user.name);
                }
                break;
            case 13:
                if (mSome14 != null && mSome14Name != null) {
                    mSome14.setVisibility(View.VISIBLE);
                    mSome14Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome14, user.avatar);
                    mSome14Name.setText(user.name);
                }
                break;
            case 14:
                if (mSome15 != null && mSome15Name != null) {
                    mSome15.setVisibility(View.VISIBLE);
                    mSome15Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome15, user.avatar);
                    mSome15Name.setText(user.name);
                }
                break;
            case 15:
                if (mSome16 != null && mSome16Name != null) {
                    mSome16.setVisibility(View.VISIBLE);
                    mSome16Name.setVisibility(View.VISIBLE);
                    PicassoUtils.loadSizedPlaceholderView(ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f),
                            R.mipmap.default_head, mSome16, user.avatar);
                    mSome16Name.setText(user.name);
                }
                break;
        }
    }

    private boolean isProposer(String id) {
        // False for an empty id, or before the marry info or its proposer is known.
        if (!TextUtils.isEmpty(id) && null != mMarryInfo && null != mMarryInfo.proposer && id.equals(mMarryInfo.proposer.id)) {
            return true;
        }

        return false;
    }

    private boolean isProposee(String id) {
        if (!TextUtils.isEmpty(id) && null != mMarryInfo && null != mMarryInfo.proposee && id.equals(mMarryInfo.proposee.id)) {
            return true;
        }

        return false;
    }

    public static void resetCoupleUserCount(RoomWeddingView roomWeddingView) {
        roomWeddingView.mCoupleUserCount = 0;
    }

    public static void setMarryInfo(RoomWeddingView roomWeddingView, MarryInfo marryInfo) {
        roomWeddingView.mMarryInfo = marryInfo;
    }

    public static void callFinish(RoomWeddingView roomWeddingView) {
        roomWeddingView.finish();
    }

    public static void callUpdateIdoStatus(RoomWeddingView roomWeddingView, String id, boolean canFinish) {
        roomWeddingView.updateIdoStatus(id, true, canFinish, true);
    }

    public static boolean callIsProposer(RoomWeddingView roomWeddingView, String id) {
        return roomWeddingView.isProposer(id);
    }

    public static boolean callIsProposee(RoomWeddingView roomWeddingView, String id) {
        return roomWeddingView.isProposee(id);
    }

    public static void callUpdateWitnesses(RoomWeddingView roomWeddingView, List<MarryInfo.CoupleUser> witnesses) {
        roomWeddingView.updateWitnesses(witnesses);
    }

    public static void callStopWeddingMarch(RoomWeddingView roomWeddingView) {
        roomWeddingView.stopWeddingMarch();
    }

    /**
     * Returns null typed as Unit so it can serve as a Kotlin function result.
     */
    public static Unit callShareView(RoomWeddingView roomWeddingView, FeedShareConfigBean bean) {
        roomWeddingView.shareView(bean);
        return null;
    }

    public static Unit callShareViewShot(RoomWeddingView roomWeddingView) {
        ShareViewShotActivity
                .launchWithSquareFlag(roomWeddingView.getContext(),
                        roomWeddingView, true);
        return null;
    }

    public static void dispatchAudioServerEvent(RoomWeddingView roomWeddingView, ServerEvent.AudioServerEvent event) {
        roomWeddingView.onAudioServerEvent(event);
    }

    public static void dispatchMusicActionEvent(RoomWeddingView roomWeddingView, ServerEvent.AudioServerEvent event) {
        roomWeddingView.onMusicActionEvent(event);
    }

    /**
     * The id argument is ignored; only the text is shown.
     */
    public static void showToast(int id, String it) {
        ToastToolKit.showSafe(it);
    }

    public static int getCountDownTime(RoomWeddingView roomWeddingView) {
        return roomWeddingView.mCountDownTime;
    }

    public static void setCountDownTime(RoomWeddingView roomWeddingView, int countDownTime) {
        roomWeddingView.mCountDownTime = countDownTime;
    }

    public static SafeHandler getSafeHandler(RoomWeddingView roomWeddingView) {
        return roomWeddingView.mSafeHandler;
    }

    public static MarryInfo getMarryInfo2(RoomWeddingView roomWeddingView) {
        return roomWeddingView.mMarryInfo;
    }

    public static TextView getCount(RoomWeddingView roomWeddingView) {
        return roomWeddingView.mCount;
    }

    public static int getCoupleUserCount(RoomWeddingView roomWeddingView) {
        return roomWeddingView.mCoupleUserCount;
    }

    public static boolean isCoupleUserCount(RoomWeddingView roomWeddingView) {
        return roomWeddingView.mIsCoupleUserCount;
    }

    public static boolean isInWedding(RoomWeddingView roomWeddingView) {
        return roomWeddingView.mInWedding;
    }

    public static Button getFinish(RoomWeddingView roomWeddingView) {
        return roomWeddingView.mFinish;
    }

    //#region 按钮点击事件
    public static void onCloseClick(RoomWeddingView roomWeddingView, View view) {
        // Close only clears the views. The countdown keeps running and stops the march when it
        // passes zero.
        roomWeddingView.finish();
    }

    public static void onShareClick(RoomWeddingView roomWeddingView, View view) {
        FeedShareConfigBean feedShareConfigBean = PublicShareManager.INSTANCE.getFeedShareConfigBean();
        if (feedShareConfigBean == null) {
            // With no cached share config, the first callback shares once a config is available.
            // The second launches the square view-shot share.
            PublicShareManager.INSTANCE.setFeedShareConfig(bean -> callShareView(roomWeddingView, bean),
                    () -> callShareViewShot(roomWeddingView));
        } else {
            roomWeddingView.shareView(feedShareConfigBean);
        }
    }

    public static void onProposeAcceptClick(RoomWeddingView roomWeddingView, View view) {
        RoomSocketEngineHelper.setProposeResult(true);
        roomWeddingView.removeAllViews();
    }

    public static void onProposeDeclineClick(RoomWeddingView roomWeddingView, View view) {
        RoomSocketEngineHelper.setProposeResult(false);
        roomWeddingView.removeAllViews();
    }

    public static void onSenderIdoClick(RoomWeddingView roomWeddingView, View view) {
        if (roomWeddingView.isProposer(GlobalUserState.getGlobalState().getUserId())) {
            // Only the proposer's own tap counts, and only while the locally stored I_do is false.
            if (!roomWeddingView.mMarryInfo.proposer.I_do) {
                RoomSocketEngineHelper.iDo();
            }
        }
    }

    public static void onReceiverIdoClick(RoomWeddingView roomWeddingView, View view) {
        if (roomWeddingView.isProposee(GlobalUserState.getGlobalState().getUserId())) {
            if (!roomWeddingView.mMarryInfo.proposee.I_do) {
                RoomSocketEngineHelper.iDo();
            }
        }
    }

    public static void onWitnessClick(RoomWeddingView roomWeddingView, View view) {
        if (roomWeddingView.isProposee(GlobalUserState.getGlobalState().getUserId())
                || roomWeddingView.isProposer(GlobalUserState.getGlobalState().getUserId())) {
            RoomSocketEngineHelper.endWedding();
        } else {
            // 16 matches the number of witness slots. A full list gets the fully staffed toast
            // instead of a request.
            if (roomWeddingView.mCoupleUserCount < 16) {
                RoomSocketEngineHelper.beWitness(null, RoomWeddingView::showToast);
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.couple_string_be_others_fully_staffed));
            }
        }
    }
    //#endregion 按钮点击事件


}
