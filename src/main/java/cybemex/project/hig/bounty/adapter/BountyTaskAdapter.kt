/*
 * Binds one bounty task row per TaskBean.TaskBeanItem: a numbered title with progress counts, a
 * nested gift list and a status label. The nested BountyTaskItemGiftAdapter is created and filled
 * from gifts on every bind, with a wrap-content linear layout manager and no item animator. status
 * picks the label's text and background from three known string values.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.action.ServerActionBountyActionResult
import cybemex.project.hig.bounty.manager.bean.TaskBean

class BountyTaskAdapter : BaseQuickAdapter<TaskBean.TaskBeanItem, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TaskBean.TaskBeanItem?) {
        // A null item skips the whole bind, leaving the recycled views unchanged.
        item?.apply {
            // The title is position + 1, then name, then user_count/condition_count in brackets.
            // For example, row 0 with name "Daily", 3 and 5 gives "1、Daily(3/5)".
            holder.setText(R.id.ltv_title, "${holder.adapterPosition + 1}、${item?.name}(${item?.user_count}/${item?.condition_count})")
            //礼物列表展示
            val rv_competitions = holder.getView<RecyclerView>(R.id.rv_competitions)
            rv_competitions.layoutManager = WrapContentLinearLayoutManager(rv_competitions.context)
            rv_competitions.itemAnimator = null
            // A fresh gift adapter is attached on each bind, so the nested list always shows this
            // item's gifts and none left from an earlier item.
            val createTaskItemAdapter = BountyTaskItemGiftAdapter()
            rv_competitions.adapter = createTaskItemAdapter
            createTaskItemAdapter.submitList(item?.gifts)
            val ltv_match_results = holder.getView<TextView>(R.id.ltv_match_results)
            // Only on_going, finished and complete are handled. Any other status changes neither
            // the text nor the background of ltv_match_results.
            when (item.status) {
                "on_going" -> {
                    //未完成
                    ltv_match_results.setText(MessageUtils.getString(R.string.str_bounty_incompletion))
                    ltv_match_results.setBackgroundResource(R.drawable.drawable_room_against_bg)
                }
                "finished" -> {
                    //已领取
                    ltv_match_results.setText(MessageUtils.getString(R.string.str_bounty_claimed))
                    ltv_match_results.setBackgroundResource(R.drawable.drawable_bounty_match_results)
                }
                "complete" -> {
                    //领取
                    ltv_match_results.setText(MessageUtils.getString(R.string.str_bounty_receive))
                    ltv_match_results.setBackgroundResource(R.drawable.drawable_bounty_unused_period)
                }
            }

        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_tourament_bounty_task, parent)
    }

    /**
     * Nested adapter for one gift. It loads url into liv_game with loadSimple and shows the gift
     * name, both null-tolerant through item?.
     */
    class BountyTaskItemGiftAdapter : BaseQuickAdapter<ServerActionBountyActionResult.GiftsItem, QuickViewHolder>() {

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ServerActionBountyActionResult.GiftsItem?) {
            PicassoUtils.loadSimple(context, item?.url, holder.getView(R.id.liv_game))
            holder.setText(R.id.ltv_gift_name , item?.name)
        }

        /**
         * Every gift row inflates the same item layout, regardless of viewType.
         */
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.layout_tourament_bounty_task_ttem, parent)
        }
    }


}
