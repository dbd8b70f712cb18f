package cybemex.project.common.pay;

import android.content.Context;

import androidx.annotation.NonNull;

import cybemex.project.common.dialog.EnterLoadingDialog;

/**
 * 支付中的加载弹窗: PayActivity shows it while an order is created and paid.
 */
public class PayLoadingDialog extends EnterLoadingDialog {

    public PayLoadingDialog(@NonNull Context context) {
        super(context);
    }
}
