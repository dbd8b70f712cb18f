/*
 * Applies the result of cancelling a comment's pinned state to the CoupleCommentListFragment
 * reached through the callback it holds. On success it replaces the pinned items in the adapter,
 * recomputes the page index and shows a toast. On error none of this is done. In both cases it
 * clears the fragment's pending flag, which onUpTopClick checks before starting another pin
 * request.
 */
package cybemex.couple.fragment;

import com.garteria.ToastToolKit;
import com.badlogic.gdx.math.MathUtils;

import cybemex.couple.R;
import cybemex.couple.model.CoupleCommentListResult;

public final class CoupleCommentTopCancelRunnable implements Runnable {
    public final CoupleCommentListFragment.CoupleCommentTopCancelCallback owner;
    public final Exception error;
    public final int position;
    public final CoupleCommentListResult result;

    public CoupleCommentTopCancelRunnable(final CoupleCommentListFragment.CoupleCommentTopCancelCallback owner, final Exception error, final int position, final CoupleCommentListResult result) {
        this.owner = owner;
        this.error = error;
        this.position = position;
        this.result = result;
    }

    @Override
    public final void run() {
        final CoupleCommentListFragment.CoupleCommentTopCancelCallback owner = this.owner;
        if (error == null) {
            owner.fragment.adapter.replaceTopItems(result.datas, position, result.skip);
            // skip divided by the page size of 20 gives the zero-based page, e.g. skip 45 → page
            // 2.
            owner.fragment.page = MathUtils.floor(result.skip / 20);
            ToastToolKit.showRes(R.string.couple_message_board_top_cancel_success);
        }
        // This runs on success and on error alike, so a failed request still lets the list accept
        // the next pin click.
        owner.fragment.pending = false;
    }
}
