/*
 * Shows a confirmation dialog whose message places a coin icon inside localized text, and on
 * confirm asks FamilyApiManager to call the family's members together. The request's callback is
 * passed through runSafely to finishWithToast. finishWithToast shows either the error message or a
 * success toast, and closes the dialog in both cases.
 */
package com.cybemex.family.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.ToastToolKit;
import com.mirezo.action.Destroyable;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.common.utils.MessageUtils;

import unnamed.CommonHelper;

public class FamilyAssembleDialog extends SafeDialog implements Destroyable {

    private static final String TAG = "FamilyAssembleDialog";
    private TextView mSure;
    private Context mContext;
    private TextView mContent;

    /**
     * This public constructor fixes the DarkDialog theme. The private constructor does the
     * building and sets mContext before initData reads it.
     */
    public FamilyAssembleDialog(@NonNull Context context) {
        this(context, R.style.DarkDialog);
        mContext = context;
    }

    private FamilyAssembleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initData();
        initListeners();
    }

    private void initData() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = CommonHelper.inflateView(inflater, com.cybemex.family.R.layout.layout_dialog_family_assemble, null, true, true);
        mSure = root.findViewById(com.cybemex.family.R.id.btn_sure);
        mContent = root.findViewById(com.cybemex.family.R.id.assemble_content);
        setContentView(root);
        // the img src is a drawable resource id, resolved by loadDrawable
        String content = MessageUtils.getString(com.cybemex.family.R.string.str_family_assemble_start) +
                "<img src='" + com.R.mipmap.icon_coin + "'>" +
                MessageUtils.getString(com.cybemex.family.R.string.str_family_assemble_end);
        // fromHtml calls loadDrawable for the img tag, so the icon appears between the start and
        // end strings.
        mContent.setText(Html.fromHtml(content, this::loadDrawable, null));
    }

    private void initListeners() {
        mSure.setOnClickListener(this::startAssemble);
    }

    public void startAssemble(View v) {
        // The dialog stays open until the callback reaches finishWithToast.
        FamilyApiManager.startCallMembers(this::reportAssemble);
    }

    public void reportAssemble(Exception e, Object num) {
        // The second callback value is ignored; only whether an exception came back decides which
        // toast is shown.
        runSafely(() -> finishWithToast(e));
    }

    public Drawable loadDrawable(String id) {
        // The src text is the decimal resource id written into the markup in initData, turned back
        // into an int here.
        int intId = Integer.parseInt(id);
        Drawable drawable = mContext.getResources().getDrawable(intId);
        // A Drawable's bounds start out empty, so without this the icon would take no room in the
        // text. The intrinsic size keeps its natural dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    private void finishWithToast(Exception e) {
        if (e != null) {
            ToastToolKit.showSafe(e.getMessage());
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(com.cybemex.family.R.string.string_action_success));
        }
        dismiss();
    }

    /** The assemble request's result on the UI thread, under the name that the task runner calls it. */
    public static void onAssembleFinished(FamilyAssembleDialog dialog, Exception e) {
        dialog.finishWithToast(e);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is set after super.onCreate through the same AppDecorateKt helper used by the
        // other family dialogs.
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {
    }
}
