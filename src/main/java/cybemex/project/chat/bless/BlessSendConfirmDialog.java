/*
 * Shows a confirm dialog with a tip text and confirm and cancel buttons. The constructor sets the
 * layout, finds the views, gives both buttons a listener that only dismisses, and then sizes the
 * window. The setters return this so calls can be chained. setConfirm and setCancel replace a
 * button's listener with one that runs the given action and does not dismiss, while a null action
 * leaves the button as it was.
 */
package cybemex.project.chat.bless;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;

public class BlessSendConfirmDialog extends SafeDialog {

    private TextView tvTips;
    private Button btnConfirm;
    private Button btnCancel;

    public BlessSendConfirmDialog(@NonNull Context context) {
        super(context, R.style.DarkDialog);
        init();
    }

    private void init() {
        initView();
        initWindow();
    }

    private void initView() {
        setContentView(R.layout.layout_dialog_bless_send_confirm);

        tvTips = findViewById(R.id.tv_tips);

        btnConfirm = findViewById(R.id.btn_sure);

        btnCancel = findViewById(R.id.btn_cancel);

        btnConfirm.setOnClickListener(this::onConfirmClick);
        btnCancel.setOnClickListener(this::onCancelClick);

    }

    private void initWindow() {
        // Example: on a 1080 px screen, if 380 converts to 760 px the spare 320 exceeds 270 and
        // the width is 760; if it converts to 1140 px the spare is negative and the width is 1026.
        int maxWidth = ScreenUtils.dip2px((float) 380);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 屏幕余量足够时用固定宽度，否则占屏幕宽度的 95%
        if (ScreenUtils.screenWidth - maxWidth > ((int) (0.25f * ScreenUtils.screenWidth))) {
            lp.width = maxWidth;
        } else {
            lp.width = (int) (0.95f * ScreenUtils.screenWidth);
        }
        getWindow().setAttributes(lp);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public BlessSendConfirmDialog setTips(@StringRes int resId) {
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(resId);
        return this;
    }

    public BlessSendConfirmDialog setTips(String tips) {
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(tips);
        return this;
    }

    /**
     * A null action returns early, keeping the default text and the dismiss-only listener.
     */
    public BlessSendConfirmDialog setConfirm(@StringRes int resId, Runnable action) {
        if (action == null) {
            return this;
        }
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setText(resId);
        // This listener replaces the dismiss-only one, so the dialog stays open unless the action
        // closes it.
        View.OnClickListener listener = view -> runConfirmAction(action, view);
        btnConfirm.setOnClickListener(listener);
        return this;
    }

    public BlessSendConfirmDialog setCancel(@StringRes int resId, Runnable action) {
        if (action == null) {
            return this;
        }
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText(resId);
        View.OnClickListener listener = view -> runCancelAction(action, view);
        btnCancel.setOnClickListener(listener);
        return this;
    }

    public static void runCancelAction(Runnable action, View view) {
        action.run();
    }

    public static void runConfirmAction(Runnable action, View view) {
        action.run();
    }


    @Override
    public void release() {

    }
}
