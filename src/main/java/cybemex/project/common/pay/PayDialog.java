/*
 * Shows a payment method chooser and reports the chosen method's type string to a callback. The
 * constructor sets up each option view and hides options by channel. Clicks then keep at most one
 * option selected, and confirm reads that selection back. The needNotify flag links confirm to
 * dismiss: once a type has been handed to the callback, closing the dialog no longer runs the
 * dismiss runnable.
 */
package cybemex.project.common.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.ToastToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.ProjectConfig;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.MessageUtils;

import rx.functions.Action1;

public class PayDialog extends SafeDialog implements View.OnClickListener {

    private final static String TAG = "PayDialog";
    private Button mConfirm;
    private PayItemView mWeChatPay;
    private PayItemView mHuaWeiPay;
    private PayItemView mGooglePay;
    private Runnable mDismissRunnable;
    /**
     * Receives the selected option's type string, one of "WECHAT", "GOOGLE" or "HUAWEI", when
     * confirm is pressed with a selection.
     */
    private Action1<? super String> mTypeListener;
    private List<PayItemView> mAllPayView;
    /**
     * Starts true and is only ever cleared, by a confirm that passes a type, so a later dismiss
     * skips mDismissRunnable.
     */
    private boolean needNotify = true;

    public PayDialog(@NonNull Context context, Runnable dismissRunnable, Action1<? super String> callback) {
        super(context, R.style.DarkDialogAllowDismiss);
        this.mDismissRunnable = dismissRunnable;
        this.mTypeListener = callback;
        setContentView(R.layout.dialog_pay_layout);
        mAllPayView = new ArrayList<>();
        mWeChatPay = (PayItemView) findViewById(R.id.wechat_pay);
        int weichatIcon = R.mipmap.icon_wechat_pay;
        int weichatTx = R.string.pay_by_wechat;
        // The type string set here is what getType returns and what mTypeListener receives on
        // confirm.
        mWeChatPay.type = "WECHAT";
        mWeChatPay.icon.setImageResource(weichatIcon);
        mWeChatPay.label.setText(weichatTx);
        // The WeChat option is hidden for every channel but stays in mAllPayView and keeps its
        // click listener.
        mWeChatPay.setVisibility(View.GONE);
        mGooglePay = (PayItemView) findViewById(R.id.google_pay);
        int googleIcon = R.mipmap.icon_googleplay;
        int googleTx = R.string.pay_by_google;
        mGooglePay.type = "GOOGLE";
        mGooglePay.icon.setImageResource(googleIcon);
        mGooglePay.label.setText(googleTx);
        mHuaWeiPay = (PayItemView) findViewById(R.id.huawei_pay);
        int huaWeiIcon = R.mipmap.icon_huaweiplay;
        int huaweiTx = R.string.pay_huawei;
        mHuaWeiPay.type = "HUAWEI";
        mHuaWeiPay.icon.setImageResource(huaWeiIcon);
        mHuaWeiPay.label.setText(huaweiTx);

        mConfirm = (Button) findViewById(R.id.pay_confirm);
        // List order decides which view getSelectedView returns first, though clicks never leave
        // more than one selected.
        mAllPayView.add(mWeChatPay);
        mAllPayView.add(mGooglePay);
        mAllPayView.add(mHuaWeiPay);
        //区分渠道
        if(TextUtils.equals(ProjectConfig.channel,"huawei")){
            // Channel "huawei" hides Google; any other value, including null because
            // TextUtils.equals accepts nulls, hides Huawei instead.
            mGooglePay.setVisibility(View.GONE);
        }else{
            mHuaWeiPay.setVisibility(View.GONE);
        }
        mConfirm.setOnClickListener(this);
        mGooglePay.setOnClickListener(this);
        mWeChatPay.setOnClickListener(this);
        mHuaWeiPay.setOnClickListener(this);
        // Back or an outside touch cancels, and Dialog.cancel goes through dismiss, so the dismiss
        // runnable still runs while needNotify is true.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void release() {
        // After clearing, getSelectedView finds nothing, so a later confirm with a listener shows
        // the select-error toast.
        mAllPayView.clear();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a listener and a selection the dialog is not closed here, so any closing is left to
        // the callback. Without a listener, confirm only dismisses, and the dismiss runnable runs.
        if (id == R.id.pay_confirm) {
            PayItemView selected = getSelectedView();
            if (mTypeListener != null) {
                if (selected != null) {
                    needNotify = false;
                    mTypeListener.call(selected.getType());
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.pay_select_error));
                }
            } else {
                dismiss();
            }
        } else if (id == R.id.wechat_pay) {
            // Clearing every option before selecting the clicked one keeps the selection single.
            clearSelectedState();
            mWeChatPay.setSelect(true);
        } else if (id == R.id.google_pay) {
            clearSelectedState();
            mGooglePay.setSelect(true);
        } else if (id == R.id.huawei_pay) {
            clearSelectedState();
            mHuaWeiPay.setSelect(true);
        }
    }

    private void clearSelectedState() {
        for (PayItemView payview : mAllPayView) {
            payview.setSelect(false);
        }
    }

    /**
     * Returns the first selected view in list order, or null when nothing is selected or the list
     * has been released.
     */
    private PayItemView getSelectedView() {
        for (PayItemView payview : mAllPayView) {
            if (payview.isSelected()) {
                return payview;
            }
        }
        return null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // For example, picking Google and confirming sets needNotify false, so the later dismiss
        // closes the dialog without running mDismissRunnable.
        if (needNotify) {
            if (mDismissRunnable != null) {
                mDismissRunnable.run();
            }
        }
    }
}
