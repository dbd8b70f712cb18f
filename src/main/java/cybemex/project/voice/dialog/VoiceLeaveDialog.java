/*
 * Shows a modal dialog with a title, a message and confirm and cancel buttons. It inflates its
 * layout, sizes its window and wires the buttons, all inside the constructor. Every constructor
 * ends in init, which fills in the views, sizes the window and then attaches listeners. A button
 * with no caller-supplied listener dismisses the dialog. setConfirmClickListener can swap the
 * confirm handler after construction, and negative can hide the cancel button.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;

import unnamed.CommonHelper;

public class VoiceLeaveDialog extends SafeDialog {
    private Context mContext;

    private String title;
    private String msg;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    private TextView tvTitle;
    private TextView tvMsg;
    private View btnSure;
    private View btnCancel;

    public VoiceLeaveDialog(@NonNull Context context, String title, String msg) {
        this(context, title, msg, null, null, false);
    }

    /**
     * initView must run first, because initWindow needs the content view set and initListener
     * dereferences btnSure and btnCancel, which only initView assigns.
     */
    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        // A supplied listener replaces the default dismissal entirely, so a caller's handler has
        // to call dismiss itself if the dialog should close.
        btnSure.setOnClickListener(confirmClickListener == null ? v -> onConfirmClick(v) : confirmClickListener);
        btnCancel.setOnClickListener(cancelClickListener == null ? v -> onCancelClick(v) : cancelClickListener);
    }

    private void initView() {
        View rootView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_leave, null, true, true);
        setContentView(rootView);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvMsg = rootView.findViewById(R.id.tv_msg);
        btnSure = rootView.findViewById(R.id.btn_sure);
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }


    /**
     * The fixed width is used only when it leaves more than a quarter of the screen free; e.g.
     * screenWidth 1080 and dialogWidth 1020 leave 60, not above 270, so the width becomes 1026
     * (95% of 1080).
     */
    private void initWindow() {
        int dialogWidth = ScreenUtils.dip2px(340.0F);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (ScreenUtils.screenWidth - dialogWidth > (int) (ScreenUtils.screenWidth * 0.25f)) {
            lp.width = dialogWidth;
        } else {
            lp.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(lp);
    }

    private void onConfirmClick(View v) {
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public void release() {

    }

    /**
     * GONE removes the cancel button from the layout entirely rather than leaving an empty gap;
     * valid only after init has found the button.
     */
    public void negative(boolean negative) {
        if (negative) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
    }


    /**
     * Re-running initListener rebinds the already inflated buttons; passing null restores the
     * default dismiss behaviour for confirm.
     */
    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        initListener();
    }

    public VoiceLeaveDialog(@NonNull Context context, String title, String msg, View.OnClickListener confirmClickListener) {
        this(context, title, msg, confirmClickListener, null, false);
    }

    /**
     * Back presses and outside touches are disabled before init, so with the default handlers the
     * dialog closes only through its two buttons.
     */
    public VoiceLeaveDialog(@NonNull Context context, String title, String msg, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener, boolean outsideCancel) {
        super(context, R.style.DarkDialog);
        this.mContext = context;
        this.title = title;
        this.msg = msg;
        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Title, message and both listeners stay null here, and cancelling is not switched off, unlike
     * the other constructors.
     */
    public VoiceLeaveDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }
}
