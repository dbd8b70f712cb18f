/*
 * Binds one live-match card per LiveBean.LiveItem: game name and player count, icon and background
 * images, room id, start time, a watch button, and a fold toggle whose label and view tag follow
 * isUnfold. When a card is unfolded and has player data, tournament_info.game_status decides what
 * the inner RecyclerView shows. The points stage uses a ParticipantAdapter over
 * score_sort_user_ids. The knockout stage uses a LiveEliminateAdapter filled from table_info.
 * Other states show only a progress message. A new inner adapter, layout manager and child-click
 * listener are made on each bind, so each bind replaces the inner list's data. Folded cards hide
 * the progress text, the cover and the inner list.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.DateToolKit
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.hig.bounty.action.BountyInFo
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.viewholder.QuickViewHolder
import java.util.Date
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.manager.bean.LiveBean
import unnamed.BountyItemClickListener
import unnamed.ClickActionDispatcher

/**
 * 比赛适配器
 */
class BountyLiveAdapter : BaseQuickAdapter<LiveBean.LiveItem, QuickViewHolder>() {

    /**
     * defaultCode is the base tag value stored on the fold toggle below. An unfolded card gets
     * defaultCode (0) and a folded card gets defaultCode + 1 (1).
     */
    companion object {
        @JvmField
        val defaultCode = 0;
    }

    /**
     * Everything runs inside item?.apply, so a null item binds nothing, and the holder keeps
     * whatever an earlier item put in its views.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: LiveBean.LiveItem?) {
        item?.apply {
            // The title joins name and player_count with two spaces. For example, name "Pool" with
            // player_count 12 gives "Pool  12人".
            holder.setText(R.id.ltv_game_name, "${item?.name}  ${item?.player_count}人")
            PicassoUtils.loadRoundedMiddle(context, item?.image, holder.getView(R.id.liv_game))
            PicassoUtils.loadPlaceholderSized(context, item?.background, holder.getView(R.id.liv_item_game_bg), R.drawable.ic_bounty_liv_item_game_bg)
            holder.setText(R.id.ltv_game_room_id, item?.room_id)
            // Date(Long) reads start_time as milliseconds since the epoch. It is then formatted as
            // yyyy/MM/dd HH:mm and shown after the str_bounty_game_time prefix.
            val d = Date(item.start_time)
            val format = DateToolKit.formatDate(d, "yyyy/MM/dd HH:mm")
            holder.setText(R.id.ltv_time, MessageUtils.getString(R.string.str_bounty_game_time) + format)
            // A new ClickActionDispatcher carrying the code 8, this item and the adapter replaces
            // any listener the recycled button had from an earlier item.
            holder.getView<View>(R.id.ltv_go_watch_game).setOnClickListener(ClickActionDispatcher(8, item, this@BountyLiveAdapter))

            //展示比赛结果
            val ltv_match_results = holder.getView<TextView>(R.id.ltv_match_results)

            // isUnfold drives both the label and the tag. Unfolded shows the collapse text with
            // tag 0; folded shows the results text with tag 1.
            if (item.isUnfold) {
                //已经展开
                ltv_match_results.tag = defaultCode
                ltv_match_results.setText(R.string.str_bounty_application_collapse)
            } else {
                ltv_match_results.tag = defaultCode + 1
                ltv_match_results.setText(R.string.str_bounty_application_results)
            }

            //展示场次进度
            val ltv_progress = holder.getView<TextView>(R.id.ltv_progress)
            val rv_competitions = holder.getView<RecyclerView>(R.id.rv_competitions)
            // The points and knockout branches set the animator back to null before filling the
            // list. This DefaultItemAnimator stays only on the other paths.
            rv_competitions.itemAnimator = DefaultItemAnimator()
            val cover_group = holder.getView<Group>(R.id.cover_group)
            if (item.isUnfold) {
                // No player data means userInfos is null or empty, or tournament_info is null. Any
                // of these shows only the wait-for-start message and hides the cover and the list.
                if (item?.userInfos.isNullOrEmpty() || item.userInfos.size <= 0 || item.tournament_info == null) {
                    //没有选手数据
                    ltv_progress.visibility = View.VISIBLE
                    cover_group.visibility = View.GONE
                    rv_competitions.visibility = View.GONE
                    ltv_progress.setText(MessageUtils.getString(R.string.str_bounty_wait_game_start))
                } else {
                    ltv_progress.visibility = View.VISIBLE
                    //有选手数据
                    when (item.tournament_info.game_status) {
                        0 -> {
                            //等待开局
                            cover_group.visibility = View.GONE
                            rv_competitions.visibility = View.GONE
                            ltv_progress.setText(MessageUtils.getString(R.string.str_bounty_match_waiting))
                        }
                        1, 11 -> {
                            //正在积分赛等待
                            //遮罩
                            cover_group.visibility = View.VISIBLE
                            // Statuses 1 and 11 show the cover group over the list. userInfos is
                            // given to the adapter and docs is cleared before submitList hands it
                            // the ids.
                            rv_competitions.visibility = View.VISIBLE
                            rv_competitions.layoutManager = WrapContentLinearLayoutManager(rv_competitions.context)
                            rv_competitions.itemAnimator = null
                            val createTaskItemAdapter = ParticipantAdapter(null)
                            rv_competitions.adapter = createTaskItemAdapter
                            createTaskItemAdapter.userInfosList = item.userInfos
                            createTaskItemAdapter.docs = null
                            // The rows are the user ids in score order. After this, head-image
                            // child clicks get a debounced BountyItemClickListener carrying the
                            // adapter and 1.
                            createTaskItemAdapter.submitList(item?.tournament_info?.score_sort_user_ids)

                            //选手点击
                            createTaskItemAdapter.addOnDebouncedChildClick(R.id.user_head_circle_top, block = BountyItemClickListener(this@BountyLiveAdapter, 1) as BaseQuickAdapter.OnItemChildClickListener<BountyInFo.ScoreItem>)

                            ltv_progress.setText(MessageUtils.getString(R.string.str_bounty_points_race_waiting))
                        }
                        3, 4, 5, 6, 7, 13, 14, 15, 16, 17 -> {
                            //正在展示淘汰赛
                            cover_group.visibility = View.GONE
                            rv_competitions.visibility = View.VISIBLE
                            // Knockout statuses get their own LiveEliminateAdapter, with userInfos
                            // set before any rows are added.
                            rv_competitions.layoutManager = WrapContentLinearLayoutManager(rv_competitions.context)
                            rv_competitions.itemAnimator = null
                            val createTaskItemAdapter = LiveEliminateAdapter()
                            rv_competitions.adapter = createTaskItemAdapter
                            createTaskItemAdapter.userInfos = item.userInfos
                            // Each table_info value is added one at a time in the map's iteration
                            // order. A null table_info leaves the list empty.
                            item?.tournament_info?.table_info?.apply {
                                for (entry in this.entries) {
                                    createTaskItemAdapter.add(entry.value)
                                }
                            }
                            // Head-image clicks here use BountyItemClickListener with 0 instead of
                            // 1, cast to the TableInfoChampionshipsBean listener type.
                            createTaskItemAdapter.addOnDebouncedChildClick(R.id.user_head_circle_top, block = BountyItemClickListener(this@BountyLiveAdapter, 0) as BaseQuickAdapter.OnItemChildClickListener<TableInfoChampionshipsBean>)
                            ltv_progress.setText(MessageUtils.getString(R.string.str_bounty_knockout_matches))
                        }
                        9 -> {
                            //比赛结束
                            cover_group.visibility = View.GONE
                            rv_competitions.visibility = View.GONE
                            ltv_progress.setText(MessageUtils.getString(R.string.str_bounty_receive_the_contest_over))

                        }
                        else -> {
                            //还有其他状态

                        }
                    }

                }
            } else {
                //未展开
                ltv_progress.visibility = View.GONE
                cover_group.visibility = View.GONE
                rv_competitions.visibility = View.GONE
            }
        }
    }

    /**
     * Every row inflates the same layout, so viewType is not used.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_tourament_bounty_live, parent)
    }
}
