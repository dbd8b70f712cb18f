/*
 * Lets the user pick which received gifts fill the upper, drag-reorderable grid and which stay in
 * the lower, sortable grid, under a size limit. initView splits wallInfo into upItems, taken from
 * show_list, and downItems, holding category-1 received gifts missing from it. Then
 * updateSortButtons sorts the lower list and rebuilds allItems as upper followed by lower.
 * selectItem moves one lower item up while sortStatus.settingCount allows it, and -1 means no
 * limit; rebuildLists re-splits allItems at that limit. Clicks reach this fragment through
 * GiftWallSortAction and ViewClickHandler objects, and selections also arrive as EventBus events
 * while it is registered.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.wall.GiftWallConfigManager
import cybemex.project.common.exhibition.gift.wall.model.GiftSortStatus
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.moveItem
import cybemex.project.common.utils.setOnClickListenerWithProtector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DragStartFunction
import unnamed.GiftWallSortAction
import unnamed.ViewClickHandler

/**
 * Three lists must stay in step: upItems, downItems and allItems, the last always being upItems
 * followed by downItems. Each adapter shows its own item list and learns of changes through notify
 * calls or setItems.
 */
class GiftWallSettingSortFragment : BaseFragment() {
    var count8Text: TextView? = null
    var count16Text: TextView? = null
    var count32Text: TextView? = null
    var count128Text: TextView? = null
    var countAllText: TextView? = null
    /**
     * Shows how many gifts are in the upper grid against the limit; filled by updateTitleCount.
     */
    var sortCountText: TextView? = null
    var sortClearText: TextView? = null
    var sortFillText: TextView? = null
    /**
     * These three sort buttons get a SortType tag in initView, and updateSortButtons uses the tag
     * to match each button to its entry in the sort map.
     */
    var popularText: TextView? = null
    var valueText: TextView? = null
    var countText: TextView? = null
    var searchText: TextView? = null
    var upGiftsGrid: RecyclerView? = null
    var downGiftsGrid: RecyclerView? = null
    @JvmField
    var upAdapter: GiftWallSettingUpAdapter? = null
    var downAdapter: GiftWallSettingDownAdapter? = null
    @JvmField
    var sortStatus: GiftSortStatus = GiftSortStatus()
    /**
     * Read only in initView, so it must be set before the view is built; if it is null, both grids
     * start empty.
     */
    var wallInfo: GiftWallInfo? = null
    /**
     * Concatenation of upItems then downItems, rebuilt at the end of updateSortButtons; selectItem
     * and rebuildLists index into it on that basis.
     */
    var allItems: ArrayList<UserInfoResult.GiftItem>? = ArrayList()
    var upItems: ArrayList<UserInfoResult.GiftItem>? = ArrayList()
    @JvmField
    var downItems: ArrayList<UserInfoResult.GiftItem>? = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_gift_wall_setting_sort
    }

    override fun initView(view: View) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        count8Text = view.findViewById(R.id.tv_count_8)
        count16Text = view.findViewById(R.id.tv_count_16)
        count32Text = view.findViewById(R.id.tv_count_32)
        count128Text = view.findViewById(R.id.tv_count_128)
        countAllText = view.findViewById(R.id.tv_count_all)
        sortCountText = view.findViewById(R.id.sort_count)
        sortClearText = view.findViewById(R.id.sort_clear)
        sortFillText = view.findViewById(R.id.sort_fill)
        popularText = view.findViewById(R.id.tv_popular)
        valueText = view.findViewById(R.id.tv_value)
        countText = view.findViewById(R.id.tv_count)
        // Enum tags let updateSortButtons find the button for a map key by plain equality.
        popularText?.tag = SortType.POPULAR
        valueText?.tag = SortType.VALUE
        countText?.tag = SortType.COUNT
        searchText = view.findViewById(R.id.search)
        upGiftsGrid = view.findViewById(R.id.gifts_gridView1)
        downGiftsGrid = view.findViewById(R.id.gifts_gridView2)
        // On low-performance devices, animations are turned off for both grids.
        if (GlobalUserState.getGlobalState().isLowPerformance()) {
            upGiftsGrid?.itemAnimator = null
            downGiftsGrid?.itemAnimator = null
        }
        upAdapter = GiftWallSettingUpAdapter(context).apply {
            this.clickListener = SortItemRemoveListener(this@GiftWallSettingSortFragment)
        }
        upGiftsGrid?.layoutManager = WrapContentGridLayoutManager(context, 4)
        upGiftsGrid?.adapter = upAdapter
        // The touch helper drives drag reordering in the upper grid only, and the adapter gets
        // access to it through bindCallback.
        ItemTouchHelper(SortTouchCallback(this@GiftWallSettingSortFragment)).also {
            upAdapter?.bindCallback = DragStartFunction(it, 2)
            it.attachToRecyclerView(upGiftsGrid)
        }
        upGiftsGrid?.addOnScrollListener(SortScrollListener(this@GiftWallSettingSortFragment))

        downAdapter = GiftWallSettingDownAdapter(context)
        downGiftsGrid?.layoutManager = WrapContentGridLayoutManager(context, 4)
        downGiftsGrid?.adapter = downAdapter
        downAdapter?.sortItemClickListener = SortItemSelectListener(this@GiftWallSettingSortFragment)

        // Clearing first keeps a repeated initView from duplicating items; allItems stays empty
        // until updateSortButtons refills it.
        allItems?.clear()
        upItems?.clear()
        downItems?.clear()
        wallInfo?.also { wall ->
            wall.received_all?.toMutableList()?.toMutableList()?.also { list ->
                list.forEach { item ->
                    if (item.cat_type == 1) {
                        // Only cat_type 1 gifts are used, and others go to neither list. A gift
                        // already in show_list (matched by type) gets score, bgLevel, name and
                        // popular copied onto the shown entry; any other gift goes to the lower
                        // list.
                        val match = wall.show_list.firstOrNull {
                            TextUtils.equals(it.type, item.type)
                        }
                        if (match == null) {
                            downItems?.add(item)
                        } else {
                            match.score = item.score
                            match.bgLevel = item.bgLevel
                            match.name = item.name
                            match.popular = item.popular
                        }
                    }
                }
            }
            // toMutableList copies the list but not its elements, so upItems holds the same
            // show_list objects that were just updated.
            wall.show_list?.toMutableList()?.toMutableList()?.also {
                upItems?.addAll(it)
            }
        }
        upAdapter?.setItems(upItems)
        updateCountButtons()
        // Order matters: updateSortButtons sorts downItems, hands it to the lower adapter and
        // builds allItems, and updateTitleCount reads allItems.size when there is no limit.
        updateSortButtons()
        updateTitleCount()

        // Whether the no-limit button is offered comes from GiftWallConfigManager.
        if (GiftWallConfigManager.showSortAll()) {
            countAllText?.visibility = View.VISIBLE
        } else {
            countAllText?.visibility = View.GONE
        }

        // Each button gets an action object holding this fragment and an int code that picks the
        // action. The no-limit button uses ViewClickHandler with a plain listener instead of the
        // protector.
        count8Text?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 0))
        count16Text?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 3))
        count32Text?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 4))
        count128Text?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 5))
        countAllText?.setOnClickListener(ViewClickHandler(this@GiftWallSettingSortFragment, 19))
        sortClearText?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 6))
        sortFillText?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 7))
        // The three sort buttons pass 1000L to the protector; the other buttons use its default.
        popularText?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 8), 1000L)
        valueText?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 9), 1000L)
        countText?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 1), 1000L)
        searchText?.setOnClickListenerWithProtector(GiftWallSortAction(this@GiftWallSettingSortFragment, 2))
    }

    /**
     * position is an index into downItems and into the lower adapter. The gift moves to the end of
     * the upper grid, or a "wall full" toast shows if the limit is reached, for example 8 shown
     * with a limit of 8.
     */
    fun selectItem(position: Int) {
        val items = upItems
        // a setting count of -1 means the wall has no size limit
        val settingCount = if (sortStatus.settingCount == -1) Int.MAX_VALUE else sortStatus.settingCount
        if ((items?.size ?: 0) < settingCount) {
            try {
                // Since allItems is upper then lower, the chosen gift sits at upSize + position.
                // Moving it to upSize puts it just after the last shown gift; for example, 3 shown
                // and position 2 moves index 5 to 3.
                allItems?.also { all ->
                    all.moveItem((items?.size ?: 0) + position, items?.size ?: 0)
                }
                // removeAt returns the removed gift and throws for an out-of-range position, which
                // the catch below absorbs.
                downItems?.removeAt(position)?.also { item ->
                    items?.add(item)
                    // The upper adapter is told of one insert at the end instead of being reset,
                    // so existing cells stay in place.
                    upAdapter?.also { up ->
                        val oldSize = up.items.size
                        val oldList = up.items
                        oldList.add(item)
                        up.notifyItemInserted(oldSize)
                    }
                    upGiftsGrid?.scrollToPosition((items?.size ?: 0) - 1)
                    // Other subscribers learn which gift type joined the upper grid.
                    EventBus.getDefault().post(GiftEvent.GiftSortItemUpdate(item.type))
                }
                // The lower adapter drops the same position. The range change rebinds rows from
                // that position on, since each of them shifted down by one.
                downAdapter?.also { down ->
                    val oldList = down.items
                    oldList.removeAt(position)
                    down.notifyItemRemoved(position)
                    down.notifyItemRangeChanged(position, oldList.size)
                }
                updateTitleCount()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        } else {
            ToastToolKit.showRes(R.string.str_gift_wall_full)
        }
    }

    /**
     * Selected look: bg3 with white text. The unselected look is bg1 with AAAAAA text.
     */
    fun setSelectedStyle(text: TextView?) {
        text?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg3)
        text?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FFFFFF))
    }

    /**
     * Every count button is reset first, then exactly one is highlighted. Any settingCount other
     * than 8, 16, 32 or 128, including -1, highlights the no-limit button even when it is hidden.
     */
    fun updateCountButtons() {
        count8Text?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg1)
        count8Text?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_AAAAAA))
        count16Text?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg1)
        count16Text?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_AAAAAA))
        count32Text?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg1)
        count32Text?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_AAAAAA))
        count128Text?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg1)
        count128Text?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_AAAAAA))
        countAllText?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg1)
        countAllText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_AAAAAA))
        when (sortStatus.settingCount) {
            8 -> setSelectedStyle(count8Text)
            16 -> setSelectedStyle(count16Text)
            32 -> setSelectedStyle(count32Text)
            128 -> setSelectedStyle(count128Text)
            else -> setSelectedStyle(countAllText)
        }
    }

    /**
     * Re-splits allItems at the limit. With 20 gifts and a limit of 16, the first 16 go up and 4
     * go down; with only 10 gifts, take returns all 10 and drop returns none. With -1, everything
     * goes up and the lower list is empty.
     */
    fun rebuildLists() {
        val status = sortStatus
        val down = downItems
        val up = upItems
        allItems?.also { all ->
            up?.clear()
            down?.clear()
            if (status.settingCount != -1) {
                up?.addAll(all.take(status.settingCount))
                down?.addAll(all.drop(status.settingCount))
            } else {
                up?.addAll(all)
            }
            upAdapter?.setItems(up)
            downAdapter?.setItems(down)
            updateTitleCount()
        }
    }

    /**
     * Formats the upper count against the limit, for example 5 and 16. With no limit, the total in
     * allItems is used instead, so allItems must be current.
     */
    fun updateTitleCount() {
        val items = upItems
        if (sortStatus.settingCount != -1) {
            sortCountText?.text = MessageUtils.getString(R.string.str_lobby_scores, items?.size, sortStatus.settingCount)
        } else {
            sortCountText?.text = MessageUtils.getString(R.string.str_lobby_scores, items?.size, allItems?.size)
        }
    }

    /**
     * Restyles the three sort buttons from the sort map, sorts only the lower list by the active
     * type, then rebuilds allItems.
     */
    fun updateSortButtons() {
        val down = downItems
        sortStatus.sortStatus.forEach { (key, value) ->
            if (popularText?.tag == key) {
                // The active sort type gets the selected background, white text and a white arrow;
                // the others get gray styling. The arrow points down for DOWN and up for any other
                // value.
                if (sortStatus.sortType == key) {
                    popularText?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg3)
                    popularText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FFFFFF))
                    val icon = resources.getDrawable(if (value == SortStatus.DOWN) R.drawable.icon_gift_wall_down_white else R.drawable.icon_gift_wall_up_white, null)
                    // setCompoundDrawables draws a drawable at its current bounds, so without
                    // setBounds the icon would have no size.
                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    popularText?.setCompoundDrawables(null, null, icon, null)
                } else {
                    popularText?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg1)
                    popularText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_AAAAAA))
                    val icon = resources.getDrawable(if (value == SortStatus.DOWN) R.drawable.icon_gift_wall_down_gray else R.drawable.icon_gift_wall_up_gray, null)
                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    popularText?.setCompoundDrawables(null, null, icon, null)
                }
            } else if (valueText?.tag == key) {
                if (sortStatus.sortType == key) {
                    valueText?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg3)
                    valueText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FFFFFF))
                    val icon = resources.getDrawable(if (value == SortStatus.DOWN) R.drawable.icon_gift_wall_down_white else R.drawable.icon_gift_wall_up_white, null)
                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    valueText?.setCompoundDrawables(null, null, icon, null)
                } else {
                    valueText?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg1)
                    valueText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_AAAAAA))
                    val icon = resources.getDrawable(if (value == SortStatus.DOWN) R.drawable.icon_gift_wall_down_gray else R.drawable.icon_gift_wall_up_gray, null)
                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    valueText?.setCompoundDrawables(null, null, icon, null)
                }
            } else if (countText?.tag == key) {
                if (sortStatus.sortType == key) {
                    countText?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg3)
                    countText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FFFFFF))
                    val icon = resources.getDrawable(if (value == SortStatus.DOWN) R.drawable.icon_gift_wall_down_white else R.drawable.icon_gift_wall_up_white, null)
                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    countText?.setCompoundDrawables(null, null, icon, null)
                } else {
                    countText?.setBackgroundResource(R.drawable.drawable_gift_wall_button_bg1)
                    countText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_AAAAAA))
                    val icon = resources.getDrawable(if (value == SortStatus.DOWN) R.drawable.icon_gift_wall_down_gray else R.drawable.icon_gift_wall_up_gray, null)
                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    countText?.setCompoundDrawables(null, null, icon, null)
                }
            }
        }
        // Only the lower list is sorted, and the upper grid keeps the user's order. Lists of 0 or
        // 1 items are skipped. VALUE uses the Score comparators, and NO or any other type leaves
        // the order unchanged.
        when (sortStatus.sortType) {
            SortType.POPULAR -> {
                if (sortStatus.sortStatus[SortType.POPULAR] == SortStatus.DOWN) {
                    if (down != null && down.size > 1) {
                        down.sortWith(PopularDescComparator())
                    }
                } else {
                    if (down != null && down.size > 1) {
                        down.sortWith(PopularAscComparator())
                    }
                }
            }
            SortType.VALUE -> {
                if (sortStatus.sortStatus[SortType.VALUE] == SortStatus.DOWN) {
                    if (down != null && down.size > 1) {
                        down.sortWith(ScoreDescComparator())
                    }
                } else {
                    if (down != null && down.size > 1) {
                        down.sortWith(ScoreAscComparator())
                    }
                }
            }
            SortType.COUNT -> {
                if (sortStatus.sortStatus[SortType.COUNT] == SortStatus.DOWN) {
                    if (down != null && down.size > 1) {
                        down.sortWith(CountDescComparator())
                    }
                } else {
                    if (down != null && down.size > 1) {
                        down.sortWith(CountAscComparator())
                    }
                }
            }
            else -> {
            }
        }
        downAdapter?.setItems(down)
        // Restores the upper-then-lower layout of allItems after sorting. For example, 3 shown and
        // lower [a, b] give the 3 shown, then a, then b, so rebuildLists fills the slots past the
        // limit in sorted order.
        allItems?.also { all ->
            all.clear()
            upItems?.also {
                all.addAll(it)
            }
            down?.also {
                all.addAll(it)
            }
        }
    }

    /**
     * Callback that reports a clicked grid item by its position.
     */
    interface OnSortItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * NO has no button tag and no sort branch, so choosing it leaves the lower list as it is.
     */
    enum class SortType {
        NO, POPULAR, VALUE, COUNT
    }

    /**
     * Direction for a sort type: DOWN selects the Desc comparator and the down arrow, UP the Asc
     * comparator and the up arrow.
     */
    enum class SortStatus {
        DOWN, UP
    }

    /**
     * Runs on the main thread because it changes views. It finds the lower-list index whose type
     * equals the event's mType, keeping the last match if types repeat, and moves that gift up; if
     * no gift matches, the index stays -1 and nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adapterUpdate(event: GiftEvent.GiftSortItemClick) {
        var down = -1
        downItems?.forEachIndexed { index, item ->
            if (TextUtils.equals(item.type, event.mType)) {
                down = index
            }
        }
        if (down >= 0) {
            selectItem(down)
        }
    }

    /**
     * Pairs with the registration in initView. The check avoids unregistering a subscriber that
     * was never registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
