/*
 * Builds a two-button hint dialog on top of the base dialog's countdown, and lets each button be
 * disabled while the countdown runs. The full constructor greys out and disables any button whose
 * flag is off, wires both buttons through WereWolfHintClickListener and installs a finish action.
 * applyButtonStyles restores both buttons' normal look and enables them. Clicks are also gated in
 * handleLeftClick and handleRightClick, which drop a click when isCounting is true and the
 * matching flag is off. The setters return this, so calls can be chained.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calmelix.R;

import unnamed.IndexedTaskRunnable;
import unnamed.WereWolfHintClickListener;

/**
 * 主要是提供倒计时，点击事件的管理
 */

public class WereWolfHintDialog extends WereWolfBaseDialog {

    private TextView mTextView;

    private boolean enableLeftWhenCounting;

    private boolean enableRightWhenCounting;

    /**
     * Minimal constructor: inflates the hint layout and selects the two-button type, leaving
     * title, message and listeners to the setters.
     */
    public WereWolfHintDialog(@NonNull Context context) {
        super(context);
        View contentView = View.inflate(context, R.layout.layout_werewolf_dialog_hint, null);
        mTextView = (TextView) contentView.findViewById(R.id.id_werewolf_dialog_hint_message);
        setDialogContentView(contentView);
        setButtonType(1);
    }

    public WereWolfHintDialog(@NonNull Context context, String title, String hint, View.OnClickListener rightClickListener, View.OnClickListener leftClickListener) {
        // Defaults: the left button is usable during the countdown, the right one is not.
        this(context, title, hint, rightClickListener, leftClickListener, true, false);
    }

    public WereWolfHintDialog(@NonNull Context context, String title, String hint, View.OnClickListener rightClickListener, View.OnClickListener leftClickListener, boolean enableLeftWhenCounting, boolean enableRightWhenCounting) {
        this(context);
        setTitle(title);
        setHintMessage(hint);
        setEnableLeftWhenCounting(enableLeftWhenCounting);
        setEnableRightWhenCounting(enableRightWhenCounting);
        // The dialog stays open when the countdown ends, so the re-enabled buttons can be used.
        setDismissWhenFinish(false);
        setLeftOnClick(leftClickListener);
        setRightOnClick(rightClickListener);
        // This styling happens only once; changing the flags later through the setters affects
        // only the click gate, not the buttons' look or enabled state.
        if (!enableRightWhenCounting) {
            getTwoButtonRight().setBackgroundResource(com.R.drawable.drawable_werewolf_layer_confirm_button_press);
            getTwoButtonRight().setEnabled(false);
        }
        if (!enableLeftWhenCounting) {
            getTwoButtonLeft().setBackgroundResource(R.drawable.drawable_werewolf_layer_cancel_button_press);
            getTwoButtonLeft().setEnabled(false);
        }
        setCountDownFinish(new IndexedTaskRunnable(this, 25));
    }

    public static void onDelayedRun(WereWolfHintDialog dialog) {
        dialog.applyButtonStyles();
    }

    /**
     * Enables both buttons regardless of the two flags.
     */
    private void applyButtonStyles() {
        getTwoButtonRight().setBackgroundResource(com.R.drawable.drawable_common_selector_confirm_button);
        getTwoButtonRight().setEnabled(true);
        getTwoButtonLeft().setBackgroundResource(R.drawable.drawable_werewolf_selector_cancel_button);
        getTwoButtonLeft().setEnabled(true);
    }

    private void handleLeftClick(View.OnClickListener listener, View v) {
        // Dropped while counting unless allowed; once the countdown ends isCounting is false and
        // the click goes through. A null listener makes the click do nothing.
        if (isCounting() && !enableLeftWhenCounting) {
            return;
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }

    private void handleRightClick(View.OnClickListener listener, View v) {
        if (isCounting() && !enableRightWhenCounting) {
            return;
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Static bridges give the outside click listener a way to reach the private handlers.
     */
    public static void dispatchLeftClick(WereWolfHintDialog dialog, View.OnClickListener listener, View v) {
        dialog.handleLeftClick(listener, v);
    }

    public static void dispatchRightClick(WereWolfHintDialog dialog, View.OnClickListener listener, View v) {
        dialog.handleRightClick(listener, v);
    }

    //countdown finish
    public WereWolfHintDialog setActionWhenCountDownFinish(Runnable runnable) {
        setCountDownFinish(runnable);
        return this;
    }

    /**
     * Same effect as setHintDismissWhenFinish.
     */
    public WereWolfHintDialog setDismissWhenCountDownFinish(boolean dismiss) {
        setDismissWhenFinish(dismiss);
        return this;
    }

    //support of count

    public WereWolfHintDialog setEnableLeftWhenCounting(boolean enableLeftWhenCounting) {
        this.enableLeftWhenCounting = enableLeftWhenCounting;
        return this;
    }

    public WereWolfHintDialog setEnableRightWhenCounting(boolean enableRightWhenCounting) {
        this.enableRightWhenCounting = enableRightWhenCounting;
        return this;
    }

    public WereWolfHintDialog setHintButtonType(int type) {
        setButtonType(type);
        return this;
    }

    public WereWolfHintDialog setHintDismissWhenFinish(boolean dismiss) {
        setDismissWhenFinish(dismiss);
        return this;
    }

    public WereWolfHintDialog setHintLeftButtonText(String hintLeftButtonText) {
        // Skips silently when the base dialog returns no left button.
        if (getTwoButtonLeft() != null) {
            getTwoButtonLeft().setText(hintLeftButtonText);
        }
        return this;
    }

    public WereWolfHintDialog setHintMessage(String hintMessage) {
        mTextView.setText(hintMessage);
        return this;
    }

    public WereWolfHintDialog setHintRightButtonText(String hintRightButtonText) {
        if (getTwoButtonRight() != null) {
            getTwoButtonRight().setText(hintRightButtonText);
        }
        return this;
    }

    public WereWolfHintDialog setHintTitle(String title) {
        setTitle(title);
        return this;
    }

    public WereWolfHintDialog setLeftOnClick(View.OnClickListener listener) {
        if (getTwoButtonLeft() != null) {
            // The listener is wrapped rather than set directly, so the counting gate applies; the
            // left button uses index 1 and the right index 0.
            getTwoButtonLeft().setOnClickListener(new WereWolfHintClickListener(this, listener, 1));
        }
        return this;
    }

    public WereWolfHintDialog setRightOnClick(View.OnClickListener listener) {
        if (getTwoButtonRight() != null) {
            getTwoButtonRight().setOnClickListener(new WereWolfHintClickListener(this, listener, 0));
        }
        return this;
    }
}
