/*
 * Shows a room-decoration picker dialog with two tabs, one for default decorations and one for
 * extra decorations, each a two-column card grid inside a ViewPager2. The constructor sizes the
 * window, inflates the layout and then asks the API for the room's decoration list. When the list
 * arrives, the dialog binds the pager and tab mediator. Card taps write the chosen type into the
 * static useDecrate, which the outer adapter, the inner adapters and the confirm button all read.
 * Confirm passes that type to the callback only if the room or purchase check passes.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cybemex.lib_tools.view.LButton

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.room.RoomDecorateList
import cybemex.project.common.effect.room.RoomDecorateManiFest
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.config.VoiceRoomConfig

/**
 * mFMRoomContext may be null, and that choice decides which permission check confirm uses;
 * callback receives the selected decoration type string.
 */
class RoomDecrateDialog(val mContext: Context, private val mFMRoomContext: IFMRoomContext?,
                        private var callback: (String) -> Unit) : SafeDialog(mContext) {
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager2
    private lateinit var mCancel: LButton
    private lateinit var mConfirm: LButton

    companion object {
        // type of the decoration currently selected in the dialog
        private lateinit var useDecrate: String

        /**
         * Receives the API result; when ex is non-null nothing is bound, so the pager keeps no
         * adapter and no cards appear.
         */
        @JvmStatic
        fun onDecorateLoaded(dialog: RoomDecrateDialog, tabList: Array<String>, decorateList: RoomDecorateList?, ex: Exception?) {
            if (ex == null) {
                dialog.runSafely {
                    dialog.bindDecorateList(decorateList!!, tabList)
                }
            }
        }
    }

    /**
     * Order matters: initData adds tabs to mTabLayout, which initView assigns, so initView has to
     * run first.
     */
    init {
        initWindow()
        initView()
        initData()
    }

    /**
     * Prefers a fixed 380dp width, but only if it leaves more than a quarter of the screen free.
     * For example, on a 1600px screen where 380dp is 760px, 840 > 400, so the width is 760. On a
     * 1080px screen where 380dp is 1140px, -60 is not > 270, so the width is 1026 (95%).
     */
    private fun initWindow() {
        val width = ScreenUtils.dip2px(380f)
        val w = window?.attributes
        if (ScreenUtils.screenWidth - width > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            w?.width = width
        } else {
            w?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = w
    }

    fun initView() {
        // The root view takes focus so its key listener can catch BACK and dismiss the dialog.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_room_decorater, null).also {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
            mTabLayout = it.findViewById(R.id.ltv_decorate_tab)
            mViewPager = it.findViewById(R.id.vp_decorate)
            mCancel = it.findViewById(R.id.lv_decorate_cancel)
            mConfirm = it.findViewById(R.id.lv_decorate_confirm)
            // A limit of 2 keeps both of the adapter's two pages alive, and with swiping disabled,
            // pages change only through tab clicks.
            mViewPager.offscreenPageLimit = 2
            mViewPager.isUserInputEnabled = false
            useDecrate = ""
            initListener()
            // Runs after useDecrate is cleared, so confirm starts in the cancel style until a card
            // is chosen.
            setConFirm()
        })
    }

    private fun initListener() {
        mCancel.setOnClickListener { dismiss() }
        // A user with no room context must have a purchase flag; a user with a room context must
        // be in the room. If the check fails, a toast shows and the dialog closes without calling
        // back. With an empty selection, confirm only dismisses.
        mConfirm.setOnClickListener {
            val roomContext = mFMRoomContext
            if (roomContext != null) {
                if (!roomContext.isSelfInRoom()) {
                    ToastToolKit.showRes(R.string.str_buy_room_decorate)
                    dismiss()
                    return@setOnClickListener
                }
            } else {
                if (!VoiceRoomConfig.isIsPurchased()) {
                    ToastToolKit.showRes(R.string.str_buy_room_decorate)
                    dismiss()
                    return@setOnClickListener
                }
            }
            if (!TextUtils.isEmpty(useDecrate)) {
                callback.invoke(useDecrate)
            }
            dismiss()
        }
    }

    fun initData() {
        val tabList = arrayOf(
            MessageUtils.getString(R.string.str_voice_room_default),
            MessageUtils.getString(R.string.str_voice_room_extra)
        )
        // These tabs appear before the data loads; TabLayoutMediator.attach later removes them and
        // rebuilds one tab per adapter page.
        tabList.forEach {
            mTabLayout.addTab(mTabLayout.newTab().setText(it))
        }
        mTabLayout.tabMode = TabLayout.MODE_FIXED
        // The room id comes from VoiceRoomConfig, not from mFMRoomContext; the untyped data is
        // cast to RoomDecorateList? before handing off.
        ApiManager.getRoomDecorListById(VoiceRoomConfig.getRoomId()
        ) { ex, data ->
            onDecorateLoaded(this, tabList, data as RoomDecorateList?, ex)
        }
    }

    fun bindDecorateList(list: RoomDecorateList, tabList: Array<String>) {
        // The adapter's callback fires after each selection, so confirm switches between the
        // cancel and ok styles.
        mViewPager.adapter = RoomDecrateAdapter(list, mContext) {
            setConFirm()
        }
        // Tab titles are taken from tabList by page position, which relies on tabList having at
        // least as many entries as the adapter's two pages.
        TabLayoutMediator(mTabLayout, mViewPager, true, (TabLayoutMediator.TabConfigurationStrategy {
            tab, position ->
            setTabTitle(tabList, tab, position)
        })).attach()
    }

    /**
     * An empty selection shows the cancel-style background, and any chosen type shows the ok
     * style.
     */
    fun setConFirm() {
        if (TextUtils.isEmpty(useDecrate)) {
            mConfirm.setBackgroundResource(R.drawable.shape_lbutton_circle_cancel)
        } else {
            mConfirm.setBackgroundResource(R.drawable.shape_lbutton_circle_ok)
        }
    }

    fun setTabTitle(tabList: Array<String>, tab: TabLayout.Tab, position: Int) {
        tab.text = tabList[position]
    }

    override fun release() {
    }

    /**
     * One page per tab; callback reaches back into the dialog to restyle confirm.
     */
    class RoomDecrateAdapter(private var mViews: RoomDecorateList, private var mContext: Context,
                             var callback: () -> Unit) : RecyclerView.Adapter<RoomDecrateAdapter.ViewHolder>() {

        class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
            var mRecyclerView: RecyclerView = contentView.findViewById(R.id.rv_function_box)
            var tvNoData: TextView = contentView.findViewById(R.id.tv_no_data)
        }

        /**
         * Fixed at two pages, matching the two tab titles; page 0 shows defaultX and page 1 shows
         * bind.
         */
        override fun getItemCount(): Int = 2

        /**
         * Every bind builds a fresh two-column grid and a new inner adapter, so a rebind reflects
         * the current useDecrate.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.mRecyclerView.layoutManager = WrapContentGridLayoutManager(2, GridLayoutManager.VERTICAL)
            holder.mRecyclerView.setHasFixedSize(true)
            when (position) {
                0 -> {
                    // An empty list shows the no-data label while the empty grid stays attached.
                    if (mViews.defaultX.isEmpty()) {
                        holder.tvNoData.visibility = View.VISIBLE
                    } else {
                        holder.tvNoData.visibility = View.GONE
                    }
                    // cur_lvl is converted to Int once here and compared against each item's lvl
                    // on the default page only.
                    holder.mRecyclerView.adapter = DecrateAdapter(mViews.defaultX, mContext, position, mViews.cur_lvl.toInt(), {
                        refreshItems()
                    })
                }
                1 -> {
                    if (mViews.bind.isEmpty()) {
                        holder.tvNoData.visibility = View.VISIBLE
                    } else {
                        holder.tvNoData.visibility = View.GONE
                    }
                    holder.mRecyclerView.adapter = DecrateAdapter(mViews.bind, mContext, position, mViews.cur_lvl.toInt(), {
                        refreshItems()
                    })
                }
            }
        }

        /**
         * Rebinding both pages rebuilds both inner adapters, so the previous selection's highlight
         * clears even when it sits on the other tab; the dialog callback then updates confirm.
         */
        private fun refreshItems() {
            notifyDataSetChanged()
            callback.invoke()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var layoutView = View.inflate(mContext, R.layout.item_vp_recyclerview, null)
            layoutView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            return RoomDecrateAdapter.ViewHolder(layoutView)
        }

        /**
         * adapterPosition tells whether the cards follow level gating (0) or are always open (1).
         */
        class DecrateAdapter(private var mDatas: List<RoomDecorateList.DefaultDTO>,
                             private var mContext: Context, private var adapterPosition: Int,
                             private var cur_lvl: Int, var callback: () -> Unit) : RecyclerView.Adapter<DecrateAdapter.ViewHolder>() {
            override fun getItemCount(): Int = mDatas.size
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                // The extra card view is hidden on every bind.
                holder.ivCardView.visibility = View.GONE
                val data =
                    EffectsMainFestManager.RoomDecorateFestItem(mDatas[position].type)
                // Looks up the card's image and name by type through RoomDecorateFestItem; when
                // that returns null, it triggers RefreshRoomDecorate(null) and reads the manifest
                // holder's res map directly. If neither source knows the type, the image and name
                // are left untouched.
                if (data != null) {
                    ImageLoader.loadImage(holder.contentView.context, data.img, holder.ivCard)
                    holder.ltvTypeName.text = data.getNameNew()
                } else {
                    EffectsManager.RefreshRoomDecorate(null)
                    val data = EffectsMainFestManager.aManager.mRoomDecorateManifestHolder
                    if (data != null) {
                        val manifest = data.getManifest()
                        val map = (manifest as RoomDecorateManiFest?)?.res
                        if (map != null) {
                            val items = map[mDatas[position].type]
                            if (items != null) {
                                ImageLoader.loadImage(holder.contentView.context, items.img, holder.ivCard)
                                holder.ltvTypeName.text = items.getNameNew()
                            }
                        }
                    }
                }
                when (adapterPosition) {
                    0 -> {
                        // Level gating: with cur_lvl 5, an item at lvl 7 is locked, shows "7" plus
                        // the buy text and has no click listener; an item at lvl 3 shows as
                        // unlocked and can be selected.
                        if (mDatas[position].lvl > cur_lvl) {
                            holder.ivCardBg.setImageResource(R.drawable.ic_voice_decorate_item_no_bg)
                            // Clears any listener left from a recycled holder, so locked cards
                            // cannot be tapped.
                            holder.ivCardBg.setOnClickListener(null)
                            holder.tvCard.setText("${mDatas[position].lvl}${MessageUtils
                                .getString(R.string.str_room_to_buy_scene)}")
                            holder.ltvTypeName.setTextColor(Color.parseColor("#8A8A8A"))
                        } else {
                            holder.ivCardBg.setImageResource(R.drawable.ic_voice_decorate_item_to_bg)
                            holder.tvCard.setText("${mDatas[position].lvl}${MessageUtils
                                .getString(R.string.str_level_unlocked)}")
                            holder.ivCardBg.setOnClickListener {
                                selectItem(position)
                            }
                            holder.ltvTypeName.setTextColor(Color.parseColor("#8A8A8A"))
                        }
                    }
                    1 -> {
                        // Cards on page 1 have no level check and are always selectable.
                        holder.ivCardBg.setImageResource(R.drawable.ic_voice_decorate_item_to_bg)
                        holder.tvCard.setText("${MessageUtils.getString(R.string.str_level_open_bound)}")
                        holder.ivCardBg.setOnClickListener {
                            selectItem(position)
                        }
                        holder.ltvTypeName.setTextColor(Color.parseColor("#8A8A8A"))
                    }
                }
                // Runs after the per-page styling and overrides background, label and purple text
                // color for the card whose type matches the current selection.
                if (TextUtils.equals(useDecrate, mDatas[position].type)) {
                    holder.ivCardBg.setImageResource(R.drawable.ic_voice_decorate_item_yes_bg)
                    holder.tvCard.text = "${MessageUtils.getString(R.string.str_level_currently_selected)}"
                    holder.ltvTypeName.setTextColor(Color.parseColor("#8464FF"))
                }
            }

            /**
             * Stores the type in the shared static, then triggers the outer adapter's refresh,
             * which rebinds both pages and updates confirm.
             */
            private fun selectItem(position: Int) {
                val room_type = mDatas[position].type
                useDecrate = room_type
                callback.invoke()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                var layoutView = View.inflate(mContext, R.layout.layout_card_item, null)
                return ViewHolder(layoutView)
            }

            /**
             * Binds views by id from the inflated card layout; note that ivCardView is a TextView
             * despite its name.
             */
            class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
                var ivCardBg: ImageView = itemView.findViewById(R.id.iv_card_bg)
                var ivCard: ImageView = itemView.findViewById(R.id.iv_card)
                var tvCard: TextView = itemView.findViewById(R.id.tv_card)
                var ltvTypeName: TextView = itemView.findViewById(R.id.ltv_type_name)
                var ivCardView: TextView = itemView.findViewById(R.id.iv_card_view)
            }
        }
    }
}
