/*
 * Shows a user's mini-game rankings as a grid of rows. The constructor binds the grid to its
 * adapter and hides the root view. updateData reads mini_game_datas from a UserInfoResult and
 * turns each ranking entry into a ViewHolderData: a 1-based level, an icon and text colour chosen
 * by level band, formatted rank text, and a game name looked up by gameType. It then makes the
 * root visible and passes the list to the Adapter. The Adapter inflates each row once, keeps its
 * child views in a ViewHolder through the view tag, and fills them from that data.
 */
package cybemex.project.common.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.Environment
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.MessageUtils

/**
 * The root view must contain the grid with id mini_game_honour_gridview, because the init block
 * looks it up and casts it.
 */
class PersonalInfoMiniGameHonourView(private var mRootView: View) : Destroyable {

    /*
   * view
   * */
    private val mGridView: GridView
    private val mAdapter: Adapter

    /**
     * Holds the last value passed to updateData, even when that value produced no rows.
     */
    private var mUserInfoResult: UserInfoResult? = null

    init {
        /**小游戏排名栏位*/
        mGridView = mRootView.findViewById(R.id.mini_game_honour_gridview) as GridView
        mAdapter = Adapter(mRootView.context)
        mGridView.adapter = mAdapter

        // The root starts hidden, and only updateData makes it visible.
        mRootView.visibility = View.GONE
    }

    /**根据排名获取不同的图彩*/
    fun getRankIcon(rank: Int): Int {
        var resid: Int
        // Bands apply to 1-based levels: 1 to 10 get the first icon, 11 to 30 the second, and 31
        // to 100 the third. For example, level 11 gets rank_2, and any level outside 1..100 also
        // gets the third icon.
        if (1 <= rank && 11 > rank) {
            resid = R.mipmap.ico_mini_game_rank_1
        } else if (11 <= rank && 31 > rank) {
            resid = R.mipmap.ico_mini_game_rank_2
        } else if (31 <= rank && 101 > rank) {
            resid = R.mipmap.ico_mini_game_rank_3
        } else {
            resid = R.mipmap.ico_mini_game_rank_3
        }
        return resid
    }

    /**根据游戏类型获取对应的名字*/
    fun getGameName(gameType: String?, list: List<UserInfoResult.MiniGameDatasPopItem>): String {
        // Returns the name of the first pop entry whose gameType matches, or an empty string when
        // gameType is null or nothing matches.
        if (null != gameType) {
            list.forEach {
                if (TextUtils.equals(it.gameType, gameType)) {
                    return it.name
                }
            }
        }
        return ""
    }

    /**获取排名对应的颜色*/
    fun getRankLevelTextColor(rank: Int): Int {
        var textColor = 0
        // Uses the same bands as getRankIcon, so a row's icon and level colour always come from
        // the same band.
        if (1 <= rank && 11 > rank) {
            textColor = Environment.app.resources.getColor(R.color.mini_game_rank1_text_color)
        } else if (11 <= rank && 31 > rank) {
            textColor = Environment.app.resources.getColor(R.color.mini_game_rank2_text_color)
        } else if (31 <= rank && 101 > rank) {
            textColor = Environment.app.resources.getColor(R.color.mini_game_rank3_text_color)
        } else {
            textColor = Environment.app.resources.getColor(R.color.mini_game_rank3_text_color)
        }
        return textColor
    }

    /**获取排名文本*/
    fun getRankString(rank: Int): String {
        return MessageUtils.getString(R.string.string_mini_game_honour_rank, rank.toString())
    }

    /*
    * update data
    * */
    fun updateData(userInfoResult: UserInfoResult?) {
        this.mUserInfoResult = userInfoResult
        mUserInfoResult?.let {
            it.mini_game_datas?.let {
                val miniGameDatas = it
                val rankItem = it.rank
                rankItem?.let {
                    val rankItem = it

                    // Both the pop list, which supplies names, and rank.all, which supplies
                    // entries, must be non-empty. Otherwise nothing changes and the view keeps its
                    // current visibility.
                    if (ToolKit.isCollectionEmpty(miniGameDatas.pop)
                            || ToolKit.isCollectionEmpty(rankItem.all)) {
                        return
                    }
                    /*start format data to show*/
                    var tempDatas = mutableListOf<ViewHolderData>()
                    it.all.forEach({ item ->
                        try {
                            val viewData = ViewHolderData()
                            val gameType = item.gameType
                            // Entry ranks are zero-based, so rank 0 becomes level 1, which is in
                            // the first icon and colour band.
                            viewData.level = item.rank + 1
                            viewData.icon = getRankIcon(viewData.level)
                            viewData.rank = getRankString(viewData.level)
                            viewData.textColor = getRankLevelTextColor(viewData.level)
                            viewData.name = getGameName(gameType, miniGameDatas.pop)
                            tempDatas.add(viewData)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // forEach is inline, so this return leaves updateData itself, not just the
                        // lambda. It is reached only when no entry has been added yet.
                        if (ToolKit.isCollectionEmpty(tempDatas)) {
                            return
                        }
                        // This runs after every entry, so the adapter is handed the same growing
                        // list each time.
                        mRootView.visibility = View.VISIBLE
                        mAdapter.updateData(tempDatas)
                    })
                }
            }
        }
    }
/*
* 基础数据结构
* */

    class ViewHolderData {
        var icon: Int = 0
        var level = -1
        var rank: String? = null
        var textColor: Int = 0
        var name: String? = null
    }

    class ViewHolder {
        var icon: ImageView? = null
        var level: TextView? = null
        var rank: TextView? = null
        var name: TextView? = null

    }

    /**
     * Serves the ViewHolderData list to the grid and reports no rows until a list is set.
     */
    class Adapter(private var mContext: Context) : BaseAdapter() {
        private var mData: List<ViewHolderData>? = null

        fun updateData(data: List<ViewHolderData>?) {
            this.mData = data
            // A null list is stored, but it does not trigger a refresh.
            if (mData != null) {
                notifyDataSetChanged()
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var itemView = convertView
            var holder: ViewHolder
            // A new row inflates the item layout and stores its child views in the tag. A recycled
            // row reads them back from the tag instead of calling findViewById again.
            if (convertView == null) {
                itemView = View.inflate(mContext, R.layout.layout_personal_mini_game_honour_item, null)
                holder = ViewHolder()
                holder.icon = itemView!!.findViewById(R.id.id_icon) as ImageView
                holder.level = itemView!!.findViewById(R.id.id_level) as TextView
                holder.name = itemView!!.findViewById(R.id.id_name) as TextView
                holder.rank = itemView!!.findViewById(R.id.id_rank) as TextView
                itemView!!.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            var viewData: ViewHolderData? = getItem(position)
            // getItem returns null only when no list has been set, and then the row is left
            // unchanged.
            if (null != viewData) {
                holder?.icon?.setImageResource(viewData.icon)
                holder?.level?.text = viewData.level.toString()
                holder?.name?.text = viewData.name
                holder?.rank?.text = viewData.rank
                // Only the level text gets the band colour.
                holder?.level?.setTextColor(viewData.textColor)
            }
            return itemView
        }

        override fun getItem(position: Int): ViewHolderData? {
            var result: ViewHolderData? = null
            if (null != mData) {
                // The position must lie in 0 until getCount.
                result = mData!![position]
            }
            return result
        }

        override fun getItemId(position: Int): Long {
            // The position is used as the item ID.
            return position.toLong()
        }

        override fun getCount(): Int {
            if (null != mData) {
                return mData!!.size
            }
            return 0
        }
    }

    /**
     * Nothing is released.
     */
    override fun destroy() {

    }
}
