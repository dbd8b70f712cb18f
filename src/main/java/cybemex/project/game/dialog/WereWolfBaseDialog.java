/*
 * Provides the shared frame for timed game dialogs: a title, a content area filled through
 * setDialogContentView, optional one or two buttons and a countdown label. showDialog shows the
 * window and starts a CountDownView on the label. When the countdown ends, onFinish runs the
 * optional finish callback and, unless a subclass turned it off, dismisses the dialog. Back
 * presses and outside touches cannot cancel the dialog, so it closes only through dismiss or the
 * countdown.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.AppResources;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.game.helper.DialogWindowHelper;
import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.TimedDialog;
import cybemex.project.game.view.WereWolfDialogButton;

public class WereWolfBaseDialog extends SafeDialog implements CountDownView.CountDownFinish, TimedDialog {

    public static final int NONE_BUTTON = -1;
    public static final int ONE_BUTTON = 0;
    public static final int TWO_BUTTON = 1;

    private static final String TAG = "WereWolfBaseDialog";

    private TextView mTitle;
    private TextView mCountDown;
    private ViewGroup mContentContainer;
    private ViewGroup mButtonContainer;
    private CountDownView mCountDownView;
    private WereWolfDialogButton mOneButton;
    private WereWolfDialogButton mTwoButtonLeft;
    private WereWolfDialogButton mTwoButtonRight;
    private Context mContext;
    /**
     * When true, the end of the countdown also dismisses the dialog; subclasses clear it to keep
     * the dialog open.
     */
    private boolean mDismissWhenFinish = true;
    private boolean isCounting = false;
    /**
     * Runs when the countdown ends, or at once for a zero-second show. dismiss resets it to null,
     * so it must be set again for each showing.
     */
    private Runnable mCountDownFinish = null;

    public WereWolfBaseDialog(@NonNull Context context) {
        this(context, AppResources.style.DarkDialog);
    }

    public WereWolfBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(AppResources.layout.layout_werewolf_base_dialog);
        mContext = context;
        mTitle = (TextView) findViewById(AppResources.id.id_werewolf_base_dialog_title);
        mCountDown = (TextView) findViewById(AppResources.id.id_werewolf_base_dialog_countdown);
        mContentContainer = (ViewGroup) findViewById(AppResources.id.id_werewolf_base_dialog_content);
        mButtonContainer = (ViewGroup) findViewById(AppResources.id.id_werewolf_base_dialog_button_container);
        DialogWindowHelper.setupWindow(this.getWindow());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    protected void setDismissWhenFinish(boolean flag) {
        mDismissWhenFinish = flag;
    }

    protected boolean isCounting() {
        return isCounting;
    }

    /**
     * 这里必须要提前设置button的类型
     */
    public void setButtonType(int type) {
        // Unknown types, including NONE_BUTTON, add nothing. Each call inflates another button
        // layout into the container. The button getters dereference fields that stay null until
        // the matching type is set.
        switch (type) {
            case ONE_BUTTON:
                mButtonContainer.addView(View.inflate(mContext, AppResources.layout.layout_werewolf_one_button, null));
                mOneButton = (WereWolfDialogButton) findViewById(AppResources.id.id_werewolf_dialog_one_button_confirm);
                break;
            case TWO_BUTTON:
                mButtonContainer.addView(View.inflate(mContext, AppResources.layout.layout_werewolf_two_button, null));

                mTwoButtonLeft = (WereWolfDialogButton) findViewById(AppResources.id.id_werewolf_dialog_two_button_cancel);
                mTwoButtonRight = (WereWolfDialogButton) findViewById(AppResources.id.id_werewolf_dialog_two_button_confirm);
                break;
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleRes) {
        mTitle.setText(GameResourceHelper.getString(titleRes));
    }

    public void setDialogContentView(View contentView) {
        mContentContainer.addView(contentView);
    }

    public void setCountDownFinish(Runnable runnable) {
        this.mCountDownFinish = runnable;
    }

    @Override
    public void showDialog(int time) {
        // Negative times are only logged. Zero shows the dialog without a countdown and runs the
        // finish callback at once, but sets no counting flag and does not dismiss. A positive time
        // cancels any running countdown and starts a new one, so showDialog(15) after
        // showDialog(30) restarts from 15.
        if (time >= 0) {
            if (!isShowing()) {
                show();
            }
            if (time != 0) {
                mCountDown.setVisibility(View.VISIBLE);
                if (mCountDownView != null) {
                    mCountDownView.cancel();
                }
                mCountDownView = new CountDownView(mCountDown, time, this);
                mCountDownView.setCountDownRule(AppResources.string.werewolf_game_countdown);
                mCountDownView.start();
                isCounting = true;
            } else {
                mCountDown.setVisibility(View.GONE);
                if (mCountDownFinish != null) {
                    mCountDownFinish.run();
                }
            }
        } else {
            Log.i(TAG, "showDialog: seconds < 0");
        }
    }

    public Button getOneButton() {
        return this.mOneButton.getButton();
    }

    public Button getTwoButtonLeft() {
        return this.mTwoButtonLeft.getButton();
    }

    public Button getTwoButtonRight() {
        return this.mTwoButtonRight.getButton();
    }

    @Override
    public void onFinish() {
        Log.i(TAG, "onFinish: ");
        isCounting = false;
        // The callback runs before dismiss because dismiss nulls it.
        if (mCountDownFinish != null) {
            mCountDownFinish.run();
        }
        if (mDismissWhenFinish) {
            dismiss();
        }
    }


    @Override
    public void dismiss() {
        Log.i(TAG, "dismiss: ");
        // Clears the counting flag and the finish callback after the window closes; the
        // CountDownView itself is cancelled only in release.
        super.dismiss();
        this.isCounting = false;
        this.mCountDownFinish = null;
    }

    @Override
    protected void release() {
        Log.i(TAG, "release: ");
        // Cancels and drops the running countdown so it can no longer call onFinish.
        if (mCountDownView != null) {
            mCountDownView.cancel();
            mCountDownView = null;
        }
    }
}
