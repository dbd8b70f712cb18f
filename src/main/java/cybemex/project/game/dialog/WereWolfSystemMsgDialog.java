/*
 * Shows a system message that cannot be cancelled, with one or two buttons and an optional
 * countdown that dismisses the dialog when it ends. Callers chain setMessage and setButtonType,
 * wire the buttons returned by the getters that match the chosen type, and then call showDialog
 * with a time. The countdown callbacks update the UI through runSafely. SafeDialog's release hook
 * cancels and destroys any countdown task.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.R;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.utils.DialogWindowHelper;

public class WereWolfSystemMsgDialog extends SafeDialog {
    public static final int ONE_BUTTON_TYPE = 1;
    public static final int TWO_BUTTON_TYPE = 2;

    /**
     * Created by the first timed showDialog call and kept afterwards, which stops later calls from
     * starting a second timer.
     */
    private CountDownTaskManager.CountDownTask mCountDownTask;
    private TextView mMsg;
    private TextView mCountDown;
    private Button mLeft;
    private Button mRight;
    private Button mOneMid;
    private Button mTwoLeft;
    private Button mTwoRight;

    public WereWolfSystemMsgDialog(@NonNull Context context) {
        super(context, R.style.DarkDialog);
        setContentView(R.layout.layout_werewolf_system_msg);
        mMsg = findViewById(R.id.id_werewolf_system_msg);
        mCountDown = findViewById(R.id.dialog_count_down);
        mLeft = findViewById(R.id.cancel);
        mRight = findViewById(R.id.confirm);
        DialogWindowHelper.applyWindowStyle(getWindow());
        // Both back-press cancel and outside-touch cancel are disabled, so the dialog closes only
        // through a button handler or the countdown finishing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public WereWolfSystemMsgDialog setMessage(String msg) {
        mMsg.setText(msg);
        return this;
    }

    /**
     * ONE_BUTTON_TYPE shows only the left (cancel id) button and exposes it through getOneMid. Any
     * other value, not only TWO_BUTTON_TYPE, shows both buttons and exposes them through
     * getTwoLeft and getTwoRight. The getters for a layout that was never chosen return null.
     */
    public WereWolfSystemMsgDialog setButtonType(int buttonType) {
        if (buttonType == ONE_BUTTON_TYPE) {
            mLeft.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.GONE);
            mOneMid = mLeft;
        } else {
            mLeft.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.VISIBLE);
            mTwoLeft = mLeft;
            mTwoRight = mRight;
        }
        return this;
    }

    public Button getTwoLeft() {
        return mTwoLeft;
    }

    public Button getTwoRight() {
        return mTwoRight;
    }

    public Button getOneMid() {
        return mOneMid;
    }

    /**
     * A positive deadTime starts a countdown and shows the dialog, but only when no task exists
     * yet, so a second timed call neither restarts the timer nor shows the dialog again. A zero or
     * negative deadTime shows the dialog at once with no countdown.
     */
    public void showDialog(int deadTime) {
        if (deadTime > 0) {
            if (mCountDownTask == null) {
                mCountDownTask = new CountDownTaskManager.CountDownTask(deadTime, new CountDownTaskManager.CountDownTaskListener() {
                    @Override
                    public void onStart(int totalTime) {

                    }

                    @Override
                    public void onTick(int currentTime) {
                        runSafely(() -> {
                            // Each tick's value fills werewolf_game_countdown as text; a tick of 5
                            // supplies "5".
                            mCountDown.setText(MessageUtils.getString(R.string.werewolf_game_countdown, Integer.toString(currentTime)));
                        });
                    }

                    @Override
                    public void onFinish() {
                        runSafely(() -> {
                            // Finishing the countdown dismisses the dialog, with whatever button
                            // was pending left unanswered.
                            dismiss();
                        });
                    }
                });
                mCountDownTask.startTask();
                show();
            }
        } else {
            show();
        }
    }

    @Override
    protected void release() {
        if (mCountDownTask != null) {
            mCountDownTask.cancelTask();
            mCountDownTask.destroyTask();
        }
    }
}
