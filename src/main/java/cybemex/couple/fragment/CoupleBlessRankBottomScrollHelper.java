/*
 * Fetches the next page of the blessing rank when the list reaches its bottom. It reuses the
 * owning fragment's page counter and loading flag, so a new request starts only when none is
 * pending.
 */
package cybemex.couple.fragment;

import cybemex.couple.api.CoupleApiManager;
import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper;

import unnamed.DispatchingListener;

class CoupleBlessRankBottomScrollHelper extends RecyclerLinearBottomScrollHelper {
    final CoupleBlessRankFragment outer;

    public CoupleBlessRankBottomScrollHelper(CoupleBlessRankFragment outer) {
        super(20);
        this.outer = outer;
    }

    @Override
    public final void onReachBottom() {
        if (!outer.loading) {
            outer.page = outer.page + 1;
            outer.loading = true;
            if (outer.launchData != null) {
                // The offset is page times 20, so the first bottom reach moves page from 0 to 1
                // and asks for entries from offset 20.
                CoupleApiManager.getPopRank(outer.launchData.coupleId, this.outer.page * 20, new DispatchingListener(this.outer, 2));
            }
        }
    }
}
