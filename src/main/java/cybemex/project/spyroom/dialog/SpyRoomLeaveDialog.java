/*
 * Shows a two-button confirm dialog with a title and message, where a caller may supply its own
 * confirm or cancel handler. Any button without a handler gets the shared listener class, which
 * calls the static access methods, and both of those simply dismiss. The title-and-message
 * constructors also make the dialog ignore Back and outside touches. negative can hide the cancel
 * button after construction.
 */
package cybemex.project.spyroom.dialog;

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
import unnamed.SpyRoomLeaveClickListener;

public class SpyRoomLeaveDialog extends SafeDialog {
    private Context mContext;

    private String title;
    private String msg;

    private TextView tvTitle;
    private TextView tvMsg;
    private View btnSure;
    private View btnCancel;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    public SpyRoomLeaveDialog(@NonNull Context context, String title, String msg, View.OnClickListener confirmClickListener) {
        // With no cancel handler, the cancel button falls back to just dismissing.
        this(context, title, msg, confirmClickListener, null);
    }

    public SpyRoomLeaveDialog(@NonNull Context context, String title, String msg, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {
        super(context, R.style.DarkDialog);
        mContext = context;
        this.title = title;
        this.msg = msg;
        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        init();
    }

    /**
     * Leaves title, message and both handlers null, so the text views get null text and both
     * buttons only dismiss. It does not turn off cancelling by Back or outside touch.
     */
    public SpyRoomLeaveDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    // Static entry points used by the click listener class.

    public static void accessHandleSureClicked(SpyRoomLeaveDialog dialog, View view) {
        dialog.handleSureClicked(view);
    }

    public static void accessHandleCancelClicked(SpyRoomLeaveDialog dialog, View view) {
        dialog.handleCancelClicked(view);
    }

    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        // A supplied listener replaces the default one, so that listener decides whether the
        // dialog is dismissed.
        btnSure.setOnClickListener(confirmClickListener == null ? new SpyRoomLeaveClickListener(this, 0) : confirmClickListener);
        btnCancel.setOnClickListener(cancelClickListener == null ?  new SpyRoomLeaveClickListener(this, 1) : cancelClickListener);
    }

    private void initView() {

        View inflate = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_spy_dialog_room_leave, null, true, true);

        setContentView(inflate);

        // 查找控件
        tvTitle = inflate.findViewById(R.id.tv_title);
        tvMsg = inflate.findViewById(R.id.tv_msg);
        btnSure = inflate.findViewById(R.id.btn_sure);
        btnCancel = inflate.findViewById(R.id.btn_cancel);

        // Set here because the texts are already stored when init runs from the constructor.
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }

    private void initWindow() {
        // 340dp is kept only when more than a quarter of the screen stays free. At 2x density that
        // is 680px: on a 1080px screen 400 > 270 keeps 680. On a 720px screen 40 > 180 fails,
        // giving 95%, which is 684px.
        final int dialogW = ScreenUtils.dpToPx(340);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (ScreenUtils.screenWidth - dialogW > (int) (ScreenUtils.screenWidth * 0.25f)) {
            lp.width = dialogW;
        } else {
            lp.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(lp);
    }

    private void handleCancelClicked(View v) {
        dismiss();
    }

    private void handleSureClicked(View v) {
        dismiss();
    }

    @Override
    public void release() {

    }


    /**
     * GONE frees the button's space in the layout, unlike INVISIBLE. btnCancel is found during
     * init, so this works at any point after construction.
     */
    public void negative(boolean show) {

        if(show){
            btnCancel.setVisibility(View.VISIBLE);
        }else{
            btnCancel.setVisibility(View.GONE);
        }

    }
}
