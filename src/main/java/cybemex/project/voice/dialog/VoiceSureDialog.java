/*
 * Builds a confirmation dialog with a tip text and sure/cancel buttons, and inflates its layout
 * and sizes its window in the constructor. The static perform methods are the entry points into
 * the private click and key handlers. A sure or cancel click notifies the matching optional
 * listener and then dismisses. The back key dismisses without notifying either listener.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;

import unnamed.VoiceSureDialogClickListener;
import unnamed.CommonHelper;
import unnamed.DialogKeyListener2;

/**
 * 一般的弹窗
 */
public class VoiceSureDialog extends SafeDialog {

    private TextView tvTip;
    private View btnSure;
    private View btnCancel;
    private OnSureListener onSureListener;
    private OnCancelListener onCancelListener;
    /**
     * Kept so that initView can build its LayoutInflater, and assigned in the constructor before
     * init() runs.
     */
    private Context mContext;

    public VoiceSureDialog(@NonNull Context context) {
        this(context, R.style.radius_dialog);
    }

    public VoiceSureDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Runs only after mContext is set, because initView inflates through it.
        init();
    }

    @Override
    public void release() {

    }

    /**
     * Order matters: initView must run first, because initWindow changes the window after
     * setContentView and initListener needs btnSure and btnCancel already found.
     */
    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        btnSure.setOnClickListener(new VoiceSureDialogClickListener(this, 0));
        btnCancel.setOnClickListener(new VoiceSureDialogClickListener(this, 1));
    }

    private void initView() {
        View view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_sure_dialog, null, true, true);
        // The key listener sits on the root content view, so key events reach handleKey through
        // this listener rather than through the dialog's own back handling.
        view.setOnKeyListener(new DialogKeyListener2(this, 16));
        setContentView(view);
        tvTip = view.findViewById(R.id.tv_tip);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnSure = view.findViewById(com.R.id.btn_sure);
    }

    private void initWindow() {
        // The preferred width is the 380 value converted through ScreenUtils.dip2px; it is used
        // only when it leaves more than a quarter of the screen free.
        int width = ScreenUtils.dip2px(380f);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Example: with a screen width of 1080 and a converted width of 1140, 1080 - 1140 = -60 is
        // not above 270, so the width becomes 1026 (95%). With a screen width of 2560, 1420 is
        // above 640, so 1140 is kept.
        if (ScreenUtils.screenWidth - width > (int) (ScreenUtils.screenWidth * 0.25f)) {
            layoutParams.width = width;
        } else {
            layoutParams.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(layoutParams);
    }

    // Entry points used by the listener classes
    public static void performSureClick(VoiceSureDialog dialog, View view) {
        dialog.handleSureClick(view);
    }

    public static void performCancelClick(VoiceSureDialog dialog, View view) {
        dialog.handleCancelClick(view);
    }

    public static boolean performKey(VoiceSureDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.handleKey(view, keyCode, event);
    }

    private void handleSureClick(View v) {
        if (onSureListener != null) {
            onSureListener.onSure();
        }
        // Dismisses whether or not a listener was set, and only after the listener has run.
        dismiss();
    }

    private void handleCancelClick(View v) {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
        dismiss();
    }

    /**
     * Returns true only for KEYCODE_BACK, marking it consumed after the dismiss; every other key
     * returns false so it is handled elsewhere.
     */
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                return true;
        }
        return false;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public void setOnSureListener(OnSureListener listener) {
        onSureListener = listener;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one hides the tip view instead of
     * showing empty text.
     */
    public void setTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(tip);
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }

    public interface OnSureListener {
        void onSure();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
