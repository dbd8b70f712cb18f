/*
 * Binds the list of current tournaments. Each row shows the name, player count, start time, game
 * image, a sponsor strip and a status badge, and a tap on the row background goes to
 * SwitchClickListener. The sponsor strip puts the optional group sponsor first, marked as a clan,
 * and then each individual sponsor. These fill a nested four-column grid. With no sponsors, the
 * strip and the wave view are hidden and a plain background is used. The badge checks the full
 * state before status 0, 1 or 2. callBack is used by the click extension.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.DateToolKit
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import java.util.Date
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.manager.bean.TournamentBean
import unnamed.DispatchFunction0
import unnamed.SwitchClickListener

/**
 * des:赛事当前列表
 */
class BountyEventsCurrenAdapter(val callBack: DispatchFunction0) : BaseQuickAdapter<TournamentBean.TournamentItem, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_bounty_events_curren_item, parent)
    }

    companion object{
        const val DEFAULT_COUNT = 0
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TournamentBean.TournamentItem?) {
        holder.setText(R.id.ltv_deduction, item?.name)
        // A null item gives "null/null人"; 5 of 8 players gives "5/8人".
        holder.setText(R.id.ltv_number, "${item?.cur_count}/${item?.player_count}人")
        val list = ArrayList<TournamentBean.TournamentSponsor>()
        if (item?.group_sponsor != null) {
            val groupSponsor = item.group_sponsor
            // isClan is written onto the item's own sponsor objects, and
            // BountyAcknowledgementAdapter later reads it to pick each cell's look.
            groupSponsor?.isClan = true
            list.add(groupSponsor!!)
        }
        if (!item?.sponsors.isNullOrEmpty()) {
            item?.sponsors?.let {
                it.forEach { tourament ->
                    tourament.isClan = false
                    list.add(tourament)
                }
            }
        }
        if (list.isNotEmpty()) {
            holder.setGone(R.id.wave_view, false)
            holder.setGone(R.id.rv_bounth_acknowledgement, false)
            holder.getView<View>(R.id.liv_bg).setBackgroundResource(R.drawable.ic_bounty_curren_item_add_bg)
            val recyclerView =
                    holder.getView<RecyclerView>(R.id.rv_bounth_acknowledgement)
            // A new layout manager and adapter are created on every bind, so a recycled row does
            // not show another row's sponsors.
            recyclerView?.layoutManager = WrapContentGridLayoutManager(context, 4)
            val acknowledgementAdapter = BountyAcknowledgementAdapter()
            acknowledgementAdapter.submitList(list)
            recyclerView?.adapter = acknowledgementAdapter
        } else {
            holder.getView<View>(R.id.liv_bg).setBackgroundResource(R.drawable.ic_bounty_curren_item_no_bg)
            holder.setGone(R.id.wave_view, true)
            holder.setGone(R.id.rv_bounth_acknowledgement, true)
        }
        // Date(long) treats start_time as milliseconds since the epoch, and a null item passes a
        // null date to formatDate.
        val date = if (item != null) Date(item.start_time) else null
        holder.setText(R.id.ltv_type, MessageUtils.getString(R.string.str_bounty_game_time) + "  " + DateToolKit.formatDate(date, " MM/dd HH:mm"))
        PicassoUtils.loadRoundedMiddle(context, item?.image, holder.getView(R.id.liv_game))
        val view = holder.getView<View>(R.id.liv_bg)
        // The view is hidden for public tournaments and shown otherwise, including when the item
        // is null.
        holder.setGone(R.id.liv_tournament, item?.is_public == true)
        if (item?.is_full == true) {
            holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_signing_fully_booked))
            holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_fully_bg)
        } else {
            val status = item?.status
            // A null status, or any status other than 0, 1 or 2, changes neither the text nor the
            // background, so the badge keeps what the recycled holder showed last.
            if (status == 0 && status != null) {
                if (item?.is_sign_up == true) {
                    holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_already_application))
                    holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_application_bg)
                } else {
                    holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_signing_up))
                    holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_application_ing_bg)
                }
            } else if (status == 1 && status != null) {
                holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_already_competition))
                holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_ing_bg)
            } else if (status == 2 && status != null) {
                holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_ended))
                holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_end_bg)
            }
        }
        // The listener receives the item, the value 3, the holder and this adapter.
        view.setOnClickListener(SwitchClickListener(item, 3, holder, this))
    }

}
