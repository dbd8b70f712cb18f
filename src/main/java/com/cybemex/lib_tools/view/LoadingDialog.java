/*
 * Loading dialog built from a layout that holds one tip text view. Builder keeps the options, then
 * create inflates the layout, shows, sets or hides the message, and applies the cancel settings to
 * a new dialog using the MyDialogStyle theme. show and dismiss log any exception from the platform
 * through PLog and do not rethrow it, so a failed call does not reach the caller.
 */
package com.cybemex.lib_tools.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garteria.PLog;
import com.cybemex.lib_tools.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    // 重写show，并捕捉异常
    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception ignored) {
            PLog.e("LoadingDialog", "show error", ignored);
        }
    }

    // 重写dismiss，并捕捉异常
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
            PLog.e("LoadingDialog", "dismiss error", ignored);
        }
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Defaults: the message is shown, and neither the back key nor an outside touch cancels
         * the dialog.
         */
        private boolean isShowMessage = true;

        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public final void disableCancelable() {
            this.isCancelable = false;
        }

        public final void hideMessage() {
            this.isShowMessage = false;
        }

        public final LoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.dialog_loading, null);
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.MyDialogStyle);
            TextView tipTextView = v.findViewById(R.id.tipTextView);
            // If the message is shown but was never set, the text defined in the layout stays;
            // GONE also removes the view's space.
            if (isShowMessage) {
                if (message != null) {
                    tipTextView.setText(message);
                }
            } else {
                tipTextView.setVisibility(View.GONE);
            }
            loadingDialog.setContentView(v);
            // Both cancel flags come from the builder fields at create time; later changes to the
            // builder do not reach this dialog.
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside);
            return loadingDialog;
        }

    }
}
