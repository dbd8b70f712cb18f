/*
 * Lists honor-wall entries as two row kinds: month header rows (type TYPE_TIME) and honor rows
 * (type 1). Each GameIntroduceBean carries an honorDocs record: header rows format its create
 * time, and honor rows show its tournament name and image plus the owning user's name and avatar.
 * The avatar and name come from userInfos, keyed by the record's user_id. The choice of row type
 * for each position is handed to MultiCallbackDispatcher(28).
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.DateToolKit
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import java.util.Date

import cybemex.project.hig.bounty.action.GameIntroduceBean
import cybemex.project.hig.bounty.manager.bean.HonorWallBean

import unnamed.ClickActionDispatcher
import unnamed.MultiCallbackDispatcher

class BountyWallHonorAdapter(data: ArrayList<GameIntroduceBean>) : BaseMultiItemAdapter<GameIntroduceBean>(data) {

    /**
     * Lookup table from user_id to HonorWallBean.UserInfo read during honor-row binds; entries
     * must be filled before binding or the name stays null and the avatar gets the default head.
     */
    val userInfos: HashMap<Any?, Any?> = HashMap()

    init {
        addItemType(TYPE_TIME, object : OnMultiItemAdapterListener<GameIntroduceBean, QuickViewHolder> {
            // Payload binds defer to the default listener implementation rather than doing a
            // partial update.
            override fun onBind(holder: QuickViewHolder, position: Int, item: GameIntroduceBean?, payloads: List<Any>) {
                super.onBind(holder, position, item, payloads)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {}
            override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {}
            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {}
            fun d(holder: RecyclerView.ViewHolder) {}
            override fun onBind(holder: QuickViewHolder, position: Int, item: GameIntroduceBean?) {
                // create_time goes through Date(long), so it is read as epoch milliseconds; for
                // example, 0 formats as 1970年01月 in UTC. A null honorDocs passes a null Date to
                // formatDate.
                holder.setText(R.id.ltv_time, DateToolKit.formatDate(item?.honorDocs?.let { Date(it.create_time) }, "yyyy年MM月"))
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                val holder = QuickViewHolder(R.layout.layout_bounty_time_item, parent)
                return holder
            }
        })
        // The honor row is registered under the literal 1, next to TYPE_TIME = 0.
        addItemType(1, object : OnMultiItemAdapterListener<GameIntroduceBean, QuickViewHolder> {
            override fun onBind(holder: QuickViewHolder, position: Int, item: GameIntroduceBean?, payloads: List<Any>) {
                super.onBind(holder, position, item, payloads)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {}
            override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {}
            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {}
            fun d(holder: RecyclerView.ViewHolder) {}
            override fun onBind(holder: QuickViewHolder, position: Int, item: GameIntroduceBean?) {
                holder.setText(R.id.ltv_type, item?.honorDocs?.tournament_info?.info?.name)
                PicassoUtils.loadRoundedMiddle(context, item?.honorDocs?.tournament_info?.info?.image,
                        holder.getView(R.id.liv_game))
                // The cast is to a nullable type, so a missing user_id entry yields null instead
                // of throwing.
                val info = userInfos[item?.honorDocs?.user_id] as HonorWallBean.UserInfo?
                holder.setText(R.id.ltv_name, info?.name)
                PicassoUtils.loadThumbnail(context, info?.image, holder.getView(R.id.liv_head),
                        R.mipmap.default_head)
                // The listener is reattached on every bind so a recycled holder dispatches with
                // its current item, not a stale one.
                holder.getView<View>(R.id.liv_bg).setOnClickListener(ClickActionDispatcher(10, this@BountyWallHonorAdapter, item))
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                val holder = QuickViewHolder(R.layout.layout_bounty_wall_honor_item, parent)
                return holder
            }
        })
        // Positions are mapped to the two registered types only by this dispatcher; it must return
        // 0 or 1.
        onItemViewType(MultiCallbackDispatcher(28) as BaseMultiItemAdapter.OnItemViewTypeListener<GameIntroduceBean>)
    }

    companion object {
        const val TYPE_TIME = 0
    }
}
