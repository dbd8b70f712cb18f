/*
 * Provides a reusable room dialog frame with a title, an optional countdown line, a slot for
 * caller content and zero, one or two buttons. Callers set the title, content, button type and
 * finish action, then call showDialog with a number of seconds. The countdown view updates the
 * text and calls onFinish when it ends. onFinish runs the finish action and dismisses unless told
 * not to. Back and outside touches cannot cancel the dialog, so only code closes it.
 */
package cybemex.project.spyroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.ICountDownDialog;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.utils.MessageUtils;

public class SpyRoomBaseDialog extends SafeDialog implements CountDownView.CountDownFinish, ICountDownDialog {

    private Context mContext;

    private TextView mTitle;
    private TextView mCountDown;
    private ViewGroup mContentContainer;
    private ViewGroup mButtonContainer;
    private Button mOneButton;
    private Button mTwoButtonLeft;
    private Button mTwoButtonRight;
    private CountDownView mCountDownView;

    /**
     * Whether onFinish also dismisses; true unless setDismissWhenFinish changes it.
     */
    private boolean mDismissWhenFinish = true;
    /**
     * True from the start of a non-zero countdown until it finishes or the dialog is dismissed.
     */
    private boolean isCounting = false;
    private final int dialogMaxWidth = ScreenUtils.dpToPx(355);
    /**
     * Dismiss clears this, so it must be set again before each showing.
     */
    private Runnable mCountDownFinish = null;

    private static final String TAG = "WereWolfBaseDialog";

    /**
     * Button modes for setButtonType. NONE_BUTTON, like any unknown value, adds no buttons.
     */
    public static final int NONE_BUTTON = -1;
    public static final int ONE_BUTTON = 0;
    public static final int TWO_BUTTON = 1;

    public SpyRoomBaseDialog(@NonNull Context context) {
        this(context, R.style.DarkDialog);
    }

    public SpyRoomBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.layout_spy_dialog_room_base);
        mContext = context;

        mTitle = findViewById(R.id.id_werewolf_base_dialog_title);
        mCountDown = findViewById(R.id.id_werewolf_base_dialog_countdown);
        mContentContainer = findViewById(R.id.id_werewolf_base_dialog_content);
        mButtonContainer = findViewById(R.id.id_werewolf_base_dialog_button_container);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, when the window exists and is about to be laid out.
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }

    @Override
    public void onFinish() {
        isCounting = false;
        if (mCountDownFinish != null) mCountDownFinish.run();
        // The action runs before dismissing because dismiss clears mCountDownFinish.
        if(mDismissWhenFinish) this.dismiss();
    }

    @Override
    public void release() {
        // Cancelling stops further ticks and the finish callback after release.
        if (mCountDownView != null) {
            mCountDownView.cancel();
            mCountDownView = null;
        }
    }

    /**
     * Call once: each call inflates and appends another button row into the container.
     */
    public void setButtonType(int type) {
        switch (type) {
            case ONE_BUTTON:
                mButtonContainer.addView(View.inflate(mContext, R.layout.layout_spy_btn_room_one, null));
                mOneButton = findViewById(R.id.id_werewolf_dialog_one_button_confirm);
                break;
            case TWO_BUTTON:
                mButtonContainer.addView(View.inflate(mContext, R.layout.layout_spy_btn_room_two, null));
                mTwoButtonLeft = findViewById(R.id.id_werewolf_dialog_two_button_cancel);
                mTwoButtonRight = findViewById(R.id.id_werewolf_dialog_two_button_confirm);
                break;
            default:
                break;
        }
    }

    /**
     * Null until setButtonType(ONE_BUTTON) has run; the two-button getters likewise need
     * TWO_BUTTON.
     */
    public Button getOneButton() {
        return mOneButton;
    }

    public Button getTwoButtonLeft() {
        return mTwoButtonLeft;
    }

    public Button getTwoButtonRight() {
        return mTwoButtonRight;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(MessageUtils.getString(resId));
    }

    @Override
    public void showDialog(int second) {

        // A negative count does nothing, not even show the dialog.
        if (second >= 0) {
            if (!isShowing()) show();
            // A zero count runs the finish action at once, without a countdown.
            if (second != 0) {
                mCountDown.setVisibility(View.VISIBLE);
                // A running timer is cancelled first, so calling again restarts from the new count
                // instead of running two timers.
                if (mCountDownView != null) mCountDownView.cancel();
                mCountDownView = new CountDownView(mCountDown, second, this);
                mCountDownView.setCountDownRule(R.string.room_timer_second);
                mCountDownView.start();
                isCounting = true;
            } else {
                // This path neither dismisses nor touches isCounting, whatever mDismissWhenFinish
                // says.
                mCountDown.setVisibility(View.GONE);
                if (mCountDownFinish != null) mCountDownFinish.run();
            }
        }
    }

    public void setCountDownFinish(Runnable runnable) {
        mCountDownFinish = runnable;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the counting flag and forgets the finish action, so a later showing starts clean.
        isCounting = false;
        mCountDownFinish = null;
    }

    public boolean isCounting() {
        return isCounting;
    }

    public void setDismissWhenFinish(boolean finish) {
        mDismissWhenFinish = finish;
    }

    public void setDialogContentView(View contentView) {
        mContentContainer.addView(contentView);
    }

}
