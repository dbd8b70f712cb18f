/*
 * Shows a profile section listing mini-game records in a three-column grid, or a placeholder text
 * when there are none. updateData records whether the data is empty, sorts the list and binds it
 * to one reused Adapter. switchShow then reads that empty flag to choose between placeholder and
 * grid, so updateData should run before switchShow(true). When the global profile-light flag is
 * set, light colors are applied both to the section and to each bound item.
 */
package cybemex.project.common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable

import java.util.ArrayList

import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils

class PersonalInfoMiniGameRecordView(private val mRootView: View) : Destroyable {

    /**
     * Written by updateData and read by switchShow; it starts false, so showing before any update
     * picks the grid.
     */
    private var mDataIsEmpty = false

    private val mTitle: TextView = mRootView.findViewById(R.id.tv_my_small_record)
    private val mBg: View = mRootView.findViewById(R.id.small_bg)
    private val mGridView = mRootView.findViewById<RecyclerView>(R.id.mini_game_record_gridview)
    private var mAdapter: Adapter? = null
    private val mPlackHolder = mRootView.findViewById<TextView>(R.id.mini_game_record_placeholder)

    private fun setLightColor() {
        val isLight = GlobalUserState.getGlobalState().getProfileLight()
        if (isLight) {
            mTitle.setTextColor(ContextCompat.getColor(mRootView.context, R.color.color_000000))
            mBg.setBackgroundResource(R.drawable.drawable_personal_game_light_bg)
            mPlackHolder.setTextColor(ContextCompat.getColor(mRootView.context, R.color.color_7F7F7F))
        }
    }

    override fun destroy() {

    }

    /**
     * Only the grid and placeholder visibility change here; title and background stay as they are.
     * Light colors are applied on every show and never switched back.
     */
    fun switchShow(show: Boolean) {
        if (show) {
            setLightColor()
            if (mDataIsEmpty) {
                mPlackHolder.visibility = View.VISIBLE
                mGridView.visibility = View.GONE
                return
            } else {
                mPlackHolder.visibility = View.GONE
                mGridView.visibility = View.VISIBLE
            }
        } else {
            mGridView.visibility = View.GONE
            mPlackHolder.visibility = View.GONE
        }
    }

    fun updateData(datas: UserInfoResult.MiniGameDatas?) {
        // Null data or a null or empty pop list only sets the empty flag and returns, leaving the
        // adapter's old items in place; switchShow will still hide the grid.
        if (datas == null || datas.pop.isNullOrEmpty()) {
            mDataIsEmpty = true
            return
        }
        // sorts the received list in place
        val data: MutableList<UserInfoResult.MiniGameDatasPopItem> = datas.pop ?: ArrayList(0)
        data.sort()
        // The adapter is built once; later calls hand it the new list through update, which
        // redraws every item.
        if (mAdapter == null) {
            mAdapter = Adapter(data, mRootView.context)
        }
        // A new three-column layout manager is set on every call, replacing the previous one.
        mGridView.layoutManager = WrapContentGridLayoutManager(mRootView.context, 3)
        mGridView.adapter = mAdapter
        mAdapter?.update(data)
        mDataIsEmpty = false
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var icon: ImageView = itemView.findViewById(R.id.id_icon)
        var name: TextView = itemView.findViewById(R.id.id_name)
        var total: TextView = itemView.findViewById(R.id.total)
        var winRate: TextView = itemView.findViewById(R.id.win_rate)

    }

    class Adapter constructor(private var mData: List<UserInfoResult.MiniGameDatasPopItem>, private var mContext: Context) :
            RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.layout_personal_mini_game_record_item, parent, false)

            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mData[position]
            // Any exception during binding is printed and swallowed, so the holder may keep values
            // set before the failure.
            try {
                PicassoUtils.loadThumbnail(mContext, item.icon, holder.icon, R.mipmap.ico_personal_info_mini_game_default)
                holder.name.text = item.name
                holder.total.text = MessageUtils.getString(R.string.string_mini_game_record_total, item.count.total)
                // A zero total is shown as 0% directly instead of dividing by it.
                if (item.count.total == 0) {
                    holder.winRate.text = MessageUtils.getString(R.string.user_detail_win_rate, "0%")
                } else {
                    // The percentage is truncated, not rounded: 2 wins of 3 gives 66.67, shown as
                    // 66%.
                    val winRate = (item.count.win.toFloat() / item.count.total * 100).toInt()
                    holder.winRate.text = MessageUtils.getString(R.string.user_detail_win_rate, "$winRate%")
                }
                // Light colors are only set, never reset, so a recycled holder keeps whatever
                // colors it had.
                val isLight = GlobalUserState.getGlobalState().getProfileLight()
                if (isLight) {
                    holder.name.setTextColor(ContextCompat.getColor(holder.name.context, R.color.color_000000))
                    holder.total.setTextColor(ContextCompat.getColor(holder.total.context, R.color.color_7F7F7F))
                    holder.winRate.setTextColor(ContextCompat.getColor(holder.winRate.context, R.color.color_7F7F7F))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun getItemCount(): Int {
            return mData.size
        }

        /**
         * Replaces the held list reference rather than copying it, then asks the RecyclerView to
         * rebind all rows.
         */
        fun update(mData: List<UserInfoResult.MiniGameDatasPopItem>) {
            this.mData = mData
            notifyDataSetChanged()
        }
    }

}
