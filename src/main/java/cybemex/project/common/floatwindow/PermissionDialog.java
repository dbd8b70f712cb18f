/*
 * Non-cancelable dark dialog showing a caller-supplied permission message with confirm and cancel
 * buttons. Its construction order and width rule match the floating-window permission dialog,
 * though it keeps the layout's own button backgrounds. A confirm listener passed in replaces the
 * default dismiss, and cancel always dismisses.
 */
package cybemex.project.common.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;

import unnamed.CommonHelper;

public class PermissionDialog extends SafeDialog {
    
    private Context mContext;
    private View btnSure;
    private View btnCancel;
    private View.OnClickListener confirmClickListener;
    
    public PermissionDialog(@NonNull Context context, String tipMessage, View.OnClickListener confirmClickListener) {
        super(context, R.style.DarkDialog);
        this.mContext = context;
        this.confirmClickListener = confirmClickListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init(tipMessage);
    }
    
    @Override
    public void release() {
    
    }
    
    private void init(String tipMessage) {
        initView(tipMessage);
        initWindow();
        initListener();
    }
    
    private void initListener() {
        btnSure.setOnClickListener(confirmClickListener == null ? this::handleSureClick : confirmClickListener);
        btnCancel.setOnClickListener(this::handleCancelClick);
    }
    
    /**
     * tipMessage is written into tv_msg as given, before the buttons are looked up for
     * initListener.
     */
    private void initView(String tipMessage) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = CommonHelper.inflateView(inflater, R.layout.layout_dialog_permission, null, true, true);
        setContentView(view);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_msg);
        tvMessage.setText(tipMessage);
        btnSure = view.findViewById(R.id.btn_sure);
        btnCancel = view.findViewById(R.id.btn_cancel);
    }
    
    /**
     * The fixed 340 dp width is used only when more than a quarter of the screen width would
     * remain beside it; otherwise the width is 95% of the screen.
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
    
    /**
     * Used only when no confirm listener was supplied.
     */
    private void handleSureClick(View view) {
        dismiss();
    }
    
    private void handleCancelClick(View view) {
        dismiss();
    }
}
