/*
 * Binds one past-tournament row per RecordBean.Docs: tournament image, a title with the entrant
 * count, the current user's final rank, the creation date and a click handler on the background.
 * The rank comes from scanning final_rank for the entry that GlobalUserState reports as self.
 * ltv_type is cleared first on every bind, so a recycled row never keeps another record's rank.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.R
import com.garteria.DateToolKit
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nornedex.GlobalUserState
import java.util.Date
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.manager.bean.RecordBean
import unnamed.ClickDispatcher3

/**
 * 赛事记录
 */
class BountyRecordAdapter : BaseQuickAdapter<RecordBean.Docs, QuickViewHolder>() {

    companion object {
        @JvmField
        val defaultCode = 0;
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: RecordBean.Docs?) {
        val liv_game = holder.getView<ImageView>(R.id.liv_game)
        PicassoUtils.loadRoundedMiddle(context, item?.tournament_info?.info?.image, liv_game)
        // The title is the tournament name, four spaces, then the size of score_sort_user_ids. For
        // example, "Cup" with 8 ids gives "Cup    8人".
        holder.setText(R.id.ltv_deduction, item?.tournament_info?.info?.name + "    " + item?.info?.score_sort_user_ids?.size + "人")
        // The rank is index + 1, so the first final_rank entry is rank 1. Every match is written,
        // so the last matching entry wins. If the current user is absent, ltv_type stays
        // empty.
        holder.setText(R.id.ltv_type, "")
        item?.info?.result?.final_rank?.forEachIndexed { index, s ->
            if (GlobalUserState.getGlobalState().isSelf(s)) {
                holder.setText(R.id.ltv_type, MessageUtils.getString(R.string.str_bounty_final_standings) + " " + (index + 1))
            }
        }
        // create_time is converted with toLong into a millisecond Date and shown as yyyy/MM/dd. A
        // null create_time passes a null Date to formatDate.
        holder.setText(R.id.ltv_period, DateToolKit.formatDate(item?.create_time?.let { Date(it.toLong()) }, "yyyy/MM/dd"))
        // Tapping the background hands the item and the code 15 to ClickDispatcher3.
        holder.getView<View>(R.id.liv_bg).setOnClickListener(ClickDispatcher3(item, 15))


    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_bounty_record_item, parent)
    }
}
