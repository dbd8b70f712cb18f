/*
 * Tip dialog with a title, a message, an image, a replaceable content area and a sure/cancel
 * button pair, configured through chainable setters after construction. The constructor inflates
 * the layout, sizes the window and attaches the button and key listeners. Both button handlers and
 * the back-key handler just dismiss. The public static helpers at the end forward to those private
 * handlers so code outside the class can invoke them.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;

import unnamed.BasicTipDialogClickListener;
import unnamed.CommonHelper;
import unnamed.DialogKeyListener4;

public class BasicTipDialog extends SafeDialog {

    private Context mContext;

    private LinearLayout llContentViewContainer;

    private TextView tvTitle;
    private TextView tvMsg;
    private ImageView ivImage;

    private View btnSure;
    private View btnCancel;

    public BasicTipDialog(@NonNull Context context) {
        this(context, R.style.DarkDialog);
    }

    public BasicTipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    /**
     * initView must come first: it assigns btnSure and btnCancel, which initListener dereferences.
     */
    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        btnSure.setOnClickListener(new BasicTipDialogClickListener(this, 0));
        btnCancel.setOnClickListener(new BasicTipDialogClickListener(this, 1));
    }

    private void initView() {
        View view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_basic_tip, null, true, true);
        // The key listener is set on the inflated root view, which onDialogKey then serves through
        // handleDialogKey.
        view.setOnKeyListener(new DialogKeyListener4(this, 2));
        setContentView(view);

        llContentViewContainer = view.findViewById(R.id.ll_content_view_container);

        tvTitle = view.findViewById(R.id.tv_title);
        tvMsg = view.findViewById(R.id.tv_msg);
        ivImage = view.findViewById(R.id.iv_image);

        btnSure = view.findViewById(R.id.btn_sure);
        btnCancel = view.findViewById(R.id.btn_cancel);
    }

    private void initWindow() {
        int width = ScreenUtils.dip2px(300);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Same rule as the other dialogs but with 300: if dip2px(300) gives 900 on a 1080px
        // screen, 180 is not greater than 270, so the width becomes 1026.
        if ((ScreenUtils.screenWidth - width) > (int) (ScreenUtils.screenWidth * 0.25f)) {
            layoutParams.width = width;
        } else {
            layoutParams.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Clears the container before inflating the given layout into it. With a null parent, the
     * inflated root's own layout_ attributes are ignored.
     */
    public void changeContentView(int resID) {
        llContentViewContainer.removeAllViews();
        llContentViewContainer.addView(LayoutInflater.from(mContext).inflate(resID, null));
    }

    /**
     * The view must not already have a parent, or addView throws IllegalStateException.
     */
    public void changeContentView(View contentView) {
        llContentViewContainer.removeAllViews();
        llContentViewContainer.addView(contentView);
    }

    /**
     * An overload, not an override, of Dialog.setTitle, so a String argument fills tvTitle instead
     * of the window title. Like the other setters it returns this for chaining, e.g.
     * setTitle(t).setMsg(m).twoButton().
     */
    public BasicTipDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public BasicTipDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    public BasicTipDialog setImage(int resID) {
        ivImage.setImageResource(resID);
        return this;
    }

    public BasicTipDialog setImage(Bitmap bitmap) {
        ivImage.setImageBitmap(bitmap);
        return this;
    }

    /**
     * negative, positive and twoButton only toggle which buttons are visible; the listeners stay
     * attached either way.
     */
    public BasicTipDialog negative() {
        btnSure.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public BasicTipDialog positive() {
        btnSure.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
        return this;
    }

    public BasicTipDialog twoButton() {
        btnSure.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void release() {

    }

    //==============OnClick==================
    private void onSureClick(View v) {
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    //==============OnKey==================
    private boolean onDialogKey(View view, int keyCode, KeyEvent event) {
        // Back dismisses and is consumed. Other keys return false so default handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    //===============helper===============
    public static void handleCancelClick(BasicTipDialog dialog, View v) {
        dialog.onCancelClick(v);
    }

    /**
     * Despite its name, this forwards to the sure-button handler.
     */
    public static void handleSureCancelClick(BasicTipDialog dialog, View v) {
        dialog.onSureClick(v);
    }

    public static boolean handleDialogKey(BasicTipDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.onDialogKey(view, keyCode, event);
    }
}
