/*
 * Drives pull-to-refresh paging for a bounty ticket list fragment. onRefresh resets the fragment's
 * offset to 0, marks it as loading, shows the spinner and calls loadTickets. onResult receives the
 * ticket page; a successful result goes to a task posted on the fragment, and on error the offset
 * and loading flag are rolled back. Both methods write the fragment's offset and loading fields
 * directly.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirezo.action.ApiResult;

import cybemex.project.hig.bounty.fragment.BountyTicketFragment;
import cybemex.project.hig.bounty.manager.bean.TicketBean;

public final /* synthetic */ class BountyTicketRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ApiResult {
    public final /* synthetic */ BountyTicketFragment fragment;

    public /* synthetic */ BountyTicketRefreshListener(BountyTicketFragment bountyTicketFragment) {
        this.fragment = bountyTicketFragment;
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        TicketBean ticketBean = (TicketBean) obj;
        // On error the list keeps its current contents; the spinner stops, a failed page's
        // offset is given back and paging may start again.
        if (exc == null) {
            BountyTicketFragment bountyTicketFragment = this.fragment;
            bountyTicketFragment.post(new DispatchRunnable5(0, ticketBean, bountyTicketFragment));
        } else {
            BountyTicketFragment bountyTicketFragment = this.fragment;
            // The spinner is stopped inside a posted task. The null check covers a fragment whose
            // layout is gone by the time the task runs.
            bountyTicketFragment.post(() -> {
                if (bountyTicketFragment.swipeRefreshLayout != null) {
                    bountyTicketFragment.swipeRefreshLayout.setRefreshing(false);
                }
            });
            // Undoes one step of 20: an offset of 40 goes back to 20, so the same page is asked
            // for again next time. An offset of 0 is left alone, so it never goes negative.
            if (this.fragment.offset > 0) {
                this.fragment.offset -= 20;
            }
            this.fragment.loading = false;
        }
    }

    @Override
    public void onRefresh() {
        BountyTicketFragment bountyTicketFragment = this.fragment;
        // An offset of 0 makes loadTickets start from the first page; loading stays true until an
        // error clears it here or other code does.
        bountyTicketFragment.offset = 0;
        bountyTicketFragment.loading = true;
        SwipeRefreshLayout swipeRefreshLayout = bountyTicketFragment.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        bountyTicketFragment.loadTickets();
    }
}
