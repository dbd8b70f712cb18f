/*
 * Shows a full-screen, centred dialog that lists rooms one page at a time through
 * FireFoxApiManager.getRoomList, sending the current page, 20 per page, the room type and the tab.
 * Changing the room type or the tab restyles the header and reloads from page 1.
 * FireFoxRoomListScrollListener advances page and asks for more at the list's end, using the
 * shared loadable flag to hold off repeats. Refresh, clicks and item taps go to helper listeners
 * that receive this fragment, most with an integer index.
 */
package com.android.firefox.fragment

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.firefox.R
import com.android.firefox.adapter.FireFoxRoomListAdapter
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.model.FireFoxRoomInfo
import com.chad.library.adapter4.BaseQuickAdapter
import com.garteria.view.BarUtils
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import unnamed.CallbackDispatcher8
import unnamed.FireFoxRoomListClickListener
import unnamed.FireFoxRoomListListener
import unnamed.ItemChildClickDispatcher
import unnamed.ProtectedClickListener

class FireFoxRoomListDialogFragment constructor(@StyleRes style: Int) : BaseDialogFragment(style, Gravity.CENTER) {

    /**
     * The no-argument constructor supplies the immersive full-screen dialog style.
     */
    constructor() : this(com.R.style.Dialog_ImmersiveFullScreen)

    override fun getLayoutId() = R.layout.dialog_fragment_firefox_room_list

    override fun initView(view: View) {
        // Stretch the dialog window in both directions, and write the attributes back so the
        // window applies the new size.
        val window = dialog?.window
        window?.also {
            val optionsWindow = it.attributes
            optionsWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            optionsWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = optionsWindow
        }
        BarUtils.setTransparentStatusBar(window)

        bgView = view.findViewById(R.id.bg_v)
        searchEdit = view.findViewById(R.id.search)
        sureButton = view.findViewById(R.id.sure)
        closeButton = view.findViewById(R.id.close)
        allTab = view.findViewById(R.id.all)
        playingTab = view.findViewById(R.id.playing)
        notPlayingTab = view.findViewById(R.id.not_playing)
        roomTypeText = view.findViewById(R.id.room_type)
        allIcon = view.findViewById(R.id.all_icon)
        playingIcon = view.findViewById(R.id.playing_icon)
        notPlayingIcon = view.findViewById(R.id.not_playing_icon)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView?.adapter = adapterLazy.value
        recyclerView?.setOnEmptySpaceClickListener(FireFoxRoomListListener(this))
        bgView?.setOnClickListener(FireFoxRoomListClickListener(this, 0))
        closeButton?.setOnClickListener(FireFoxRoomListClickListener(this, 1))
        sureButton?.setOnClickListenerWithProtector(ProtectedClickListener(this, 1))
        allTab?.setOnClickListenerWithProtector(ProtectedClickListener(this, 2))
        playingTab?.setOnClickListenerWithProtector(ProtectedClickListener(this, 3))
        notPlayingTab?.setOnClickListenerWithProtector(ProtectedClickListener(this, 4))
        roomTypeText?.setOnClickListenerWithProtector(ProtectedClickListener(this, 0))
        swipeRefreshLayout?.setOnRefreshListener(FireFoxRoomListListener(this))
        recyclerView?.addOnScrollListener(FireFoxRoomListScrollListener(this))
        // The cast gives the listener the FireFoxRoomInfo item type the adapter uses, so taps on
        // an item's background view reach it.
        adapterLazy.value.addOnItemChildClickListener(R.id.background, ItemChildClickDispatcher(this, 6) as BaseQuickAdapter.OnItemChildClickListener<FireFoxRoomInfo>)

        // roomType already starts as rocket_primary, so this call returns at once. The first load
        // comes from selectTab, because tab starts empty and differs from Tab.ALL.
        setRoomType("rocket_primary")
        selectTab(Tab.ALL)
    }

    override fun release() {

    }

    /**
     * Turns on the refresh indicator and requests one page. Passing true rewinds to page 1 for a
     * fresh list. Passing false keeps the page the scroll listener already advanced. The reset
     * flag also goes to the callback.
     */
    fun loadRooms(reset: Boolean) {
        swipeRefreshLayout?.isRefreshing = true
        if (reset) {
            page = 1
        }
        FireFoxApiManager.getRoomList(page, pageSize, roomType, tab, CallbackDispatcher8(3, this, reset))
    }

    /**
     * Picking the current type again makes no request. Only rocket_primary and rocket_senior
     * change the label; any other value is still stored and loaded.
     */
    fun setRoomType(type: String) {
        if (TextUtils.equals(type, roomType)) {
            return
        }
        roomType = type
        when (roomType) {
            "rocket_primary" -> roomTypeText?.text = MessageUtils.getString(R.string.string_primary_field)
            "rocket_senior" -> roomTypeText?.text = MessageUtils.getString(R.string.string_advanced_field)
        }
        loadRooms(true)
    }

    /**
     * Returns early for an unchanged tab. The chosen tab gets a blue shadow with radius 12 and
     * offset 3,3, plus the tab image. The other two get a zero-radius transparent shadow and
     * resource 0, which clears their image. READY styles the not-playing tab and START the playing
     * tab; other values restyle nothing but still reload.
     */
    fun selectTab(target: String) {
        if (TextUtils.equals(target, tab)) {
            return
        }
        tab = target
        when (tab) {
            Tab.READY -> {
                allTab?.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT)
                playingTab?.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT)
                notPlayingTab?.setShadowLayer(12.0f, 3.0f, 3.0f, Color.parseColor("#008aff"))
                notPlayingIcon?.setImageResource(R.drawable.bg_room_list_tab)
                allIcon?.setImageResource(0)
                playingIcon?.setImageResource(0)
            }
            Tab.START -> {
                allTab?.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT)
                playingTab?.setShadowLayer(12.0f, 3.0f, 3.0f, Color.parseColor("#008aff"))
                notPlayingTab?.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT)
                playingIcon?.setImageResource(R.drawable.bg_room_list_tab)
                allIcon?.setImageResource(0)
                notPlayingIcon?.setImageResource(0)
            }
            Tab.ALL -> {
                allTab?.setShadowLayer(12.0f, 3.0f, 3.0f, Color.parseColor("#008aff"))
                playingTab?.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT)
                notPlayingTab?.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT)
                allIcon?.setImageResource(R.drawable.bg_room_list_tab)
                playingIcon?.setImageResource(0)
                notPlayingIcon?.setImageResource(0)
            }
        }
        loadRooms(true)
    }

    companion object {
        /**
         * These strings are sent as the tab argument of getRoomList.
         */
        object Tab {
            val ALL = "all"
            val READY = "ready"
            val START = "start"
        }
    }

    private var bgView: View? = null
    @JvmField
    var searchEdit: EditText? = null
    private var sureButton: Button? = null
    private var closeButton: Button? = null
    private var allTab: TextView? = null
    private var playingTab: TextView? = null
    private var notPlayingTab: TextView? = null
    private var roomTypeText: TextView? = null
    private var allIcon: ImageView? = null
    private var playingIcon: ImageView? = null
    private var notPlayingIcon: ImageView? = null
    private var recyclerView: EmptySpaceClickRecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var roomType = "rocket_primary"
    /**
     * Empty at start, so the first selectTab call always counts as a change.
     */
    private var tab = ""
    val rooms = ArrayList<FireFoxRoomInfo>()
    /**
     * One-based page number, shared with the scroll listener, which increments it before loading
     * more.
     */
    var page = 1
    private val pageSize = 20
    /**
     * The scroll listener clears this before each next-page request, so repeated scroll events at
     * the bottom do not request again.
     */
    var loadable = true
    val adapterLazy = lazy { FireFoxRoomListAdapter() }
}
