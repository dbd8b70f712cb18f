/*
 * Shows up to three role cards (left, optional middle, right) that the player can claim, and
 * tracks each claim's outcome. A click on a card's button sends one claim request through
 * RoomSocketEngineHelper.robCardApplyRole and reports the card as used to the animation surface.
 * The server's answer arrives as an "apply_role_result" event on the EventBus and updates per-card
 * flags. "success" locks that card's button as claimed. "none" marks the card as run out, so later
 * clicks on it only toast a failure. showDialog starts the countdown whose finish dismisses the
 * dialog, and release drops the bus subscription and the timer.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.EventBus;
import com.garteria.view.ScreenUtils;
import com.R;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.effect.EffectManager;
import cybemex.project.common.effect.IAnimationSurface;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.RunnableFactory;
import cybemex.project.game.helper.DialogWindowHelper;
import cybemex.project.game.model.TimedDialog;

public class WereWolfRobCardDialog extends SafeDialog implements CountDownView.CountDownFinish, TimedDialog {

    private final static String TAG = "WereWolfRobCardDialog";

    private String mLeftCardType;
    private String mMidCardType;
    private String mRightCardType;

    private View mLeftContainer;
    private View mMidContainer;
    private View mRightContainer;

    private Button mLeftCardBtn;
    private ImageView mLeftCardIv;

    private Button mMidCardBtn;
    private ImageView mMidCardIv;

    private Button mRightCardBtn;
    private ImageView mRightCardIv;

    private TextView mTextView;
    private TextView mCountDownTextView;

    /**
     * Set by the first click that passes the run-out check and never cleared in this class, so at
     * most one claim request is sent per dialog instance.
     */
    private boolean robLock;
    /**
     * Once any card succeeds, later "none" results no longer mark cards as run out.
     */
    private boolean hasSuccess;

    /**
     * Set only from "none" results; while true, a click on that card shows a failure toast instead
     * of sending a request.
     */
    private boolean hasRunOutLeft;
    private boolean hasRunOutMid;
    private boolean hasRunOutRight;

    private final int dialogMaxWidth = ScreenUtils.dpToPx(355);

    private CountDownView mCountDownView;

    /**
     * surface must be non-null: it is queried for each card type to decide which claim buttons
     * stay visible, and is told about the claimed card on click.
     */
    public WereWolfRobCardDialog(@NonNull Context context, String leftCardType, String midCardType, String rightCardType, IAnimationSurface surface) {
        super(context, R.style.DarkDialog);
        setContentView(R.layout.layout_werewolf_rob_card);

        mTextView = findViewById(R.id.id_werewolf_base_dialog_title);
        mCountDownTextView = findViewById(R.id.id_werewolf_base_dialog_countdown);
        mTextView.setText(MessageUtils.getString(R.string.rob_card_title_string));

        mLeftCardType = leftCardType;
        mMidCardType = midCardType;
        mRightCardType = rightCardType;

        mLeftContainer = findViewById(R.id.id_werewolf_left_card_container);
        mMidContainer = findViewById(R.id.id_werewolf_mid_card_container);
        mRightContainer = findViewById(R.id.id_werewolf_right_card_container);

        // An empty or null middle type hides the whole middle container, giving a two-card layout;
        // the middle views are still bound and given an image below.
        if (TextUtils.isEmpty(midCardType)) {
            mMidContainer.setVisibility(View.GONE);
        } else {
            mMidContainer.setVisibility(View.VISIBLE);
        }

        mLeftCardBtn = findViewById(R.id.id_werewolf_rob_left_card);
        mLeftCardIv = findViewById(R.id.id_werewolf_left_card);
        mMidCardBtn = findViewById(R.id.id_werewolf_rob_mid_card);
        mMidCardIv = findViewById(R.id.id_werewolf_mid_card);
        mRightCardBtn = findViewById(R.id.id_werewolf_rob_right_card);
        mRightCardIv = findViewById(R.id.id_werewolf_right_card);

        EffectManager.INSTANCE.setCardImage(mLeftCardIv, leftCardType);
        EffectManager.INSTANCE.setCardImage(mRightCardIv, rightCardType);
        EffectManager.INSTANCE.setCardImage(mMidCardIv, midCardType);

        // Only the button is hidden when the surface lacks the card; the card image in its
        // container stays visible.
        if (!surface.hasCard(leftCardType)) {
            mLeftCardBtn.setVisibility(View.GONE);
        }

        if (!surface.hasCard(rightCardType)) {
            mRightCardBtn.setVisibility(View.GONE);
        }

        if (!surface.hasCard(midCardType)) {
            mMidCardBtn.setVisibility(View.GONE);
        }

        DialogWindowHelper.initWindow(getWindow());

        // With back and outside taps disabled, the dialog closes only through the countdown's
        // onFinish or an explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        /**
         * 三个button的监听
         */
        mLeftCardBtn.setOnClickListener(view -> {

            // The run-out check comes before the lock, so a run-out card still toasts even after
            // another card was requested.
            if (hasRunOutLeft) {
                RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.str_rob_card_failed)).run();
            } else {
                if (!robLock) {
                    robLock = true;
                    RoomSocketEngineHelper.robCardApplyRole(mLeftCardType);

                    // The surface is told the card is used right after the request is sent,
                    // without waiting for the server's result.
                    surface.userCard(mLeftCardType, true);
                }
            }
        });

        mMidCardBtn.setOnClickListener(view -> {

            if (hasRunOutMid) {
                RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.str_rob_card_failed)).run();
            } else {
                if (!robLock) {
                    robLock = true;
                    RoomSocketEngineHelper.robCardApplyRole(mMidCardType);

                    surface.userCard(mMidCardType, true);
                }
            }
        });

        mRightCardBtn.setOnClickListener(view -> {

            if (hasRunOutRight) {
                RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.str_rob_card_failed)).run();
            } else {
                if (!robLock) {
                    robLock = true;
                    RoomSocketEngineHelper.robCardApplyRole(mRightCardType);

                    surface.userCard(mRightCardType, true);
                }
            }
        });

        // Subscribing here ties the listener to the dialog's lifetime; release unsubscribes it.
        initListener();
    }

    private void initListener() {
        EventBus.subscribe(this, ServerMessageEvent.class)
                .action(serverMessageEvent -> {
                    runSafely(() -> {
                        // Only werewolf messages of type "apply_role_result" are handled. The
                        // payload's "type" carries the outcome and "card_type" names the card it
                        // refers to.
                        if (serverMessageEvent.isWereWolf() && TextUtils.equals(serverMessageEvent.type, "apply_role_result")) {
                            String type = serverMessageEvent.payload.optString("type");
                            String cardType = serverMessageEvent.payload.optString("card_type");

                            // 左边的抢夺结果
                            if (TextUtils.equals(cardType, mLeftCardType)) {
                                if (TextUtils.equals(type, "success")) {
                                    // 抢夺成功
                                    hasSuccess = true;
                                    disableLeft();
                                    hasRobButton(mLeftCardBtn);
                                }

                                // 左边抢夺已空 并且没有成功
                                if (TextUtils.equals(type, "none") && !hasSuccess) {
                                    hasRunOutLeft = true;
                                }
                            }

                            // 右边的抢夺结果
                            if (TextUtils.equals(cardType, mRightCardType)) {
                                if (TextUtils.equals(type, "success")) {
                                    // 抢夺成功
                                    hasSuccess = true;
                                    disableRight();
                                    hasRobButton(mRightCardBtn);
                                }

                                // 右边抢夺已空 并且没有成功
                                if (TextUtils.equals(type, "none") && !hasSuccess) {
                                    hasRunOutRight = true;
                                }
                            }

                            // 中间的抢夺结果
                            if (!TextUtils.isEmpty(mMidCardType) && TextUtils.equals(cardType, mMidCardType)) {
                                if (TextUtils.equals(type, "success")) {
                                    // 抢夺成功
                                    hasSuccess = true;
                                    disableMid();
                                    hasRobButton(mMidCardBtn);
                                }

                                // 中间抢夺已空 并且没有成功
                                if (TextUtils.equals(type, "none") && !hasSuccess) {
                                    hasRunOutMid = true;
                                }
                            }
                        }
                    });
                })
                .register();
    }

    @Override
    public void showDialog(int seconds) {
        // A negative value only logs and does not show the dialog. Zero shows it with the
        // countdown text hidden. A positive value starts a countdown of that many seconds. Any
        // running countdown is cancelled first: showDialog(10) followed by showDialog(5) leaves a
        // single 5-second timer.
        if (seconds >= 0) {

            if (!isShowing()) show();

            if (mCountDownView != null) {
                mCountDownView.cancel();
                mCountDownView = null;
            }

            if (seconds != 0) {
                mCountDownTextView.setVisibility(View.VISIBLE);
                mCountDownView = new CountDownView(mCountDownTextView, seconds, this);
                mCountDownView.setCountDownRule(R.string.werewolf_game_countdown);
                mCountDownView.start();
            } else {
                mCountDownTextView.setVisibility(View.GONE);
            }
        } else {
            Log.i(TAG, "showDialog: seconds < 0");
        }
    }

    /**
     * Null-safe relabel of a claimed button; it runs after the disable call for the same card.
     */
    private void hasRobButton(Button button) {
        if (button != null) {
            button.setText(R.string.apply_role_has_rob);
        }
    }

    /**
     * Disabling stops further clicks on the claimed card, and the background switches to the
     * claimed-card image.
     */
    private void disableMid() {
        mMidCardBtn.setEnabled(false);
        mMidCardBtn.setBackgroundResource(R.mipmap.ico_werewolf_card_robbed);
    }

    private void disableLeft() {
        mLeftCardBtn.setEnabled(false);
        mLeftCardBtn.setBackgroundResource(R.mipmap.ico_werewolf_card_robbed);
    }

    private void disableRight() {
        mRightCardBtn.setEnabled(false);
        mRightCardBtn.setBackgroundResource(R.mipmap.ico_werewolf_card_robbed);
    }

    /**
     * Cancels the countdown so that onFinish cannot call dismiss after cleanup, and removes the
     * bus subscription made in initListener.
     */
    @Override
    protected void release() {
        EventBus.unsubscribe(this);
        if (mCountDownView != null) {
            mCountDownView.cancel();
            mCountDownView = null;
        }
    }

    /**
     * Countdown expiry dismisses the dialog whether or not a card was claimed.
     */
    @Override
    public void onFinish() {
        dismiss();
    }

}
