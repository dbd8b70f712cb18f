/*
 * Base frame for the game's dialogs, built on one shared layout with a title, countdown text,
 * content area, button bar and remarks area. Back presses and outside touches do not cancel it.
 * Subclasses add content with setDialogContentView and pick a button layout with setButtonType,
 * which must run before they read the matching button getters. For a positive count,
 * showDialog(seconds) runs a CountDownView whose onFinish runs the optional finish runnable and
 * then dismisses, unless setDismissWhenFinish(false) was called. dismiss resets the counting
 * state, and release cancels any running countdown.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.Environment;
import com.garteria.PLog;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.CountDownView;
import cybemex.werewolf.model.WereWolfDialog;
import cybemex.werewolf.view.WereWolfDialogButton;

/**
 * Acts as CountDownView's finish listener, so a countdown started here calls back into onFinish.
 */
public class WereWolfBaseDialog extends SafeDialog implements CountDownView.CountDownFinish, WereWolfDialog {

    private static final String TAG = "WereWolfBaseDialog";

    private TextView mTitle;
    private TextView mCountDown;
    private ViewGroup mContentContainer;
    private ViewGroup mButtonContainer;

    private ViewGroup mRemarkContainer;

    /**
     * The constructor's context, used to inflate button and remark layouts.
     */
    private Context mContext;

    private ViewGroup mTitleContainer;
    private ViewGroup mManageTitleContainer;

    /**************** button style define*******************/
    public static final int NONE_BUTTON = -1;             // none button
    public static final int ONE_BUTTON_STYLE_1 = 0;          // confirm button
    public static final int TWO_BUTTON_STYLE_1 = 1;          // cancel and confirm
    public static final int TWO_BUTTON_STYLE_2 = 2;          // cancel and confirm
    public static final int ONE_BUTTON_STYLE_2 = 3;          //  cancel button
    public static final int THREE_BUTTON_STYLE_2 = 4;          //  three buttons
    /****************** end************************************/

    //one button
    private WereWolfDialogButton mOneButton;
    // two button
    private WereWolfDialogButton mTwoButtonLeft;
    private WereWolfDialogButton mTwoButtonRight;
    // three button
    private WereWolfDialogButton mThree1Button;
    private WereWolfDialogButton mThree2Button;
    private WereWolfDialogButton mThree3Button;

    /**
     * The current countdown; each counting showDialog replaces it and release cancels it.
     */
    private CountDownView mCountDownView;

    private boolean mDismissWhenFinish = true; //默认倒计时结束dismiss
    private boolean isCounting = false; //如果传递整形设置计时

    /**
     * Set through setCountDownFinish. dismiss clears it, so it has to be set again before the next
     * showing.
     */
    private Runnable mCountDownFinish = null;

    public WereWolfBaseDialog(@NonNull Context context) {
        this(context, R.style.DarkDialog);
    }

    /**
     * Every view lookup below depends on the base layout being set first. The button fields stay
     * null until setButtonType runs.
     */
    public WereWolfBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(com.calmelix.R.layout.layout_werewolf_dialog_base);
        this.mContext = context;
        mTitle = (TextView) findViewById(com.calmelix.R.id.id_werewolf_base_dialog_title);
        mCountDown = (TextView) findViewById(com.calmelix.R.id.id_werewolf_base_dialog_countdown);
        mContentContainer = (ViewGroup) findViewById(com.calmelix.R.id.id_werewolf_base_dialog_content);
        mButtonContainer = (ViewGroup) findViewById(com.calmelix.R.id.id_werewolf_base_dialog_button_container);
        mTitleContainer = (ViewGroup) findViewById(com.calmelix.R.id.title_container);
        mManageTitleContainer = (ViewGroup) findViewById(com.calmelix.R.id.id_werewolf_base_dialog_manage_title_container);
        mRemarkContainer = (ViewGroup) findViewById(com.calmelix.R.id.id_werewolf_base_dialog_remark_container);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // The reset comes after super.dismiss and does not cancel the countdown. A countdown that
        // ends later finds no finish runnable, so its onFinish only calls dismiss again.
        super.dismiss();
        isCounting = false;
        mCountDownFinish = null;
    }

    /**
     * Swallows a NullPointerException thrown from ViewGroup.resetCancelNextUpFlag while
     * dispatching a touch event; the event is reported as handled. Any other NPE is rethrown.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            for (StackTraceElement frame : e.getStackTrace()) {
                if ("android.view.ViewGroup".equals(frame.getClassName())
                        && "resetCancelNextUpFlag".equals(frame.getMethodName())) {
                    PLog.logInfo(TAG,
                            "swallow touch-dispatch NPE: view tree mutated during touch, dialog="
                                    + getClass().getSimpleName() + ", action=" + ev.getAction());
                    return true;
                }
            }
            throw e;
        }
    }

    public View getContentContainer() {
        return mContentContainer;
    }

    /**
     * Each button getter needs setButtonType to have set up a layout that contains that button;
     * before then the field is null.
     */
    public Button getOneButton() {
        return mOneButton.getButton();
    }

    public Button getThree1Button() {
        return mThree1Button.getButton();
    }

    public Button getThree2Button() {
        return mThree2Button.getButton();
    }

    public Button getThree3Button() {
        return mThree3Button.getButton();
    }

    public Button getTwoButtonLeft() {
        return mTwoButtonLeft.getButton();
    }

    public Button getTwoButtonRight() {
        return mTwoButtonRight.getButton();
    }

    public boolean isCounting() {
        return isCounting;
    }

    /**
     * Replaces the single title with the two-title header and returns its two TextViews, first
     * then second, for the caller to fill. Nothing here switches the header back.
     */
    public List<TextView> manageTitle() {
        mTitleContainer.setVisibility(View.GONE);
        mManageTitleContainer.setVisibility(View.VISIBLE);
        List<TextView> textViews = new ArrayList<>();
        TextView title1 = (TextView) findViewById(com.calmelix.R.id.id_werewolf_base_dialog_title_1);
        TextView title2 = (TextView) findViewById(com.calmelix.R.id.id_werewolf_base_dialog_title_2);
        textViews.add(title1);
        textViews.add(title2);
        return textViews;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper adjusts the window width each time the dialog is created, after the base
        // setup has run.
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }

    @Override
    public void onFinish() {
        isCounting = false;
        if (mCountDownFinish != null) {
            mCountDownFinish.run();
        }
        if (mDismissWhenFinish) {
            this.dismiss();
        }
    }

    @Override
    public void release() {
        // Cancels and forgets the countdown; a later showDialog with a positive count creates a
        // new one.
        if (mCountDownView != null) {
            mCountDownView.cancel();
            mCountDownView = null;
        }
    }

    public void replaceDialogContentView(View contentView) {
        // Clears any earlier content first, unlike setDialogContentView, which appends.
        mContentContainer.removeAllViews();
        mContentContainer.addView(contentView);
    }

    public void setButtonType(int type) {
        // Old buttons are removed first, and button fields belonging to other styles keep their
        // values. Each layout is added to the container before findViewById runs, because
        // inflating with a null root leaves it outside the dialog's view tree until then.
        // NONE_BUTTON, like any unknown type, leaves the bar empty.
        mButtonContainer.removeAllViews();
        switch (type) {
            case NONE_BUTTON:
                break;
            case ONE_BUTTON_STYLE_1:
                mButtonContainer.addView(View.inflate(mContext, com.calmelix.R.layout.layout_werewolf_btn_one_button, null));
                mOneButton = (WereWolfDialogButton) findViewById(com.calmelix.R.id.id_werewolf_dialog_one_button_confirm);
                break;
            case ONE_BUTTON_STYLE_2:
                mButtonContainer.addView(View.inflate(mContext, com.calmelix.R.layout.layout_werewolf_btn_one_button_style_2, null));
                mOneButton = (WereWolfDialogButton) findViewById(com.calmelix.R.id.id_werewolf_dialog_one_button_cancel);
                break;
            case TWO_BUTTON_STYLE_1:
                mButtonContainer.addView(View.inflate(mContext, com.calmelix.R.layout.layout_werewolf_view_two_button, null));
                mTwoButtonLeft = (WereWolfDialogButton) findViewById(com.calmelix.R.id.id_werewolf_dialog_two_button_cancel);
                mTwoButtonRight = (WereWolfDialogButton) findViewById(com.calmelix.R.id.id_werewolf_dialog_two_button_confirm);
                break;
            case TWO_BUTTON_STYLE_2:
                mButtonContainer.addView(View.inflate(mContext, com.calmelix.R.layout.layout_werewolf_view_two_button_style_2, null));
                mTwoButtonLeft = (WereWolfDialogButton) findViewById(com.calmelix.R.id.id_werewolf_dialog_two_button_cancel);
                mTwoButtonRight = (WereWolfDialogButton) findViewById(com.calmelix.R.id.id_werewolf_dialog_two_button_confirm);
                break;
            case THREE_BUTTON_STYLE_2: {
                mButtonContainer.addView(View.inflate(mContext, com.calmelix.R.layout.layout_werewolf_view_three_button_sytle, null));
                mThree1Button = (WereWolfDialogButton) findViewById(com.calmelix.R.id.id_werewolf_button_1);
                mThree2Button = (WereWolfDialogButton) findViewById(com.calmelix.R.id.id_werewolf_button_2);
                mThree3Button = (WereWolfDialogButton) findViewById(com.calmelix.R.id.id_werewolf_button_3);
            }
            break;
        }
    }

    /**
     * Runs when the countdown finishes, or right away when the dialog is shown with a countdown of 0.
     *
     * @param countDownRunnable
     */
    public void setCountDownFinish(Runnable countDownRunnable) {
        mCountDownFinish = countDownRunnable;
    }

    public void setDialogContentView(View contentView) {
        // Appends, so calling it twice stacks both views in the container.
        mContentContainer.addView(contentView);
    }

    public void setDismissWhenFinish(boolean dismiss) {
        mDismissWhenFinish = dismiss;
    }

    public void setRemarks(String remark) {
        // Inflated against the container to get its layout params but attached by hand; each call
        // adds one more remark line.
        TextView remarkText = (TextView) LayoutInflater.from(mContext).inflate(com.calmelix.R.layout.layout_werewolf_view_remark, mRemarkContainer, false);
        mRemarkContainer.addView(remarkText);
        remarkText.setText(remark);
    }

    @Override
    public void setTitle(int resTitle) {
        // The string is resolved through the application object rather than the dialog's context.
        mTitle.setText(Environment.app.getString(resTitle));
    }

    @Override
    public void showDialog(int countDownInS) {
        if (countDownInS < 0) {
            return;
        }
        if (!isShowing()) {
            show();
        }
        if (countDownInS != 0) {
            mCountDown.setVisibility(View.VISIBLE);
            // Any earlier countdown is cancelled, so two timers cannot both reach onFinish.
            if (mCountDownView != null) {
                mCountDownView.cancel();
            }
            mCountDownView = new CountDownView(mCountDown, countDownInS, this);
            mCountDownView.setCountDownRule(R.string.room_timer_second);
            mCountDownView.start();
            isCounting = true;
        } else {
            mCountDown.setVisibility(View.GONE);
            if (mCountDownFinish != null) {
                mCountDownFinish.run();
            }
        }
    }

    /**
     * String overload that sets the text exactly as given.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
