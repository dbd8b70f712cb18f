/*
 * Shows a modal title-and-message dialog with confirm and cancel buttons. Construction inflates
 * the layout and fills the texts, sizes the window, and then wires the buttons. The main
 * constructors make it non-cancellable. A button with no supplied listener gets a
 * MusicRoomOverClickListener, kind 0 for confirm and 1 for cancel, and onConfirmClick and
 * onCancelClick just dismiss. A supplied listener replaces that default, so the dialog closes only
 * if that listener closes it.
 */
package cybemex.project.music.musiccompany.dialog;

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
import unnamed.MusicRoomOverClickListener;

public class MusicRoomOverDialog extends SafeDialog {

    private TextView tvTitle;
    private TextView tvMsg;
    private View btnSure;
    private View btnCancel;
    private Context mContext;

    private String title;
    private String msg;

    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    /**
     * Both listeners are null, so each button gets its default listener.
     */
    public MusicRoomOverDialog(@NonNull Context context, String title, String msg) {
        this(context, title, msg, null, null);
    }

    public MusicRoomOverDialog(@NonNull Context context, String title, String msg, View.OnClickListener confirmClickListener) {
        this(context, title, msg, confirmClickListener, null);
    }

    /**
     * Fields must be assigned before init, because initView reads title and msg and initListener
     * reads the listeners. Back presses and outside touches cannot close the dialog.
     */
    public MusicRoomOverDialog(@NonNull Context context, String title, String msg, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {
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
     * Leaves title, msg and both listeners null, so the texts are set to null and both buttons get
     * the default listeners. Cancelability stays at the dialog default.
     */
    public MusicRoomOverDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    // Entry points used by the default click listeners
    public static void dispatchCancelClick(MusicRoomOverDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    public static void dispatchConfirmClick(MusicRoomOverDialog dialog, View view) {
        dialog.onConfirmClick(view);
    }

    /**
     * initView must run first, because it finds btnSure and btnCancel, which initListener
     * dereferences.
     */
    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {

        btnSure.setOnClickListener(confirmClickListener == null ? new MusicRoomOverClickListener(this,0) : confirmClickListener);

        btnCancel.setOnClickListener(cancelClickListener == null ? new MusicRoomOverClickListener(this,1) : cancelClickListener);


    }

    private void initView() {
        View contentView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_music_dialog_over, null, true, true);
        setContentView(contentView);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        btnSure = (View) contentView.findViewById(R.id.btn_sure);
        btnCancel = (View) contentView.findViewById(R.id.btn_cancel);
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }

    /**
     * Uses 340dp when that leaves more than a quarter of the screen free, otherwise 95% of the
     * width. On a 1080px screen where 340dp is 1020px, 60 is less than 270, so the width becomes
     * 1026px.
     */
    private void initWindow() {
        int pixel = ScreenUtils.dip2px(340.f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (ScreenUtils.screenWidth - pixel > ScreenUtils.screenWidth * 0.25f) {
            lp.width = pixel;
        } else {
            lp.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(lp);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void release() {
    }

    /**
     * Re-runs initListener so the new listener is installed at once; the cancel button is rewired
     * at the same time.
     */
    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        initListener();
    }

    /**
     * GONE also removes the button's layout space, so the remaining button can take its place.
     */
    public void negative(boolean show) {
        if (show) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
    }


}
