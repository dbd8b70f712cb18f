/*
 * Shows a confirmation dialog for handing a family's ownership to the member whose id is passed
 * in, and performs the change when the user confirms. The private constructor inflates the layout
 * and wires both buttons. The confirm button calls FamilyApiManager.changeOwner, and its callback
 * goes to handleTransferResult. That either shows the exception message as a toast or runs
 * handleTransferConfirmed, which closes the dialog, posts a TransferEvent, clears the owner flag
 * in FamilyMemo and shows a success toast.
 */
package com.cybemex.family.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.cybemex.family.event.FamilyEvent;
import com.mirezo.action.Destroyable;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.common.utils.MessageUtils;

import unnamed.CommonHelper;

public class FamilyOwnerTransConfirmDialog extends SafeDialog implements Destroyable {

    private static final String TAG = "FamilyOwnerTransConfirmDialog";

    private Context mContext;
    private Button mSure;
    private Button mCancel;

    /**
     * Assigned only after the delegated constructor has finished, and read only when the confirm
     * button is clicked.
     */
    private String mId;

    public FamilyOwnerTransConfirmDialog(@NonNull Context context, String id) {
        this(context, R.style.DarkDialog);
        mContext = context;
        mId = id;
    }

    /**
     * mContext has to be set before initData, because the inflater is built from it; initData has
     * to run before initListeners, which uses the buttons it finds.
     */
    private FamilyOwnerTransConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initData();
        initListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }


    private void initData() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = CommonHelper.inflateView(inflater, com.cybemex.family.R.layout.layout_dialog_family_owner_trans_confirm, null, true, true);
        mSure = (Button) view.findViewById(com.cybemex.family.R.id.btn_sure);
        mCancel = (Button) view.findViewById(com.cybemex.family.R.id.btn_cancel);
        setContentView(view);
    }

    private void initListeners() {
        mSure.setOnClickListener((v) -> {
            handleSureClick(v);
        });
        mCancel.setOnClickListener((v) -> {
            handleCancelClick(v);
        });
    }

    public void handleSureClick(View v) {
        FamilyApiManager.changeOwner(mId, (e, result) -> {
            handleTransferResult((String) result, e);
        });
    }

    public void handleCancelClick(View v) {
        dismiss();
    }

    /**
     * A null exception means the change succeeded; otherwise the exception message is shown as a
     * toast and the dialog stays open.
     */
    public void handleTransferResult(String result, Exception e) {
        if (e == null) {
            runSafely(() -> {
                handleTransferConfirmed();
            });
        } else {
            ToastToolKit.showSafe(e.getMessage());
        }
    }

    /**
     * Dismisses first, then posts a TransferEvent with mId through RxToolKit and sets the
     * FamilyMemo owner flag to false before the success toast.
     */
    public void handleTransferConfirmed() {
        dismiss();
        RxToolKit.post(new FamilyEvent.TransferEvent(mId));
        FamilyMemo.iMemo.updateOwner(false);
        ToastToolKit.showSafe(MessageUtils.getString(com.cybemex.family.R.string.string_transfer_family_success));
    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {

    }
}
