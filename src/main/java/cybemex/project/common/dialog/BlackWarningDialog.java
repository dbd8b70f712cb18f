/*
 * Shows a cancelable dark warning dialog with a message and two buttons, sized against the screen
 * width. Only the cancel button is wired here, and it dismisses the dialog. The sure button is
 * exposed through getSureButton so the caller can attach the confirm action.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.view.ScreenUtils;

import unnamed.ClickDispatcher3;
import unnamed.CommonHelper;

public class BlackWarningDialog extends SafeDialog {

    private Context mContext;

    private View btnSure;
    private View btnCancel;

    public BlackWarningDialog(@NonNull Context context, String msg) {
        super(context, R.style.DarkDialog);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        init(msg);
    }

    private void init(String str) {
        initView(str);
        initWindow();
    }

    private void initView(String msg) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = CommonHelper.inflateView(inflater, R.layout.layout_dialog_warning, null, true, true);
        setContentView(view);
        TextView msgView = view.findViewById(R.id.tv_msg);
        msgView.setText(msg);
        btnSure = view.findViewById(R.id.btn_sure);
        btnCancel = view.findViewById(R.id.btn_cancel);
        // The sure button gets no listener here.
        btnCancel.setOnClickListener(new ClickDispatcher3(this, 10));
    }

    private void initWindow() {
        // The same rule as the friend dialog, with a 340dp target. With dip2px(340) = 1020 px, a
        // 1920 px screen keeps 1020. A 1280 px screen leaves 260, which is not over 320, so it
        // gets 95%, that is 1216 px.
        int width = ScreenUtils.dip2px(340.0F);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (ScreenUtils.screenWidth - width > (int) (0.25F * ScreenUtils.screenWidth)) {
            params.width = width;
        } else {
            params.width = (int) (0.95F * ScreenUtils.screenWidth);
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void release() {

    }

    /**
     * Clicking this view does nothing until the caller sets a listener on it.
     */
    public View getSureButton() {
        return btnSure;
    }

    private void cancelClick(View view) {
        dismiss();
    }

    // Entry point used by the cancel button's click listener.
    public static void onCancelClick(BlackWarningDialog dialog, View view) {
        dialog.cancelClick(view);
    }

}
