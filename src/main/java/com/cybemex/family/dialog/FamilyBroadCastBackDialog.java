/*
 * Shows a two-button dialog for leaving a family broadcast screen. One button posts a
 * FamilyBroadCastEvent on the default EventBus and closes the dialog. The other closes the dialog
 * and finishes the host Activity.
 */
package com.cybemex.family.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.cybemex.family.event.FamilyEvent;
import com.mirezo.action.Destroyable;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;

public class FamilyBroadCastBackDialog extends SafeDialog implements Destroyable {

    private TextView mSave;
    private TextView mCancel;
    private Context mContext;

    /**
     * The context must be an Activity, because exitActivity casts it to one in order to finish it.
     */
    public FamilyBroadCastBackDialog(@NonNull Context context) {
        this(context, R.style.DarkDialog);
        mContext = context;
    }

    private FamilyBroadCastBackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initData();
        initListeners();
    }

    private void initData() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = CommonHelper.inflateView(inflater, com.cybemex.family.R.layout.layout_dialog_family_broadcast_back, null, true, true);
        mSave = root.findViewById(com.cybemex.family.R.id.btn_save);
        mCancel = root.findViewById(com.cybemex.family.R.id.btn_cancel);
        setContentView(root);
    }

    private void initListeners() {
        mSave.setOnClickListener(this::broadcastAndDismiss);
        mCancel.setOnClickListener(this::exitActivity);
    }

    public void broadcastAndDismiss(View v) {
        // The dialog does nothing else with the event; subscribers to FamilyBroadCastEvent on the
        // default bus act on it.
        EventBus.getDefault().post(new FamilyEvent.FamilyBroadCastEvent());
        dismiss();
    }

    public void exitActivity(View v) {
        // No event is posted on this path; it only closes the dialog and ends the host screen.
        dismiss();
        ((Activity) mContext).finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window width is applied once the dialog is created, through the shared AppDecorateKt
        // helper.
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {
    }
}
