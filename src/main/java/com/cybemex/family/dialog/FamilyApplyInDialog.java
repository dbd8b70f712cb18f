/*
 * Shows a dialog in which the user writes a reason for asking to join a family, with the family's
 * image and level shown above the input. The constructor builds the view, sizes the window and
 * then wires the buttons. Confirm passes a trimmed reason of 10 to 100 characters to the
 * registered OnSureListener and closes the dialog. Cancel and the back key only close it.
 */
package com.cybemex.family.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.MessageUtils;

import unnamed.CommonHelper;

public class FamilyApplyInDialog extends SafeDialog {

    private EditText etInput;
    private View tvCancel;
    private View tvSure;
    private Context mContext;
    private String mImage;
    private String mLevel;
    private ImageView ivFamilyImage;
    private TextView tvFamilyLevel;

    private OnSureListener listener;

    /**
     * The image and level are read only by initView. initView must run before initListener,
     * because the click handlers are attached to views that initView looks up.
     */
    public FamilyApplyInDialog(@NonNull Context context, String image, String level) {
        super(context, R.style.DarkDialogAllowDismiss);
        this.mContext = context;
        this.mImage = image;
        this.mLevel = level;
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        tvCancel.setOnClickListener(v -> dismiss());
        tvSure.setOnClickListener(v -> {
            String reason = etInput.getEditableText().toString().trim();
            // Length is counted after trimming, so "  too short  " counts 9 and is rejected: a
            // hint toast appears and the dialog stays open. A length of exactly 10 or exactly 100
            // is accepted.
            if (reason.length() < 10 || reason.length() > 100) {
                ToastToolKit.showSafe(MessageUtils.getString(com.cybemex.family.R.string.string_family_apply_in_reason_tip));
                return;
            }
            // With no listener set, a valid reason still closes the dialog without being passed
            // anywhere.
            if (listener != null) {
                listener.onSure(reason);
            }
            dismiss();
        });
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = CommonHelper.inflateView(inflater, com.cybemex.family.R.layout.dialog_family_apply_in, null, true, true);
        root.setOnKeyListener(this::handleKey);
        setContentView(root);

        etInput = findViewById(com.cybemex.family.R.id.et_input);
        tvCancel = findViewById(com.cybemex.family.R.id.tv_cancel);
        tvSure = findViewById(com.cybemex.family.R.id.tv_sure);
        ivFamilyImage = findViewById(com.cybemex.family.R.id.id_family_info_image);
        tvFamilyLevel = findViewById(com.cybemex.family.R.id.id_family_info_level);

        // The default family icon acts as the placeholder for the image load.
        PicassoUtils.loadPlaceholderCallback(mContext, mImage, ivFamilyImage, R.mipmap.ico_family_default, null);
        // A null or empty level shows the default level string instead.
        tvFamilyLevel.setText(!TextUtils.isEmpty(mLevel) ? this.mLevel : MessageUtils.getString(R.string.string_family_default_level));
    }

    private void initWindow() {
        int width = ScreenUtils.dpToPx(360.0F);
        // Example: if 360dp comes to 1080px on a 1440px-wide screen, 1440-1080=360 is not more
        // than 0.25*1440=360, so the window takes the full 1440px.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // keep the fixed width only if it leaves more than a quarter of the screen free
        lp.width = (ScreenUtils.screenWidth - width) > (int) (0.25f * ScreenUtils.screenWidth) ? width : ScreenUtils.screenWidth;
        getWindow().setAttributes(lp);
    }

    /**
     * Attached as the root view's key listener. A back key dismisses the dialog and reports the
     * key as handled; any other key is left to normal handling.
     */
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void release() {

    }

    public void setOnSureListener(OnSureListener l) {
        this.listener = l;
    }

    public interface OnSureListener {
        void onSure(String reason);
    }
}
