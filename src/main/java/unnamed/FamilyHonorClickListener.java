/*
 * Handles clicks on a family honor list screen, dispatching on the index given at construction.
 * Index 0 finishes the hosting activity; any other index opens the honour rule page in
 * WebViewActivity with a token. Both paths do nothing when the view's activity reference is null.
 */
package unnamed;

import android.view.View;

import com.norvenex.transport.Constant;
import com.cybemex.family.FamilyHonorListActivity;
import com.cybemex.family.view.FamilyHonorListViewImpl;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.web.WebViewActivity;

public final class FamilyHonorClickListener implements View.OnClickListener {
    public final int index;
    public final FamilyHonorListViewImpl viewImpl;

    public FamilyHonorClickListener(FamilyHonorListViewImpl familyHonorListViewImpl, int i) {
        this.index = i;
        this.viewImpl = familyHonorListViewImpl;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                SafeActivity safeActivity = this.viewImpl.activity;
                if (safeActivity != null) {
                    safeActivity.finish();
                    return;
                }
                return;
            default:
                FamilyHonorListActivity familyHonorListActivity = this.viewImpl.activity;
                if (familyHonorListActivity != null) {
                    // The URL appends a fixed path to Constant.getRequestUrl(), so it follows
                    // whatever base that call returns at click time.
                    WebViewActivity.startWithToken(familyHonorListActivity, Constant.getRequestUrl() + "/hl/group/honour_rule");
                    return;
                }
                return;
        }
    }
}
