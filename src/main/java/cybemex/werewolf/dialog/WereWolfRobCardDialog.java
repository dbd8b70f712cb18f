/*
 * Runs a timed card-grab prompt: up to three role cards are shown, the middle one only when a type
 * is given, and a grab button stays visible only for cards the room context says are held. Tapping
 * a button sends a rob request over the room socket and marks the card used, guarded by robLock so
 * one dialog sends at most one request. initListener subscribes to ServerMessageEvent, and
 * onServerMessage runs onApplyRoleResult, which disables a won card or flags a lost one so later
 * taps only toast. showDialog starts the countdown whose onFinish dismisses the dialog, and
 * release drops the subscription and the timer.
 */
package cybemex.werewolf.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.WereWolfManifestHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfDialog;
import unnamed.ActionDispatcher;

public class WereWolfRobCardDialog extends SafeDialog implements CountDownView.CountDownFinish,WereWolfDialog {

    private static final String TAG = "WereWolfRobCardDialog";
    /**
     * Card type strings of the three slots; apply_role_result payloads are matched against them by
     * card_type.
     */
    private String mLeftCardType;
    private String mMidCardType;
    private String mRightCardType;
    /**
     * Set once any slot's result is success; after that a "none" result no longer flags a slot as
     * run out.
     */
    private boolean hasSuccess;

    /**
     * Set from a "none" result for that slot; while true, a tap on that slot shows a failure toast
     * and sends nothing.
     */
    private boolean hasRunOutLeft;
    private boolean hasRunOutRight;
    private boolean hasRunOutMid;

    private Button mLeftCardBtn;
    private Button mMidCardBtn;
    private Button mRightCardBtn;

    private TextView mCountDownTextView;
    private CountDownView mCountDownView;

    /**
     * Set by the first tap that sends a request and never cleared in this class, so later taps on
     * any slot send nothing.
     */
    private boolean robLock;

    public WereWolfRobCardDialog(@NonNull WereWolfRoomContext context, String leftCard, String midCard, String rightCard) {
        super(context.getAndroidContext(), R.style.DarkDialog);
        setContentView(com.calmelix.R.layout.layout_werewolf_dialog_rob_card_new);
        mCountDownTextView = findViewById(com.calmelix.R.id.id_werewolf_base_dialog_countdown);
        mLeftCardType = leftCard;
        mMidCardType = midCard;
        mRightCardType = rightCard;
        // Despite its local name this is the middle-card container; it is hidden when no middle
        // card type is given.
        View leftLayout = findViewById(com.calmelix.R.id.id_werewolf_mid_card_container);
        if (TextUtils.isEmpty(midCard)) {
            leftLayout.setVisibility(View.GONE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
        }
        mLeftCardBtn = findViewById(com.calmelix.R.id.id_werewolf_rob_left_card);
        ImageView mLeftCard = findViewById(com.calmelix.R.id.id_werewolf_left_card);
        mMidCardBtn = findViewById(com.calmelix.R.id.id_werewolf_rob_mid_card);
        ImageView mMidCard = findViewById(com.calmelix.R.id.id_werewolf_mid_card);
        mRightCardBtn = findViewById(com.calmelix.R.id.id_werewolf_rob_right_card);
        ImageView mRightCard = findViewById(com.calmelix.R.id.id_werewolf_right_card);
        WereWolfManifestHelper.setIconImage(mLeftCard, mLeftCardType);
        WereWolfManifestHelper.setIconImage(mRightCard, mRightCardType);
        WereWolfManifestHelper.setIconImage(mMidCard,mMidCardType);
        /**
         * 检测是否持有卡牌
         */
        if (!context.hasCard(leftCard)) {
            mLeftCardBtn.setVisibility(View.GONE);
        }
        if (!context.hasCard(rightCard)) {
            mRightCardBtn.setVisibility(View.GONE);
        }
        if(!context.hasCard(midCard)){
            mMidCardBtn.setVisibility(View.GONE);
        }
        // Back press and outside taps cannot close the prompt, so it closes only through dismiss,
        // as onFinish does when the countdown ends.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Each handler captures its slot's card type and the room context, so the click methods
        // need no fields for them.
        mLeftCardBtn.setOnClickListener(view -> onLeftCardClick(leftCard, context, view));
        mMidCardBtn.setOnClickListener(view -> onMidCardClick(midCard, context, view));
        mRightCardBtn.setOnClickListener(view -> onRightCardClick(rightCard, context, view));
        initListener();
    }

    //禁用左边按钮
    private void disableLeft() {
        mLeftCardBtn.setEnabled(false);
        mLeftCardBtn.setBackgroundResource(com.calmelix.R.mipmap.ico_werewolf_card_robbed);
    }

    //禁用中间按钮
    private void disableMid(){
        mMidCardBtn.setEnabled(false);
        mMidCardBtn.setBackgroundResource(com.calmelix.R.mipmap.ico_werewolf_card_robbed);
    }

    //禁用右边按钮
    private void disableRight() {
        mRightCardBtn.setEnabled(false);
        mRightCardBtn.setBackgroundResource(com.calmelix.R.mipmap.ico_werewolf_card_robbed);
    }

    //卡牌已成功抢到
    private void hasRobButton(Button button) {
        if(button != null) {
            button.setText(R.string.apply_role_has_rob);
        }
    }

    private void initListener(){
        // Subscribes this dialog as owner for ServerMessageEvent; release later calls
        // RxToolKit.removeSticky with the same owner.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerMessageEvent.class, this);
        builder.action = new ActionDispatcher(this, 22);
        builder.subscribe();
    }

    private void onApplyRoleResult(ServerMessageEvent serverMessageEvent){
        // Only werewolf events of type apply_role_result are handled; a payload type other than
        // "success" or "none" changes nothing.
        if(serverMessageEvent.isWereWolf() && TextUtils.equals(serverMessageEvent.type,"apply_role_result")){
            String type = serverMessageEvent.payload.optString("type");
            String card_type = serverMessageEvent.payload.optString("card_type");
            /**
             * 到底是左边还是右边抢到了卡牌
             */
            if (TextUtils.equals(card_type, mLeftCardType)) {
                // Example: a success whose card_type equals the left type sets hasSuccess, gives
                // the left button the robbed image and relabels it; a later "none" for the right
                // card then leaves hasRunOutRight false.
                if (TextUtils.equals(type, "success")) {
                    /**
                     * 禁用按钮
                     */
                    hasSuccess = true;
                    disableLeft();
                    hasRobButton(mLeftCardBtn);
                }
                if (TextUtils.equals(type, "none") && !hasSuccess) {
                    /**
                     * 触发没抢到继续设置左边规则
                     */
                    hasRunOutLeft = true;
                }
            }
            // Not an else branch: if two slots hold the same type, one result updates both.
            if( TextUtils.equals(card_type,mRightCardType)){
                if (TextUtils.equals(type, "success")) {
                    /**
                     * 禁用按钮
                     */
                    hasSuccess = true;
                    disableRight();
                    hasRobButton(mRightCardBtn);
                }
                if (TextUtils.equals(type, "none") && !hasSuccess) {
                    /**
                     * 触发没抢到继续设置右边规则
                     */
                    hasRunOutRight = true;
                }
            }
            // The empty check keeps a payload without card_type, which optString reads as "", from
            // matching an absent middle card.
            if(!TextUtils.isEmpty(mMidCardType) && TextUtils.equals(card_type,mMidCardType)){
                if (TextUtils.equals(type, "success")) {
                    /**
                     * 禁用按钮
                     */
                    hasSuccess = true;
                    disableMid();
                    hasRobButton(mMidCardBtn);
                }
                if (TextUtils.equals(type, "none") && !hasSuccess) {
                    /**
                     * 触发没抢到继续设置中间规则
                     */
                    hasRunOutMid = true;
                }
            }



        }

    }

    /**
     * Static form taking the dialog explicitly; it only forwards to the instance method.
     */
    public static void onServerMessage(WereWolfRobCardDialog dialog, ServerMessageEvent event) {
        dialog.onServerMessage(event);
    }

    public void onServerMessage(ServerMessageEvent event){
        this.runSafely(() -> onApplyRoleResult(event));
    }


    /**
     * A slot already flagged as run out only toasts. Otherwise the first tap in the dialog sets
     * robLock, sends robCardApplyRole for this type and tells the context the card is used; the
     * result arrives later through onServerMessage. The mid and right handlers follow the same
     * steps.
     */
    private void onLeftCardClick(String type,WereWolfRoomContext context,View view){
        if (hasRunOutLeft) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_rob_card_failed));
            return;
        }
        if (!robLock) {
            robLock = true;
            RoomSocketEngineHelper.robCardApplyRole(type);
            context.userCard(type);
        }

    }

    private void onMidCardClick(String type,WereWolfRoomContext context,View view){
        if (hasRunOutMid) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_rob_card_failed));
            return;
        }
        if (!robLock) {
            robLock = true;
            RoomSocketEngineHelper.robCardApplyRole(type);
            context.userCard(type);
        }
    }

    private void onRightCardClick(String type,WereWolfRoomContext context,View rightCardBtn){
        if (hasRunOutRight) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_rob_card_failed));
            return;
        }
        if (!robLock) {
            robLock = true;
            RoomSocketEngineHelper.robCardApplyRole(type);
            context.userCard(type);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen and transparent with zero dim, so the view behind stays fully visible around
        // the cards.
        AppDecorateKt.setWindowSize(getWindow(),WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        AppDecorateKt.setTransparentWindow(getWindow());
        if (getWindow() != null) {
            getWindow().setDimAmount(0);
        }
    }

    @Override
    public void onFinish() {
        this.dismiss();
    }

    @Override
    public void release() {
        // Cancelling and nulling the timer makes a second release call skip it.
        RxToolKit.removeSticky(this);
        if (mCountDownView != null) {
            mCountDownView.cancel();
            mCountDownView = null;
        }
    }

    @Override
    public void showDialog(int seconds) {
        // A negative value shows nothing. Zero shows the dialog with the countdown text hidden. A
        // positive value such as 10 shows it and starts a 10-second CountDownView formatted with
        // room_timer_second, which ends in onFinish.
        if (seconds < 0) {
            return;
        }

        if (!this.isShowing()) {
            this.show();
        }

        if (seconds != 0) {
            mCountDownTextView.setVisibility(View.VISIBLE);
            mCountDownView = new CountDownView(mCountDownTextView, seconds, this);
            mCountDownView.setCountDownRule(R.string.room_timer_second);
            mCountDownView.start();
        } else {
            mCountDownTextView.setVisibility(View.GONE);
        }
    }
}
