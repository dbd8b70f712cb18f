/*
 * Shows an update prompt built from the AppUpgradeDetail passed as update_detail. Neither a touch
 * outside the dialog nor the back key dismisses it. The positive button goes to a listener given
 * the detail, and the negative one to UpgradeCancelClickListener, which uses the update level to
 * decide what cancelling means.
 */
package cybemex.project.common.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sytarex.sdk.model.AppUpgradeInfo;

import com.R;
import com.garteria.view.MaterialDialog;

import cybemex.project.common.upgrade.IUpgradeServiceDefines;

import unnamed.ActionClickListener2;

public class UpgradeActivity extends BasicActivity implements IUpgradeServiceDefines {

    public static final int DEFAULT_VALUE;

    public MaterialDialog dialog = null;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        AppUpgradeInfo.AppUpgradeDetail appUpgradeDetail = (AppUpgradeInfo.AppUpgradeDetail) getIntent().getSerializableExtra("update_detail");
        // Without the extra, the activity shows nothing and stays open.
        if (appUpgradeDetail == null) return;
        if (dialog == null) {

            dialog = new MaterialDialog(this);
            View customView = View.inflate(this, R.layout.dialog_app_update_layout, null);
            TextView versionCode = customView.findViewById(R.id.version_code);
            TextView appSize = customView.findViewById(R.id.app_size);
            TextView versionInfo = customView.findViewById(R.id.version_info);
            // The version name fills the new_version format string; the app size view is looked up
            // but left unset.
            versionCode.setText(getString(R.string.new_version, appUpgradeDetail.version_name));
            versionInfo.setText(appUpgradeDetail.description);
            dialog.setCustomView(customView);
            dialog.disableCancelOnTouchOutside();
            Dialog innerDialog = dialog.dialog;
            if (innerDialog != null) {
                // setCancelable(false) on the inner dialog also blocks the back key, so the two
                // buttons are the only way out.
                innerDialog.setCancelable(false);
            }
            dialog.setPositiveButton(R.string.action_update, new ActionClickListener2(0, this, appUpgradeDetail));
            dialog.setNegativeButton(R.string.str_cancel, new UpgradeCancelClickListener(this, appUpgradeDetail));
        }
        dialog.show();
    }

}
