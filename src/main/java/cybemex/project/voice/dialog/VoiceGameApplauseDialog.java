/*
 * Asks the user to confirm an applause action in a voice game, and reports a confirm through an
 * optional OnOkClickedListener. The constructor inflates the layout, sizes the window and wires
 * both buttons, and clicks and key events come back through the static dispatch methods. Confirm
 * notifies the listener and then closes, while cancel and the back key only close.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;

import unnamed.CommonHelper;
import unnamed.DialogKeyListener2;
import unnamed.VoiceGameApplauseClickListener;

public class VoiceGameApplauseDialog extends SafeDialog implements Destroyable {

    private View btnSure;
    private View btnCancel;

    /**
     * Optional. When it is null, confirming only closes the dialog.
     */
    private OnOkClickedListener onOkClickedListener;
    private Context mContext;

    /**
     * Uses the radius_dialog theme rather than DarkDialog.
     */
    public VoiceGameApplauseDialog(@NonNull Context context) {
        this(context, R.style.radius_dialog);
    }

    /**
     * Both constructors reach this one, so any theme passed here still gets fully built and wired
     * views.
     */
    public VoiceGameApplauseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.init();
    }

    // Entry points used by the generated listener classes.
    public static void dispatchSureClick(VoiceGameApplauseDialog dialog, View view) {
        dialog.onSureClick(view);
    }

    public static boolean dispatchKey(VoiceGameApplauseDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.handleKeyDown(view, keyCode, event);
    }

    public static void dispatchCancelClick(VoiceGameApplauseDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        btnSure.setOnClickListener(new VoiceGameApplauseClickListener(this, 0));
        btnCancel.setOnClickListener(new VoiceGameApplauseClickListener(this, 1));
    }

    private void initView() {
        View v = CommonHelper.inflate(LayoutInflater.from(mContext), R.layout.layout_dialog_voice_applause, null, true, true);
        v.setOnKeyListener(new DialogKeyListener2(this, 6));
        setContentView(v);
        btnSure = v.findViewById(R.id.btn_sure);
        btnCancel = v.findViewById(R.id.btn_cancel);
    }

    /**
     * Uses the same width rule as the other voice prompts, but based on dip2px(380), and sets no
     * gravity or offset, so the window keeps the theme's placement. If dip2px(380) gives 1140 on a
     * 1440 px screen, 300 is not more than 360, so the width becomes 1368.
     */
    private void initWindow() {
        int dialogWidth = ScreenUtils.dip2px(380);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = ScreenUtils.screenWidth;
        boolean wideEnough = screenWidth - dialogWidth > ((int) (((float) screenWidth) * 0.25f));
        if (wideEnough) {
            lp.width = dialogWidth;
        } else {
            lp.width = (int) (((float) screenWidth) * 0.95f);
        }
        dialogWindow.setAttributes(lp);
    }

    private void onSureClick(View v) {
        if (onOkClickedListener != null) {
            // The listener runs before dismiss, while the dialog is still showing.
            onOkClickedListener.onOkClicked();
        }
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private boolean handleKeyDown(View v, int keyCode, KeyEvent event) {
        boolean b = false;
        // Only KEYCODE_BACK is consumed. It dismisses without notifying the listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            b = true;
        }

        return b;
    }

    /**
     * May be set at any time after construction, because it is read only when confirm is clicked.
     */
    public void setOnOkClickedListener(OnOkClickedListener onOkClickedListener) {
        this.onOkClickedListener = onOkClickedListener;
    }

    public interface OnOkClickedListener {
        void onOkClicked();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void release() {

    }
}
