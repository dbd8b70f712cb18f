/*
 * Shows a message with configurable buttons, and each setter returns this so calls can be chained.
 * The click wrappers check the base dialog's countdown and ignore a tap on either side unless that
 * side's enable flag is set. The flags are read at tap time, so they can be set before or after
 * the listeners. The full constructor disables a button that is off during the countdown and turns
 * both back on when the countdown ends.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.AppResources;

public class WereWolfHintDialog extends WereWolfBaseDialog {

    private TextView mTextView;

    /**
     * False by default, so left taps are ignored while the countdown runs until this is set to
     * true.
     */
    private boolean enableLeftWhenCounting;

    private boolean enableRightWhenCounting;

    public WereWolfHintDialog(@NonNull Context context) {
        super(context);

        View view = View.inflate(context, AppResources.layout.layout_werewolf_dialog_hint, null);
        mTextView = view.findViewById(AppResources.id.id_werewolf_dialog_hint_message);

        setDialogContentView(view);
        setButtonType(1);

    }

    public WereWolfHintDialog setHintTitle(String title) {
        this.setTitle(title);
        return this;
    }


    public WereWolfHintDialog setHintMessage(String message) {
        mTextView.setText(message);
        return this;
    }

    public WereWolfHintDialog setHintButtonType(int type) {
        this.setButtonType(type);
        return this;
    }

    public WereWolfHintDialog setHintLeftButtonText(String text) {
        // Does nothing when the base dialog provides no left button, so the text is silently
        // dropped.
        if (getTwoButtonLeft() != null) {
            getTwoButtonLeft().setText(text);
        }

        return this;
    }

    public WereWolfHintDialog setHintRightButtonText(String text) {
        if (getTwoButtonRight() != null) {
            getTwoButtonRight().setText(text);
        }
        return this;
    }


    public WereWolfHintDialog setLeftOnClick(View.OnClickListener listener) {
        if (getTwoButtonLeft() != null) {
            // Wraps the listener so the countdown check runs first; with a null listener, taps are
            // taken and nothing happens.
            getTwoButtonLeft().setOnClickListener((v) -> {
                if (isCounting() && !enableLeftWhenCounting) {
                    return;
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
        return this;
    }

    public WereWolfHintDialog setRightOnClick(View.OnClickListener listener) {
        if (getTwoButtonRight() != null) {
            getTwoButtonRight().setOnClickListener((v) -> {
                // Same rule as the left side, but controlled by its own flag, so the two sides can
                // differ during a countdown.
                if (isCounting() && !enableRightWhenCounting) {
                    return;
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
        return this;
    }

    public WereWolfHintDialog setDismissWhenCountDownFinish(boolean dismiss) {
        setDismissWhenFinish(dismiss);
        return this;
    }

    public WereWolfHintDialog setEnableLeftWhenCounting(boolean enable) {
        this.enableLeftWhenCounting = enable;
        return this;
    }

    public WereWolfHintDialog setEnableRightWhenCounting(boolean enable) {
        this.enableRightWhenCounting = enable;
        return this;
    }


    public WereWolfHintDialog setHintDismissWhenFinish(boolean dismiss) {
        this.setDismissWhenFinish(dismiss);
        return this;
    }

    public WereWolfHintDialog setActionWhenCountDownFinish(Runnable runnable) {
        this.setCountDownFinish(runnable);
        return this;
    }

    public WereWolfHintDialog(@NonNull Context context, String title, String message, View.OnClickListener leftClick, View.OnClickListener rightClick, boolean enableLeft, boolean enableRight) {
        this(context);
        this.setTitle(title);
        this.setHintMessage(message);
        this.setEnableLeftWhenCounting(enableLeft);
        this.setEnableRightWhenCounting(enableRight);
        // Keeps the dialog open after the countdown, so the buttons re-enabled below stay usable.
        this.setDismissWhenFinish(false);
        this.setLeftOnClick(rightClick);
        this.setRightOnClick(leftClick);
        // A side that is off during the countdown gets the pressed drawable and setEnabled(false),
        // which blocks taps at the view itself whatever its enable flag says.
        if (!enableRight) {
            getTwoButtonRight().setBackgroundResource(AppResources.drawable.drawable_werewolf_confirm_button_press);
            getTwoButtonRight().setEnabled(false);
        }

        if (!enableLeft) {
            getTwoButtonLeft().setBackgroundResource(AppResources.drawable.drawable_werewolf_cancel_button_press);
            getTwoButtonLeft().setEnabled(false);
        }

        // When the countdown ends, both buttons get their normal drawables back and are enabled,
        // whatever enableLeft and enableRight were.
        setCountDownFinish(() -> {
            getTwoButtonRight().setBackgroundResource(AppResources.drawable.drawable_werewolf_confirm_button);
            getTwoButtonRight().setEnabled(true);
            getTwoButtonLeft().setBackgroundResource(AppResources.drawable.drawable_werewolf_cancel_button);
            getTwoButtonLeft().setEnabled(true);
        });
    }

    public WereWolfHintDialog(@NonNull Context context, String title, String message, View.OnClickListener leftClick, View.OnClickListener rightClick) {
        // Left taps work during the countdown; the right button stays greyed out and disabled
        // until the countdown finishes.
        this(context, title, message, leftClick, rightClick, true, false);
    }


}
