/*
 * Handles the update prompt's cancel button by closing the prompt. An update level of 1 then
 * finishes the activity, and level 2 opens a second dialog with the forced-exit text. Any other
 * level leaves the activity open with no dialog.
 */
package cybemex.project.common.activity;

import android.view.View;

import cn.sytarex.sdk.model.AppUpgradeInfo;

import com.R;
import com.garteria.view.MaterialDialog;

import unnamed.SharedClickListener;

class UpgradeCancelClickListener implements View.OnClickListener {
    final UpgradeActivity owner;
    final AppUpgradeInfo.AppUpgradeDetail detail;

    public UpgradeCancelClickListener(UpgradeActivity activity, AppUpgradeInfo.AppUpgradeDetail detail) {
        owner = activity;
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dialog.dismiss();
        int update_level = detail.update_level;
        if (update_level == 1) {
            owner.finish();
            return;
        }
        if (update_level == 2) {
            MaterialDialog dialog = new MaterialDialog(owner);
            dialog.setTitle(R.string.dialog_hint);
            dialog.setMessage(R.string.update_force_exit_text);
            // Only a confirm button is given; its action comes from the shared listener with kind
            // 16.
            dialog.setPositiveButton(R.string.confirm, new SharedClickListener(dialog, 16));
            dialog.show();
        }
    }
}
