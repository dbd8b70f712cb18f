/*
 * Handles clicks on child views of bounty list items; the action code given at construction
 * decides how the clicked item is cast, and for every code except 0 it opens the clicked user's
 * profile page.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.hig.bounty.action.BountyInFo;
import cybemex.project.hig.bounty.adapter.BountyLiveAdapter;
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean;

// Item child click listener for the bounty list; opens the user's profile.
public final class BountyItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    /** Identifies which click handler to run. */
    public final int action;
    public final BountyLiveAdapter adapter;
    public BountyItemClickListener(BountyLiveAdapter adapter, int action) {
        this.action = action;
        this.adapter = adapter;
    }

    @Override // OnItemChildClickListener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each branch casts the adapter item to a fixed type, so the listener must be attached to
        // an adapter whose items match, or the cast throws ClassCastException.
        switch(action) {
            case 0:
                int defaultCode = BountyLiveAdapter.defaultCode;
                // Action 0 reads the item as a championship table entry, and nothing else follows
                // from it in this branch.
                TableInfoChampionshipsBean championShipBean = (TableInfoChampionshipsBean) adapter.getItem(position);
                break;
            default:
                defaultCode = BountyLiveAdapter.defaultCode;
                BountyInFo.ScoreItem scoreItem = (BountyInFo.ScoreItem) adapter.getItem(position);
                // getItem may yield null for the position, so the profile is only launched when an
                // item exists; the context comes from the stored adapter field, not from the
                // callback's adapter parameter.
                if (scoreItem != null)
                    PersonalInfoActivity.Launch(this.adapter.getContext(), scoreItem.user_id);
        }
    }
}
