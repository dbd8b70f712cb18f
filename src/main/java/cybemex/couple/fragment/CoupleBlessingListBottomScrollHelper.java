/*
 * Loads the next 20 blessing entries when the list reaches its bottom. It advances the owning
 * fragment's page and sets its loading flag so overlapping requests are skipped, and the fragment
 * itself receives the result.
 */
package cybemex.couple.fragment;

import cybemex.couple.api.CoupleApiManager;
import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper;

class CoupleBlessingListBottomScrollHelper extends RecyclerLinearBottomScrollHelper {
    final CoupleBlessingListFragment outer;

    public CoupleBlessingListBottomScrollHelper(CoupleBlessingListFragment outer) {
        super(20);
        this.outer = outer;
    }

    @Override // cybemex.project.common.helper.RecyclerLinearBottomScrollHelper
    public final void onReachBottom() {
        if (!outer.loading) {
            outer.page = outer.page + 1;
            outer.loading = true;
            if (outer.launchData != null) {
                // Page 1 asks for 20 entries from offset 20, and page 2 asks for 20 from offset
                // 40.
                CoupleApiManager.getGiftList(outer.page * 20, 20, outer, outer.launchData.coupleId);
            }
        }
    }
}
