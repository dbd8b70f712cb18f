/*
 * Shows a system message in a dialog that cannot be cancelled. It has one or two buttons and an
 * optional countdown that dismisses it when the countdown ends. Callers set the text with
 * setMessage and pick a layout with setButtonType. They then get the buttons through getOneMid,
 * getTwoLeft or getTwoRight to attach listeners, and call showDialog(countDown). Those getters
 * return null until setButtonType has run for the matching type. release cancels and destroys the
 * countdown task.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;

public class WereWolfSystemMsgDialog extends SafeDialog {

    public static final int ONE_BUTTON_TYPE = 1;

    public static final int TWO_BUTTON_TYPE = 2;

    /**
     * mLeft and mRight are the only two buttons in the layout. The one-button and two-button
     * fields are aliases that setButtonType assigns to them, and mOneMid is the same view as
     * mLeft.
     */
    private Button mLeft;
    private Button mRight;
    private TextView mMsg;
    private Button mOneMid;
    private Button mTwoLeft;
    private Button mTwoRight;
    private TextView mCountDown;
    private CountDownTaskManager.CountDownTask mCountDownTask;

    public WereWolfSystemMsgDialog(@NonNull Context context) {
        super(context, R.style.DarkDialog);
        setContentView(com.calmelix.R.layout.layout_werewolf_dialog_system_msg);
        mMsg = findViewById(com.calmelix.R.id.id_werewolf_system_msg);
        mCountDown = findViewById(com.calmelix.R.id.dialog_count_down);
        mLeft = findViewById(com.calmelix.R.id.id_werewolf_dialog_two_button_cancel);
        mRight = findViewById(com.calmelix.R.id.id_werewolf_dialog_two_button_confirm);
        // The left button starts with the refuse text. In one-button mode it keeps that text
        // unless the caller changes it.
        mLeft.setText(R.string.add_friend_refuse);
        // Back presses and touches outside do nothing, so only a button or the countdown can close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public Button getOneMid() {
        return mOneMid;
    }

    public Button getTwoLeft() {
        return mTwoLeft;
    }

    public Button getTwoRight() {
        return mTwoRight;
    }

    @Override
    public void release() {
        if (mCountDownTask != null) {
            mCountDownTask.cancelTask();
            mCountDownTask.destroyTask();
        }
    }

    public WereWolfSystemMsgDialog setButtonType(int type) {
        // Any value other than ONE_BUTTON_TYPE, including 0, selects the two-button layout.
        if (type == ONE_BUTTON_TYPE) {
            mLeft.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.GONE);
            this.mOneMid = mLeft;
        } else {
            mLeft.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.VISIBLE);
            mTwoLeft = mLeft;
            mTwoRight = mRight;
        }
        return this;
    }

    public WereWolfSystemMsgDialog setMessage(String msg) {
        mMsg.setText(msg);
        return this;
    }

    public void showDialog(int countDown) {
        // A countdown of zero or less shows the dialog at once, with no timer and no countdown
        // text.
        if (countDown > 0) {
            // If a task already exists, the call neither restarts it nor shows the dialog, so a
            // second showDialog with a positive countdown has no effect.
            if (mCountDownTask == null) {
                mCountDownTask = new CountDownTaskManager.CountDownTask(countDown, new CountDownTaskManager.CountDownTaskListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onTick(int countDown) {
                        // Each tick makes the countdown view visible and puts the remaining
                        // seconds into the countdown_dialog_second template. For example, 3 fills
                        // its placeholder with 3.
                        runSafely(() -> {
                            mCountDown.setVisibility(View.VISIBLE);
                            mCountDown.setText(String.format(MessageUtils.getString(R.string.countdown_dialog_second), countDown));
                        });
                    }

                    @Override
                    public void onStart(int countdown) {

                    }

                    @Override
                    public void onFinish() {
                        runSafely(() -> {
                            dismiss();
                        });
                    }
                });
                // The timer starts just before show(), so the first tick lines up with the dialog
                // appearing.
                mCountDownTask.startTask();
                show();
            }
        } else {
            show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window width is set after super.onCreate, once the window has been created.
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }
}
