/*
 * Shows a non-cancellable system message dialog with either one button or two, and can close
 * itself after a countdown. Callers pick the button layout with setButtonType, set the text with
 * setMessage, then call showDialog. The countdown task created there writes each tick into a
 * seconds label and dismisses the dialog when it finishes; release stops it.
 */
package cybemex.project.fmroom.dialog;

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

//系统消息
public class FMSystemMsgDialog extends SafeDialog {

    /**
     * Passing this to setButtonType shows only the left button; any other value shows both.
     */
    public static final int ONE_BUTTON_TYPE = 1;
    private TextView mMsg;
    private TextView mCountDown;
    private Button mOneMid;
    private Button mTwoLeft;
    private Button mTwoRight;
    private Button mLeft;
    private Button mRight;
    /**
     * Created by the first showDialog call with a positive timer and kept after that, so later
     * calls with a timer do not create another.
     */
    private CountDownTaskManager.CountDownTask mCountDownTask;

    public FMSystemMsgDialog(@NonNull Context context) {
        super(context,R.style.DarkDialog);
        setContentView(R.layout.layout_fm_dialog_system_msg);
        mMsg = (TextView)findViewById(R.id.id_werewolf_system_msg);
        mCountDown = (TextView)findViewById(R.id.dialog_count_down);
        mLeft = (Button)findViewById(R.id.cancel);
        mRight = (Button)findViewById(R.id.confirm);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }

    @Override
    public void release() {
        if (mCountDownTask != null) {
            mCountDownTask.cancelTask();
            mCountDownTask.destroyTask();
        }
    }

    /**
     * Null until setButtonType is called with ONE_BUTTON_TYPE; the two-button getters stay null
     * until it is called with any other type.
     */
    public Button getOneMid() {
        return mOneMid;
    }

    public Button getTwoLeft() {
        return mTwoLeft;
    }

    public Button getTwoRight() {
        return mTwoRight;
    }


    public FMSystemMsgDialog setButtonType(int type) {
        if (type == ONE_BUTTON_TYPE) {
            mLeft.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.GONE);
            // The one-button layout reuses the left (cancel) button as the middle button and hides
            // mRight.
            mOneMid = mLeft;
        } else {
            mLeft.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.VISIBLE);
            mTwoLeft = mLeft;
            mTwoRight = mRight;
        }
        return this;
    }

    public FMSystemMsgDialog setMessage(String msg) {
        mMsg.setText(msg);
        return this;
    }

    public void showDialog(int timer) {
        if (timer > 0) {
            // When a task already exists, this branch does nothing, so the dialog is not shown
            // again.
            if (mCountDownTask == null) {
                mCountDownTask = new CountDownTaskManager.CountDownTask(timer, new CountDownTaskManager.CountDownTaskListener() {
                    @Override
                    public void onStart(int totalTime) {
                    }

                    @Override
                    public void onTick(int time) {
                        runSafely(() -> {
                            // Each tick puts the tick's value into the count-down label through
                            // the room timer string.
                            mCountDown.setText(MessageUtils.getString(R.string.room_timer_second, Integer.toString(time)));
                        });
                    }

                    @Override
                    public void onTick(long time) {
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the dialog closes itself without a button
                        // press.
                        runSafely(FMSystemMsgDialog.this::dismiss);
                    }
                });
                mCountDownTask.startTask();
                show();
            }
        } else {
            show();
        }

    }
}
