/*
 * Shows a red packet popup in a voice room: an unopened packet that scales up and wobbles, which
 * on tap asks the server to grab it through VoiceSocketHelper and then shows either the diamond
 * amount won or a failure view. The popup closes itself after a minute unless the packet is
 * opened. onNewIntent reuses the same activity for another packet: it stops the running animation,
 * cancels the pending auto-close, reloads the intent data and rebinds only the open tap. Launch
 * does not start the activity while VoiceRoomConfig reports sharing from a red packet; it posts
 * RedPacketDataUpdated instead.
 */
package cybemex.project.voice.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytarex.support.JsonParser;

import com.garteria.RxToolKit;
import com.norvenex.transport.Constant;
import com.garteria.PicassoUtils;
import com.R;
import com.nornedex.GlobalUserState;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.model.VoiceRedPacketGrabBean;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;

public class RedpacketActivity extends SafeActivity {


    private static final String TAG = "RedpacketActivity";

    private String mSenderAvatar; // 发送者头像
    private String mPacketId;     //红包id
    private String mPacketTitleText;
    private String mUserName;

    private View mNotOpenContainer;
    private TextView mPacketTitleNotOpen;  //红包标题，未开状态
    private CircleImageView mReceiveHead;
    private View mOpenContainer;
    private ImageView mOpenTop;
    private ImageView mOpenSuccess;
    private ImageView mOpenFailed;
    private CircleImageView mSenderHead;
    private TextView mSenderName;
    private ImageView mShare;
    private ImageView mCancel;

    private TextView mPacketTitleOpened;  //红包标题，开启状态
    private View mOpenSuccessHolder;
    private TextView mDiamondNum;         //开得红包的钻石数量
    private View mOpenFailedHolder;
    private TextView mCheckInfo;          //查看红包详情
    private ImageView mOpenAnim;          //开红包动画背景


    private AnimationDrawable mAnimationDrawable;

    /**
     * 60 * 1000 = 60000 ms; scheduled in startNotOpenAnimation and cancelled in openPacket and
     * onNewIntent.
     */
    private static final int SELF_FINISH_DURATION = 60 * 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(getIntent());
        initListener(false);
        startNotOpenAnimation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        EventBus.getDefault().post(new VoiceEvent.RedPacketDataUpdated(true));
        // Stopping the frame animation lets the isRunning check in startNotOpenAnimation pass so
        // it replays, and removing mFinish stops the old timer from closing the new packet before
        // its own full 60 seconds.
        mAnimationDrawable.stop();
        removeCallBackSafely(mFinish);
        initData(intent);
        // Passing true rebinds only the unopened packet's tap; the share, detail, close and
        // room-exit listeners from onCreate stay in place.
        initListener(true);
        startNotOpenAnimation();
    }

    private void initView() {
        setContentView(R.layout.activity_red_packet);
        mNotOpenContainer = (View) findViewById(R.id.red_packet_not_open);
        mPacketTitleNotOpen = (TextView) findViewById(R.id.red_packet_wish);
        mReceiveHead = (CircleImageView) findViewById(R.id.head);
        mOpenContainer = (View) findViewById(R.id.red_packet_open);
        mOpenTop = (ImageView) findViewById(R.id.red_packet_open_top);
        mOpenSuccess = (ImageView) findViewById(R.id.red_packet_success);
        mOpenFailed = (ImageView) findViewById(R.id.red_packet_failed);
        mSenderHead = (CircleImageView) findViewById(R.id.sender_head);
        mSenderName = (TextView) findViewById(R.id.red_packet_sender);
        mShare = (ImageView) findViewById(R.id.red_packet_share);
        mCancel = (ImageView) findViewById(R.id.red_packet_close);

        mPacketTitleOpened = (TextView) findViewById(R.id.red_packet_open_wish);
        mOpenSuccessHolder = (View) findViewById(R.id.red_packet_success_info);
        mDiamondNum = (TextView) findViewById(R.id.red_packet_dim);
        mOpenFailedHolder = (View) findViewById(R.id.red_packet_failed_info);
        mCheckInfo = (TextView) findViewById(R.id.check_red_packet_info);

        mOpenAnim = (ImageView) findViewById(R.id.red_packet_anim_bg);

        // One AnimationDrawable is shared by the opening and the result animations; both check
        // isRunning before starting it.
        mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.drawable_redpakcet_open);

    }

    private void initData(Intent intent) {
        mSenderAvatar = IntentDataHelper.getUserAvater(intent);
        // A null or empty title falls back to the default wish text.
        if (IntentDataHelper.getPacketTitle(intent) != null && !IntentDataHelper.getPacketTitle(intent).equals("")) {
            mPacketTitleText = IntentDataHelper.getPacketTitle(intent);
        } else {
            mPacketTitleText = getResources().getString(R.string.str_red_packet_wish_default);
        }

        mPacketId = IntentDataHelper.getPacketId(intent);
        mUserName = IntentDataHelper.getUserName(intent);

        mPacketTitleNotOpen.setText(mPacketTitleText);
        if (mSenderAvatar != null) {
            // The sender's avatar is drawn, at 150 by 150, into the unopened packet's head image.
            runOnUiThreadSafely(() -> {
                PicassoUtils.loadSizedSafe(null, mSenderAvatar, mReceiveHead, 150, 150);
            });
        }
    }

    private Runnable mFinish = () -> {
        finish();
    };

    private void startNotOpenAnimation() {
        // Queues mFinish to close the popup after SELF_FINISH_DURATION.
        runOnUiThreadSafely(mFinish, SELF_FINISH_DURATION);
        mOpenAnim.setVisibility(View.GONE);
        mNotOpenContainer.setVisibility(View.VISIBLE);
        mOpenContainer.setVisibility(View.GONE);


        AnimatorSet animatorSet = new AnimatorSet();
        // The packet grows from half size to full over 300 ms while the rotation swings between 10
        // and -10 degrees, returning to 0 between swings, over 1100 ms.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(mNotOpenContainer, "scaleX", 0.5f, 1.0f);
        animScaleX.setDuration(300);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(mNotOpenContainer, "scaleY", 0.5f, 1.0f);
        animScaleY.setDuration(300);
        ObjectAnimator animRotation = ObjectAnimator.ofFloat(mNotOpenContainer, "rotation", 10, 0, -10, 0, 10, 0, -10, 0, 10, 0);
        animRotation.setDuration(1100);
        animatorSet.playTogether(animScaleX, animScaleY, animRotation);
        animatorSet.start();

        // The frame animation starts 300 ms in, when the scale-up ends, and is hidden 800 ms
        // later, at 1100 ms, when the rotation ends.
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            runOnUiThreadSafely(() -> {
                mOpenAnim.setVisibility(View.VISIBLE);
                mOpenAnim.setImageDrawable(mAnimationDrawable);
                mAnimationDrawable.start();
                runOnUiThreadSafely(() -> {
                    mAnimationDrawable.stop();
                    mOpenAnim.setVisibility(View.GONE);
                }, 800);
            }, 300);
        }
    }

    private void openPacket(final boolean success, final String result) {

        // Once the packet is opened the popup no longer closes itself; the user closes it.
        removeCallBackSafely(mFinish);

        // Both result views are hidden first so only the one matching this result is shown.
        mOpenSuccess.setVisibility(View.GONE);
        mOpenSuccessHolder.setVisibility(View.GONE);
        mOpenFailed.setVisibility(View.GONE);
        mOpenFailedHolder.setVisibility(View.GONE);
        mAnimationDrawable.stop();
        mOpenAnim.setVisibility(View.GONE);

        mNotOpenContainer.setVisibility(View.GONE);
        mOpenContainer.setVisibility(View.VISIBLE);
        mPacketTitleOpened.setText(mPacketTitleText);
        if (mUserName != null) {
            mSenderName.setText(mUserName);
        }

        if (mSenderAvatar != null) {
            runOnUiThreadSafely(() -> PicassoUtils.loadSizedSafe(null, mSenderAvatar, mSenderHead, 150, 150));
        }

        ObjectAnimator objectAnimator;
        if (success) {
            // On success the result string is parsed as JSON and its ammount is formatted into the
            // diamond text.
            VoiceRedPacketGrabBean bean = JsonParser.getGson().fromJson(result, VoiceRedPacketGrabBean.class);
            mDiamondNum.setText(String.format(getResources().getString(R.string.str_red_packet_diamond), bean.ammount));
            mOpenSuccess.setVisibility(View.VISIBLE);
            mOpenSuccessHolder.setVisibility(View.VISIBLE);
            float oriY = mOpenSuccess.getTranslationY();
            // The result image slides up from 300 px below its resting offset over 500 ms, while
            // the top flap does the same in 200 ms.
            objectAnimator = ObjectAnimator.ofFloat(mOpenSuccess, "translationY", oriY + 300, oriY);

        } else {
            mOpenFailed.setVisibility(View.VISIBLE);
            mOpenFailedHolder.setVisibility(View.VISIBLE);
            float oriY = mOpenFailed.getTranslationY();
            objectAnimator = ObjectAnimator.ofFloat(mOpenFailed, "translationY", oriY + 300, oriY);
        }
        objectAnimator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        float oriY = mOpenTop.getTranslationY();
        ObjectAnimator animOpenTop = ObjectAnimator.ofFloat(mOpenTop, "translationY", oriY + 300, oriY);
        animOpenTop.setDuration(200);

        animatorSet.playTogether(objectAnimator, animOpenTop);
        animatorSet.start();

        // Here the frame animation starts at 200 ms and is hidden at 600 ms, just after the 500 ms
        // slide ends.
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            runOnUiThreadSafely(() -> {
                mOpenAnim.setVisibility(View.VISIBLE);
                mOpenAnim.setImageDrawable(mAnimationDrawable);
                mAnimationDrawable.start();
                runOnUiThreadSafely(() -> {
                    mAnimationDrawable.stop();
                    mOpenAnim.setVisibility(View.GONE);
                }, 400);
            }, 200);
        }
    }


    private void initListener(boolean isNewIntent) {

        // The listener removes itself on the first tap so the grab request is sent only once per
        // packet; onNewIntent binds it again. Both server callbacks switch to the UI thread before
        // openPacket touches views, and a missing packet id closes the popup.
        mNotOpenContainer.setOnClickListener((v) -> {
            mNotOpenContainer.setOnClickListener(null);
            if (mPacketId != null) {
                VoiceSocketHelper.grabPackage(mPacketId, (key) -> {
                    runOnUiThreadSafely(() -> {
                        openPacket(true, key);
                    });
                }, (key) -> {
                    runOnUiThreadSafely(() -> {
                        openPacket(false, key);
                    });
                });
            } else {
                finish();
            }
        });

        // These listeners are bound only on the first creation, so onNewIntent does not bind them
        // again.
        if (!isNewIntent) {
            mShare.setOnClickListener((v) -> {
                ShareBridgeData shareData = new ShareBridgeData("share_red_packet");
                String roomId = VoiceRoomConfig.getRoomId();
                String password = VoiceRoomConfig.getPsw();
                shareData.fromType = VoiceRoomConfig.getRoomType();
                shareData.title = getResources().getString(R.string.str_red_packet_share_text_title);
                shareData.message = getResources().getString(R.string.str_red_packet_share_text);
                shareData.roomId = roomId;
                shareData.password = password;
                // The share link is the request URL plus
                // "/invite_packet?id=<roomId>&inviter=<uid>", for example room 123 and user 42
                // give ".../invite_packet?id=123&inviter=42", with "&password=<password>" appended
                // only when the room password is not empty.
                StringBuilder stringBuilder = new StringBuilder(Constant.getRequestUrl());
                stringBuilder.append("/")
                        .append("invite_packet")
                        .append("?")
                        .append("id=")
                        .append(roomId)
                        .append("&inviter=")
                        .append(GlobalUserState.getGlobalState().getUserUid());

                if (!password.equals("")) {
                    stringBuilder.append("&")
                            .append("password=")
                            .append(password);
                }

                shareData.url = "" + stringBuilder.toString();
                SharePoolManager.getProvider("werewolf").shareToSystem(this, shareData);
                VoiceRoomConfig.shareConfig.setShareStatus(true);
            });

            // With no packet id there is no detail link to bind, so the activity finishes while
            // still in onCreate.
            if (mPacketId != null) {
                mCheckInfo.setOnClickListener((v) -> {
                    EventBus.getDefault().post(new VoiceEvent.RedPacketInfoClicked(mPacketId));
                    finish();
                });
            } else {
                finish();
            }

            mCancel.setOnClickListener((v) -> {
                finish();
            });
            initVoiceRoomExitListener();
        }
    }

    private void initVoiceRoomExitListener() {
        // A FinishConversationEvent closes the popup; onDestroy calls RxToolKit.removeSticky with
        // this same activity.
        RxToolKit.forObject(FinishConversationEvent.class, this).action((event)-> runOnUiThreadSafely(this::finish)).register();
    }

    @Override
    protected void onActivityWindowInitFinish() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxToolKit.removeSticky(this);
    }

    /**
     * While the red packet share is in progress, only the RedPacketDataUpdated event is posted and
     * no new popup is started; otherwise the packet id, title, avatar and sender name travel in
     * the intent.
     */
    public static void Launch(Context context, String packetId, String packetTitle, String userAvatar, String userName) {
        if (VoiceRoomConfig.shareConfig.isSharingInRedpacket()) {
            EventBus.getDefault().post(new VoiceEvent.RedPacketDataUpdated(true));
        } else {
            Intent intent = new Intent(context, RedpacketActivity.class);
            IntentDataHelper.setPacketId(intent, packetId);
            IntentDataHelper.setPacketTitle(intent, packetTitle);
            IntentDataHelper.setUserAvater(intent, userAvatar);
            IntentDataHelper.setUserName(intent, userName);
            context.startActivity(intent);
        }
    }
}
