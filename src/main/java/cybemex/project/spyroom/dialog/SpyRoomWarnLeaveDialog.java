/*
 * A hint dialog built on SpyRoomBaseDialog that shows a message and two buttons whose clicks can
 * be blocked while the base dialog reports it is counting. The full constructor sets the text,
 * wraps the caller's listeners, disables any button not allowed during counting, and registers
 * resetButtonStyles to re-enable both buttons when the countdown finishes. Each click wrapper
 * checks isCounting and its enable flag before passing the click to the caller's listener. The
 * setters return this so calls can be chained.
 */
package cybemex.project.spyroom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;

public class SpyRoomWarnLeaveDialog extends SpyRoomBaseDialog {

    /**
     * Read on every click by handleLeftClick and handleRightClick. Changing them after
     * construction changes click gating, but not the disabled state set in the constructor.
     */
    private boolean enableRightWhenCounting;
    private boolean enableLeftWhenCounting;

    private TextView mTextView;

    public SpyRoomWarnLeaveDialog(@NonNull Context context) {
        super(context);
        View inflate = View.inflate(context, R.layout.layout_spy_dialog_room_hint, null);
        mTextView = inflate.findViewById(R.id.tv_spy_room_warn_leave_hint);
        setDialogContentView(inflate);
        setButtonType(1);
    }

    public SpyRoomWarnLeaveDialog(@NonNull Context context, String title, String leaveHint, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        // Short form: the left (cancel) button works during the countdown, and the right (sure)
        // button does not.
        this(context, title, leaveHint, sureListener, cancelListener, true, false);
    }

    public SpyRoomWarnLeaveDialog(@NonNull Context context, String title, String leaveHint, View.OnClickListener sureListener, View.OnClickListener cancelListener, boolean enableLeftWhenCounting, boolean enableRightWhenCounting) {
        this(context);
        setTitle(title);
        setHintMessage(leaveHint);
        setEnableLeftWhenCounting(enableLeftWhenCounting);
        setEnableRightWhenCounting(enableRightWhenCounting);
        // The dialog stays open when the countdown ends, so the user still has to choose a button.
        setDismissWhenFinish(false);
        setLeftOnClick(cancelListener);
        setRightOnClick(sureListener);
        // The background set here is the same one resetButtonStyles uses, so only the enabled
        // state changes when counting ends. Click gating in handleRightClick is a second guard.
        if (!enableRightWhenCounting) {
            View right = getTwoButtonRight();
            right.setBackgroundResource(R.drawable.drawable_common_f29d38_5dp);
            right.setEnabled(false);
        }
        if (!enableLeftWhenCounting) {
            View left = getTwoButtonLeft();
            left.setBackgroundResource(R.drawable.drawable_common_ffffff_5dp);
            left.setEnabled(false);
        }
        // When the countdown ends, both buttons are re-enabled whatever the enable flags say.
        setCountDownFinish(this::resetButtonStyles);
    }

    public SpyRoomWarnLeaveDialog setEnableRightWhenCounting(boolean enable) {
        this.enableRightWhenCounting = enable;
        return this;
    }

    public SpyRoomWarnLeaveDialog setEnableLeftWhenCounting(boolean enable) {
        this.enableLeftWhenCounting = enable;
        return this;
    }

    public SpyRoomWarnLeaveDialog setHintDismissWhenFinish(boolean isDismiss) {
        setDismissWhenFinish(isDismiss);
        return this;
    }

    public SpyRoomWarnLeaveDialog setHintTitle(String title) {
        setTitle(title);
        return this;
    }

    public SpyRoomWarnLeaveDialog setHintMessage(String message) {
        mTextView.setText(message);
        return this;
    }

    public SpyRoomWarnLeaveDialog setDismissWhenCountDownFinish(boolean dismiss) {
        setDismissWhenFinish(dismiss);
        return this;
    }

    public SpyRoomWarnLeaveDialog setHintButtonType(int buttonType) {
        setButtonType(buttonType);
        return this;
    }

    public SpyRoomWarnLeaveDialog setHintLeftButtonText(String leftString) {
        if (getTwoButtonLeft() != null) {
            getTwoButtonLeft().setText(leftString);
        }
        return this;
    }

    public SpyRoomWarnLeaveDialog setHintRightButtonText(String rightString) {
        if (getTwoButtonRight() != null) {
            getTwoButtonRight().setText(rightString);
        }
        return this;
    }

    public SpyRoomWarnLeaveDialog setLeftOnClick(View.OnClickListener leftClick) {
        View leftView = getTwoButtonLeft();
        if (leftView == null) return this;
        // The caller's listener is wrapped so that gating applies. A null listener still installs
        // a wrapper, which then does nothing.
        leftView.setOnClickListener(v -> handleLeftClick(leftClick, v));
        return this;
    }

    public SpyRoomWarnLeaveDialog setRightOnClick(View.OnClickListener rightClick) {
        View rightView = getTwoButtonRight();
        if (rightView == null) return this;
        rightView.setOnClickListener(v -> handleRightClick(rightClick, v));
        return this;
    }

    /**
     * Goes to the same base hook that the full constructor uses for resetButtonStyles.
     */
    public SpyRoomWarnLeaveDialog setActionWhenCountDownFinish(Runnable r) {
        setCountDownFinish(r);
        return this;
    }

    private void handleLeftClick(View.OnClickListener client, View view) {
        // A click is dropped only while counting and when its flag is false. After counting, every
        // click is forwarded.
        if (isCounting() && !enableLeftWhenCounting) {
            return;
        }
        if (client != null) {
            client.onClick(view);
        }
    }

    private void handleRightClick(View.OnClickListener client, View view) {
        if (isCounting() && !enableRightWhenCounting) {
            return;
        }
        if (client != null) {
            client.onClick(view);
        }
    }

    /**
     * Enables both buttons and restores their normal backgrounds; the full constructor runs this
     * when the countdown finishes.
     */
    public void resetButtonStyles() {
        View rightButton = getTwoButtonRight();
        rightButton.setBackgroundResource(R.drawable.drawable_common_f29d38_5dp);
        rightButton.setEnabled(true);
        View leftView = getTwoButtonLeft();
        leftView.setBackgroundResource(R.drawable.drawable_common_ffffff_5dp);
        leftView.setEnabled(true);
    }
}
