/*
 * Shows a bottom-anchored confirmation dialog with a title, a checkbox and confirm and cancel
 * buttons, and on confirm hands the checkbox state plus a stored IExhibition to a listener.
 * Callers use setData before showing it to set the title, attach the exhibition and clear the
 * checkbox.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;

import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.floatwindow.util.DensityUtil;

public class SafeLockDialog extends SafeDialog {

    CheckBox safeCheckBox;
    private IExhibition exhibition;

    public SafeLockDialog(@NonNull Context context, OnSubmitListener submitListener) {
        super(context, R.style.LightDialog);

        setContentView(R.layout.layout_safe_lock_dialog);

        safeCheckBox = findViewById(R.id.safe_lock_check);
        findViewById(R.id.safe_lock_sure).setOnClickListener(view -> onSubmitClick(submitListener, view));
        findViewById(R.id.safe_lock_check_layout).setOnClickListener(view -> onCheckLayoutClick(view));
        findViewById(R.id.safe_lock_cancel).setOnClickListener(view -> onCancelClick(view));

        Window window = getWindow();
        window.setGravity(android.view.Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;
        // With bottom gravity the y value lifts the window 142 dp, converted to pixels by
        // DensityUtil, above the bottom edge.
        params.y = DensityUtil.dip2px(getContext(), 142);
        window.setAttributes(params);
    }

    private void onSubmitClick(OnSubmitListener listener, View view) {
        // The dialog closes before the listener runs, and the exhibition passed is null if setData
        // was never called.
        dismiss();
        listener.onSubmit(safeCheckBox.isChecked(), exhibition);
    }

    private void onCheckLayoutClick(View view) {
        // Lets a tap anywhere in the row flip the checkbox, not only a tap on the box itself.
        safeCheckBox.setChecked(!safeCheckBox.isChecked());
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void release() {

    }

    public void setData(String title, IExhibition exhibition) {
        this.exhibition = exhibition;
        // Reset so a reused dialog never opens with a previous choice still ticked.
        safeCheckBox.setChecked(false);
        TextView titleTx = findViewById(R.id.safe_lock_title);
        titleTx.setText(title);
    }

    public interface OnSubmitListener {
        void onSubmit(boolean isAutoLock, IExhibition exhibition);
    }
}
