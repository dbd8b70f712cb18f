/*
 * Shows a dialog for picking a wedding ring or a ring card for a proposal to the given room user,
 * with two tabs sharing one horizontal list. Each tab's list is fetched once through
 * EffectsManager, cached in ringData or cardData, and reused on later visits. The constructor runs
 * initWindow, then initView, which binds the views and calls initData and listener. Opening a tab
 * clears the list and removes both tab click listeners. It re-enables only the other tab once the
 * query callback runs or the cached data is shown, so tabs cannot be switched while a query is
 * pending. Confirm sends the selected item's title and the current tab to RoomSocketEngineHelper.
 */
package cybemex.project.voice.wedding.dialog

import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.view.LButton

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.exhibition.gift.Gift
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.wedding.adapter.RoomWeddingRingAdapter

class RoomWeddingRingDialog(mContext: Context, private val userItem: EnterRoomResult.EnterRoomUserItem) : SafeDialog(mContext) {

    private var tabBg: View? = null
    private var ringTab: TextView? = null
    private var cardTab: TextView? = null
    private var btnCancel: LButton? = null
    private var btnConfirm: LButton? = null
    private var loading: TextView? = null
    private var lrvContainer: RecyclerView? = null

    /**
     * True while the card tab is shown; confirm passes it on to say which list the selection came
     * from.
     */
    private var isCard: Boolean = false
    /**
     * Null means not fetched yet, or the last query returned null, so the next visit to the tab
     * queries again; non-null is reused without a query.
     */
    private var ringData: ArrayList<Gift>? = null
    private var cardData: ArrayList<Gift>? = null

    private var roomWedingRingAdapter: RoomWeddingRingAdapter? = null

    /**
     * Query callbacks are posted through this before they touch any view.
     */
    private val mSafeHandler = SafeCoroutineDispatcher()

    override fun release() {
    }

    init {
        initWindow()
        initView()
    }

    fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wedding_ring, null)
        // The root view must be focusable to receive the key events the listener below handles.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // Back dismisses the dialog and returns true to consume the event; other keys fall
        // through.
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        setContentView(view)

        tabBg = view.findViewById(R.id.tv_ring_bg)
        ringTab = view.findViewById(R.id.tv_ring)
        cardTab = view.findViewById(R.id.tv_card)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        loading = view.findViewById(R.id.loading)
        lrvContainer = view.findViewById(R.id.lrv_container)

        initData()
        listener()
    }

    private fun initData() {
        tabBg?.visibility = View.VISIBLE
        ringTab?.visibility = View.VISIBLE
        cardTab?.visibility = View.VISIBLE

        val adapter = RoomWeddingRingAdapter()
        roomWedingRingAdapter = adapter
        lrvContainer?.adapter = adapter
        lrvContainer?.let {
            it.layoutManager = WrapContentLinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
        }
        // Stores the tapped position and redraws every item, so the earlier highlight is cleared
        // as well.
        roomWedingRingAdapter?.onRingSelected = { pos ->
            roomWedingRingAdapter?.selectedPosition = pos
            roomWedingRingAdapter?.notifyDataSetChanged()
        }

        updateRingTab()
    }

    private fun updateRingTab() {
        isCard = false
        loading?.visibility = View.VISIBLE
        loading?.setText(R.string.loading)
        // Empties the list while loading, so items from the other tab don't stay visible.
        roomWedingRingAdapter?.updateData(null)

        // Both tabs stay unclickable until this tab's data is shown or its query answers.
        ringTab?.setOnClickListener(null)
        cardTab?.setOnClickListener(null)
        ringTab?.setTextColor(Color.parseColor("#FFFFFF"))
        cardTab?.setTextColor(Color.parseColor("#FFB5C2"))
        ringTab?.setBackgroundResource(R.drawable.ic_wedding_ring_select)
        cardTab?.setBackgroundResource(0)

        if (ringData == null) {
            // If ringList is null, the loading text stays and ringData stays null, but the card
            // tab is still re-enabled.
            EffectsManager.queryRingList("audio") { ringList ->
                mSafeHandler.post {
                    if (ringList != null) {
                        loading?.visibility = View.GONE
                        // A fresh list is filled with a copy of the result rather than holding the
                        // callback's list.
                        ringData = ArrayList()
                        ringData?.clear()
                        ringData?.addAll(ringList)
                        roomWedingRingAdapter?.updateData(ringData)
                    }
                    cardTab?.setOnClickListener { updateCardTab() }
                }
            }
        } else {
            loading?.visibility = View.GONE
            roomWedingRingAdapter?.updateData(ringData)
            cardTab?.setOnClickListener { updateCardTab() }
        }
    }

    private fun updateCardTab() {
        isCard = true
        loading?.visibility = View.VISIBLE
        loading?.setText(R.string.loading)
        roomWedingRingAdapter?.updateData(null)

        cardTab?.setOnClickListener(null)
        ringTab?.setOnClickListener(null)
        ringTab?.setTextColor(Color.parseColor("#FFB5C2"))
        cardTab?.setTextColor(Color.parseColor("#FFFFFF"))
        ringTab?.setBackgroundResource(0)
        cardTab?.setBackgroundResource(R.drawable.ic_wedding_ring_select)

        if (cardData == null) {
            // A null result leaves cardData null and only re-enables the ring tab. An empty result
            // caches an empty list and keeps the loading view showing the no-card message.
            EffectsManager.queryRingCardList("audio") { cardList ->
                mSafeHandler.post {
                    if (cardList != null) {
                        cardData = ArrayList()
                        if (cardList.isEmpty()) {
                            loading?.setText(R.string.str_no_ring_card)
                        } else {
                            loading?.visibility = View.GONE
                            cardData?.clear()
                            cardData?.addAll(cardList)
                            roomWedingRingAdapter?.updateData(cardData)
                        }
                    }
                    ringTab?.setOnClickListener { updateRingTab() }
                }
            }
        } else {
            // An empty cache from an earlier empty result shows the no-card message again without
            // a new query.
            if (cardData.isNullOrEmpty()) {
                loading?.setText(R.string.str_no_ring_card)
            } else {
                loading?.visibility = View.GONE
                roomWedingRingAdapter?.updateData(cardData)
            }
            ringTab?.setOnClickListener { updateRingTab() }
        }
    }

    fun listener() {
        btnCancel?.setOnClickListener { dismiss() }
        btnConfirm?.setOnClickListener {
            // Muted users are stopped with a toast before any selection check.
            if (VoiceRoomDataSourceManager.getInstance().isSilence) {
                ToastToolKit.showRes(R.string.str_silence_press_speak)
                return@setOnClickListener
            }
            val adapter = roomWedingRingAdapter
            val item: IExhibition? = adapter?.getItem(adapter.selectedPosition)
            // With no item at the selected position, a toast is shown and the dialog stays open.
            if (item == null) {
                ToastToolKit.showRes(R.string.str_room_marriage_token)
            } else {
                val selectedAdapter = roomWedingRingAdapter
                // Sends the proposal for the user's id with the selected item's title; isCard
                // tells whether it is a ring or a card.
                RoomSocketEngineHelper.setProposeV2Result(userItem.id, selectedAdapter?.getItem(selectedAdapter.selectedPosition)?.title, isCard)
                dismiss()
            }
        }
    }

    private fun initWindow() {
        // Zero padding, full width and a transparent background let the layout fill the screen's
        // width; the two window!! calls throw if the dialog has no window.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attributes
    }

    companion object {
        /** A ring was picked: runs the adapter's own selection callback, which redraws every item. */
        @JvmStatic
        fun onSelectionChanged(dialog: RoomWeddingRingDialog, pos: Int) {
            // Does nothing while the adapter or its callback is unset.
            dialog.roomWedingRingAdapter?.onRingSelected?.invoke(pos)
        }
    }
}
