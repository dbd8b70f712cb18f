/*
 * Non-cancelable dark dialog about the floating-window permission, built from a fixed layout with
 * confirm and cancel buttons. Construction inflates the view, sizes the window and wires the
 * buttons. A confirm listener passed in replaces the default dismiss, so that listener must
 * dismiss the dialog itself.
 */
package cybemex.project.common.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;

import unnamed.CommonHelper;

public class FloatWindowPermissionDialog extends SafeDialog {
    
    private Context mContext;
    private View btnSure;
    private View btnCancel;
    private View.OnClickListener confirmClickListener;
    
    
    public FloatWindowPermissionDialog(@NonNull Context context, View.OnClickListener mClickListener) {
        super(context, R.style.DarkDialog);
        mContext = context;
        confirmClickListener = mClickListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }
    
    @Override
    public void release() {
    
    }
    
    /**
     * initView must run first, because initListener uses the buttons that initView looks up.
     */
    private void init() {
        initView();
        initWindow();
        initListener();
    }
    
    private void initListener() {
        btnSure.setOnClickListener((confirmClickListener == null) ? this::handleSureClick : confirmClickListener);
        btnCancel.setOnClickListener(this::handleCancelClick);
    }
    
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = CommonHelper.inflateView(inflater, R.layout.layout_dialog_float_window_permission, null, true, true);
        setContentView(view);
        btnSure = view.findViewById(R.id.btn_sure);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setBackgroundResource(R.drawable.voice_pop_cancel_up);
        btnSure.setBackgroundResource(R.drawable.voice_sure_bg);
    }
    
    /**
     * On a 1080 px wide screen where 340 dp is 1020 px, the spare 60 px is not above the 270 px
     * limit, so the width becomes 1026 px. On a 1440 px screen the spare 420 px exceeds 360 px, so
     * the width stays 1020 px.
     */
    private void initWindow() {
        int width = ScreenUtils.dpToPx(340.0f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int maxWidth = (int) (ScreenUtils.screenWidth * 0.25f);
        if (ScreenUtils.screenWidth - width > maxWidth) {
            lp.width = width;
        } else {
            lp.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(lp);
    }
    
    public void handleSureClick(View view) {
        dismiss();
    }
    
    public void handleCancelClick(View view) {
        dismiss();
    }
}
