/*
 * Click listener that opens the family honour rule page in a WebViewActivity started with a token,
 * using the brief view's context.
 */
package unnamed;

import android.view.View;

import com.norvenex.transport.Constant;
import com.cybemex.family.view.FamilyHonorBriefView;

import cybemex.project.common.web.WebViewActivity;

public final class HonorRuleClickListener implements View.OnClickListener {

    public final FamilyHonorBriefView view;
    public final String groupId;
    public final long honour;

    public HonorRuleClickListener(FamilyHonorBriefView familyHonorBriefView, String groupId, long honour) {
        this.view = familyHonorBriefView;
        this.groupId = groupId;
        this.honour = honour;
    }

    @Override
    public final void onClick(View view) {
        FamilyHonorBriefView familyHonorBriefView = this.view;
        // The URL is the request base plus a fixed path and two query parameters. For groupId "88"
        // and honour 1200 it ends in /hl/group/honour_rule?group_id=88&group_honour=1200.
        WebViewActivity.startWithToken(familyHonorBriefView.getContext(), Constant.getRequestUrl() + "/hl/group/honour_rule?group_id=" + this.groupId + "&group_honour=" + this.honour);
    }
}
