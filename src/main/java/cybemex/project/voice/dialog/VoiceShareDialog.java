/*
 * Shows share content that the caller swaps into a container, with a single cancel button, sized
 * like the other room dialogs. Each close that goes through dismiss also clears the share status
 * in the room's share config.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.voice.config.VoiceRoomConfig;

import unnamed.ClickDispatcher2;
import unnamed.CommonHelper;

public class VoiceShareDialog extends SafeDialog {

    private Context mContext;
    private LinearLayout llContentViewContainer;
    private View btnCancel;

    public VoiceShareDialog(@NonNull Context context) {
        this(context, R.style.radius_dialog);
    }

    public VoiceShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        btnCancel.setOnClickListener(new ClickDispatcher2(this, 3));
    }

    private void initView() {
        View contentView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_voice_share, null, true, true);
        setContentView(contentView);
        llContentViewContainer = (LinearLayout) contentView.findViewById(R.id.ll_content_view_container);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
    }

    private void initWindow() {
        // This is the same width rule as the other room dialogs but from 360 dp: the fixed width
        // is used only while it leaves more than a quarter of the screen free, and otherwise the
        // dialog takes 95 percent of the width.
        int minWidth = ScreenUtils.dpToPx(360f);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - minWidth) > ((int) (ScreenUtils.screenWidth * 0.25f))) {
            attrs.width = minWidth;
        } else {
            attrs.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(attrs);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    // Static entry point to the private cancel handler.
    public static void dispatchCancelClick(VoiceShareDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    /**
     * The container is cleared first, so it holds only the given view; a view that already has a
     * parent cannot be added.
     */
    public void changeContentView(View v) {
        llContentViewContainer.removeAllViews();
        llContentViewContainer.addView(v);
    }

    public void changeContentView(int layout) {
        // Inflating with a null root means layout parameters declared on the layout's root element
        // are not applied.
        View v = LayoutInflater.from(mContext).inflate(layout, null);
        llContentViewContainer.removeAllViews();
        llContentViewContainer.addView(v);
    }

    @Override
    public void dismiss() {
        // The share status is cleared after the superclass dismiss has run.
        super.dismiss();
        VoiceRoomConfig.getShareConfig().setShareStatus(false);
    }

    /**
     * Replaces the cancel handler set in initListener, so the button no longer dismisses unless
     * the new listener does so itself.
     */
    public void setOnlyButtonListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void release() {

    }
}
