/*
 * Handles the reply to a tournament check request for one row of the current-events list. The
 * holder, adapter, tournament item and row view are fixed at construction. When the reply
 * succeeds, the result is cast to a check bean and handed, together with those four values, to the
 * item click handler on the main thread. A failed reply produces no action.
 */
package cybemex.project.hig.bounty.adapter;

import android.view.View;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mirezo.action.ApiResult;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.MainCoroutineDispatcher;

import cybemex.project.hig.bounty.manager.bean.CheckTournamentBean;
import cybemex.project.hig.bounty.manager.bean.TournamentBean;

// 比赛检查回调
public final class TournamentCheckCallback implements ApiResult {
    /**
     * Captured when the request is made, so the click handling later runs against the same row and
     * item that started the check.
     */
    public final QuickViewHolder viewHolder;
    public final BountyEventsCurrenAdapter adapter;
    public final TournamentBean.TournamentItem tournamentItem;
    public final View itemView;

    public TournamentCheckCallback(QuickViewHolder viewHolder, BountyEventsCurrenAdapter adapter,
                                   TournamentBean.TournamentItem tournamentItem, View itemView) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
        this.tournamentItem = tournamentItem;
        this.itemView = itemView;
    }

    @Override
    public final void onResult(Exception exception, Object result) {
        CheckTournamentBean checkResult = (CheckTournamentBean) result;
        // When an exception is present the method returns without doing anything, so a failed
        // check leaves the tap with no visible effect.
        if (exception == null) {
            // Continue the update on the main thread
            MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
            Function2<CoroutineScope, Continuation<? super Unit>, Object> block = (scope, continuation) -> {
                BountyEventsCurrenAdapterClickKt.onCurrentItemClick(adapter, viewHolder, tournamentItem, itemView, checkResult);
                return Unit.INSTANCE;
            };
            // GlobalScope is not cancelled along with any view or adapter lifecycle.
            // CoroutineStart.DEFAULT queues the block on the main dispatcher instead of running it
            // on the calling thread.
            BuildersKt.launch(GlobalScope.INSTANCE, mainDispatcher, CoroutineStart.DEFAULT, block);
        }
    }
}
