/*
 * Confirms leaving a match. The constructor inflates the layout, finds the two buttons and wires
 * cancel to dismiss. The sure button gets no listener here, so callers fetch it through getSure
 * and attach their own exit action. destroy and release do nothing.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.R;
import com.mirezo.action.Destroyable;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;

import unnamed.CommonHelper;

public class WerewolfMatchExitConfirmDialog extends SafeDialog implements Destroyable {

    private static final String TAG = "WerewolfMatchExitConfirmDialog";

    private Context mContext;

    private Button mSure;

    private Button mCancel;

    public WerewolfMatchExitConfirmDialog(@NonNull Context context) {
        // Delegates to the private constructor with the DarkDialog theme. The mContext assignment
        // that follows repeats one the private constructor already made.
        this(context, R.style.DarkDialog);
        this.mContext = context;
    }

    private WerewolfMatchExitConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // mContext must be set before initData, because initData inflates the layout from it.
        this.mContext = context;
        initData();
        initListeners();
    }

    private void initData() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = CommonHelper.inflateView(inflater, com.calmelix.R.layout.layout_werewolf_dialog_match_exit_confirm, null, true, true);
        mSure = view.findViewById(com.calmelix.R.id.btn_sure);
        mCancel = view.findViewById(com.calmelix.R.id.btn_cancel);
        setContentView(view);
    }

    private void initListeners() {
        // Only cancel is wired here, so the sure button does nothing until a caller attaches a
        // listener.
        mCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    public Button getSure() {
        return mSure;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window width is applied after super.onCreate, in the same way as the other dialogs
        // built on SafeDialog.
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }
}
