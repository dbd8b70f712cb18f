/*
 * Builds a general-purpose tips dialog whose title, tips text, check line and two buttons are each
 * filled in and shown only through the chainable setters. Each setter returns the dialog, so calls
 * can be chained after construction. The window width is set once in the constructor. Both buttons
 * dismiss the dialog by default. A setter that gets a non-null action swaps that default for the
 * action. The state of the check line is kept in isChecked, and the checked confirm action reads
 * it at the moment of the click.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;

/**
 * 通用提示对话框
 * 支持文字+一键确认
 */
public class TipsDialog extends SafeDialog {

    /**
     * Bound in initView during construction; every setter dereferences these, so they are only
     * usable after the constructor returns.
     */
    private TextView tvTitle;
    private TextView tvTips;
    private TextView tvCheckTips;
    private Button btnConfirm;
    private Button btnCancel;

    //是否确认选中
    private boolean isChecked = false;

    public TipsDialog(@NonNull Context context) {
        // init runs here so the views and default listeners exist before any setter can be called.
        super(context, R.style.DarkDialog);
        init();
    }

    private void init() {
        initView();
        initWindow();
    }

    private void initView() {
        setContentView(R.layout.layout_dialog_tips);
        tvTitle = findViewById(R.id.tv_title);
        tvTips = findViewById(R.id.tv_tips);
        tvCheckTips = findViewById(R.id.tv_check_tips);
        btnConfirm = findViewById(R.id.btn_sure);
        btnCancel = findViewById(R.id.btn_cancel);
        // Default actions: both buttons just dismiss until setConfirm, setConfirmWithChecked or
        // setCancel replaces the listener.
        btnConfirm.setOnClickListener(this :: dismissOnConfirm);
        btnCancel.setOnClickListener(this :: dismissOnCancel);
    }

    private void initWindow() {
        int maxWidth = ScreenUtils.dip2px(380);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Uses the fixed width only when it leaves more than a quarter of the screen free. If
        // dip2px(380) gave 1140 px, a 2000 px screen gets 1140 (860 > 500), but a 1080 px screen
        // gets 95 percent, which is 1026.
        if ((ScreenUtils.screenWidth - maxWidth) > (int) (ScreenUtils.screenWidth * 0.25f)) {
            attrs.width = maxWidth;
        } else {
            attrs.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(attrs);
    }

    public TipsDialog setTitle(String title) {
        this.tvTitle.setVisibility(View.VISIBLE);
        this.tvTitle.setText(title);
        return this;
    }

    public TipsDialog setTitles(@StringRes int strRes) {
        this.tvTitle.setVisibility(View.VISIBLE);
        this.tvTitle.setText(strRes);
        return this;
    }

    public TipsDialog setTips(String tips) {
        this.tvTips.setVisibility(View.VISIBLE);
        this.tvTips.setText(tips);
        return this;
    }

    public TipsDialog setTips(@StringRes int tips) {
        this.tvTips.setVisibility(View.VISIBLE);
        this.tvTips.setText(tips);
        return this;
    }

    /**
     * With a null action, the button keeps its text, visibility and default dismiss listener.
     * Otherwise a click runs only the action, and the dialog stays open unless the action
     * dismisses it.
     */
    public TipsDialog setConfirm(@StringRes int confirm, Runnable consumer) {
        if (consumer == null) {
            return this;
        }
        this.btnConfirm.setVisibility(View.VISIBLE);
        this.btnConfirm.setText(confirm);
        this.btnConfirm.setOnClickListener(view -> runOnConfirm(consumer, view));
        return this;
    }

    /**
     * Both actions are required, or nothing changes. Which one runs is decided by isChecked at
     * click time, not when this is called.
     */
    public TipsDialog setConfirmWithChecked(@StringRes int confirm, Runnable onChecked, Runnable onUnChecked) {
        if (onChecked == null || onUnChecked == null) {
            return this;
        }
        this.btnConfirm.setVisibility(View.VISIBLE);
        this.btnConfirm.setText(confirm);
        this.btnConfirm.setOnClickListener(view -> runByChecked(onChecked, onUnChecked, view));
        return this;
    }

    public TipsDialog setCancel(@StringRes int cancel, Runnable consumer) {
        if (consumer == null) {
            return this;
        }
        this.btnCancel.setVisibility(View.VISIBLE);
        this.btnCancel.setText(cancel);
        this.btnCancel.setOnClickListener(view -> runOnCancel(consumer, view));
        return this;
    }

    /**
     * Sets the starting state and icon, then each tap on the line flips the state and refreshes
     * the icon.
     */
    public TipsDialog setCheckTips(@StringRes int strRes, boolean checked) {
        this.tvCheckTips.setVisibility(View.VISIBLE);
        this.tvCheckTips.setText(strRes);
        this.isChecked = checked;
        updateCheck();
        this.tvCheckTips.setOnClickListener(this :: toggleCheck);
        return this;
    }

    /**
     * The view argument is there only to fit the click-listener shape.
     */
    private static void runOnConfirm(Runnable consumer, View view) {
        consumer.run();
    }

    private void dismissOnConfirm(View view) {
        this.dismiss();
    }

    private static void runOnCancel(Runnable consumer, View view) {
        consumer.run();
    }

    private void dismissOnCancel(View view) {
        this.dismiss();
    }

    private void toggleCheck(View view) {
        this.isChecked = !isChecked;
        updateCheck();
    }

    /**
     * If setCheckTips was never called, isChecked stays false, so onUnChecked is the one that
     * runs.
     */
    private void runByChecked(Runnable onChecked, Runnable onUnChecked, View view) {
        if (this.isChecked) {
            onChecked.run();
        } else {
            onUnChecked.run();
        }
    }

    /**
     * The icon goes in the left compound slot with its own intrinsic bounds, and any other
     * compound drawables are cleared.
     */
    private void updateCheck() {
        Drawable drawable = isChecked
                ? getContext().getResources().getDrawable(R.drawable.ic_no_remind_sel)
                : getContext().getResources().getDrawable(R.drawable.ic_no_remind_nor);
        tvCheckTips.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public void release() {

    }

    /** The checked-dependent confirm (setConfirmWithChecked). Also the target of the unnamed SwitchClickListener kind 21. */
    public static void onConfirmClick(TipsDialog dialog, Runnable onChecked, Runnable onUnChecked, View view) {
        // Uses the same selection as the checked confirm listener, so whatever isChecked holds
        // when this is called picks the runnable.
        dialog.runByChecked(onChecked, onUnChecked, view);
    }
}
