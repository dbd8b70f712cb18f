/*
 * Shows a non-cancellable tips dialog with a message, a confirm button and a cancel button; its
 * title view is always hidden. Construction inflates the layout, sizes the window and attaches
 * button listeners, in that order. A button with no listener from the caller just dismisses the
 * dialog. setConfirmClickListener swaps the confirm action later, and negative shows or hides the
 * cancel button.
 */
package cybemex.project.fmroom.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;

import unnamed.CommonHelper;

// 友情提示
public class FMTipsDialog extends SafeDialog {

    private Context mContext;

    private View.OnClickListener confirmClickListener;

    private View.OnClickListener cancelClickListener;

    private String title;
    private String msg;

    //标题
    private TextView tvTitle;
    //内容
    private TextView tvMsg;
    //确定按钮
    private View btnSure;

    private View btnCancel;

    public FMTipsDialog(@NonNull Context context, String title, String message) {
        this(context, title, message, null);
    }


    public FMTipsDialog(@NonNull Context context, String title, String message, View.OnClickListener confirmClickListener) {
        this(context, title, message, confirmClickListener, null, false);
    }


    public FMTipsDialog(@NonNull Context context, String title, String message, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener, boolean isEndGame) {
        super(context, R.style.DarkDialog);
        mContext = context;
        this.title = title;
        this.msg = message;
        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Leaves the title, message and both listeners null, so both buttons only dismiss the dialog
     * until a listener is set.
     */
    public FMTipsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    /**
     * initListener and initWindow act on the view and buttons that initView sets up, so initView
     * has to run first.
     */
    private void init() {
        initView();
        initWindow();
        initListener();
    }

    public void negative(boolean enable) {
        if (enable) {
            this.btnCancel.setVisibility(View.VISIBLE);
        } else {
            this.btnCancel.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // A null listener falls back to dismissOnConfirm or dismissOnCancel, so each button always
        // has an action.
        btnSure.setOnClickListener(this.confirmClickListener == null ? this::dismissOnConfirm : confirmClickListener);
        btnCancel.setOnClickListener(this.cancelClickListener == null ? this::dismissOnCancel : cancelClickListener);
    }

    private void initView() {
        View view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_fm_dialog_tips, null, true, true);
        setContentView(view);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMsg = view.findViewById(R.id.tv_msg);
        btnSure = view.findViewById(R.id.btn_sure);
        btnCancel = view.findViewById(R.id.btn_cancel);
        // The title text is still set below but is never shown.
        tvTitle.setVisibility(View.GONE);
        tvTitle.setText(this.title);
        tvMsg.setText(this.msg);
    }

    private void initWindow() {
        int widthPx = ScreenUtils.dip2px(340.0F);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int screenWidth = ScreenUtils.screenWidth;
        // Uses 340 dp only if that leaves more than a quarter of the screen free, otherwise 95% of
        // the screen width. For example, if dip2px gives 1020 on a 1080 px screen, 60 is not more
        // than 270, so the width becomes 1026.
        if (screenWidth - widthPx > (int) (0.25f * screenWidth)) {
            layoutParams.width = widthPx;
        } else {
            layoutParams.width = (int) ((float) screenWidth * 0.95f);
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void release() {

    }

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        // Reattaches both buttons, so a null argument brings back the default dismiss on confirm,
        // and the cancel button's listener is set again too.
        initListener();
    }

    public void dismissOnConfirm(View view) {
        dismiss();
    }

    public void dismissOnCancel(View view) {
        dismiss();
    }
}
