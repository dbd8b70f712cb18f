/*
 * A picker dialog that shows the mini-game items from the shared LobbyDataStock list in a
 * four-column grid. It marks the first item as selected, records whichever item is tapped, and on
 * confirm opens LobbyGameInfoDialog for that item and closes itself. Its width is fixed at 360dp
 * unless that would leave too little screen margin. The select flags are written onto the shared
 * item objects themselves.
 */
package cybemex.project.voice.lobby.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.RecyclerItemClickListener
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.minigame.MiniGameItem
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.voice.lobby.adapter.MiniGameItemAdapter
import cybemex.project.voice.lobby.data.LobbyDataStock

import unnamed.CommonHelper

class LobbyMiniGameDetailsDialog(context: Context, private val root: View) : SafeDialog(context, R.style.DarkDialog) {

    /**
     * This is the singleton's own list, so select flags set here apply to the same item objects
     * everywhere.
     */
    val miniGameItem: List<MiniGameItem>? = LobbyDataStock.getInstance().mMiniGameItems
    var chosenItem: MiniGameItem? = null

    private var recyclerView: RecyclerView
    private var btnConfirm: Button

    override fun release() {

    }

    init {

        val width = ScreenUtils.dpToPx(360.toFloat())
        val attributes: WindowManager.LayoutParams = window!!.attributes
        val swidth = ScreenUtils.screenWidth
        // Keeps 360dp only when more than a quarter of the screen is left over. For example, if
        // 360dp is 1080px, a 1600px screen leaves 520 > 400 and keeps 1080. A 1440px screen leaves
        // 360, which is not more than 360, so the width becomes 1368.
        if (swidth - width > (swidth * 0.25f).toInt()) {
            attributes.width = width
        } else {
            attributes.width = (swidth * 0.95f).toInt()
        }

        window!!.attributes = attributes

        val rootView: View = CommonHelper.inflateView(LayoutInflater.from(context),
                R.layout.lobby_game_details_dialog, null, true, true)
        setContentView(rootView)

        btnConfirm = findViewById(R.id.btn_confirm)
        recyclerView = findViewById(R.id.recycler_view)

        initDate()
        listener()
    }

    private fun initDate() {

        if (miniGameItem != null) {

            if (miniGameItem.size > 0) {
                // Clears every flag and then selects the first item, so exactly one item starts
                // selected. An empty list leaves chosenItem null.
                for (i in 0 until miniGameItem.size) {
                    miniGameItem[i].select = false
                }
                miniGameItem[0].select = true
                chosenItem = miniGameItem[0]
            }

            val miniGameItemAdapter = MiniGameItemAdapter(miniGameItem)
            recyclerView.adapter = miniGameItemAdapter
            // With no item animator, updateItem changes are drawn without animation.
            recyclerView.itemAnimator = null

            recyclerView.layoutManager = WrapContentGridLayoutManager(context, 4)
            recyclerView.addOnItemTouchListener(RecyclerItemClickListener(recyclerView.context, recyclerView, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // Negative positions are taps that missed every item, so they are ignored.
                    if (position < 0) return

                    chosenItem = miniGameItemAdapter.getItem(position)
                    miniGameItemAdapter.updateItem(miniGameItemAdapter.getItem(position), true)
                }

                override fun onItemLongClick(view: View?, position: Int) {

                }

            }))
        }

    }

    private fun listener() {
        btnConfirm.setOnClickListener {
            // Without a chosen item, for example when the list is empty or null, confirm does
            // nothing.
            if (chosenItem == null) return@setOnClickListener

            // The info dialog gets the same root view and is shown before this dialog closes.
            LobbyGameInfoDialog(context, chosenItem!!, root).show()
            dismiss()
        }
    }

    companion object {
        /** The confirm button. Also the target of the unnamed ViewClickDispatcher kind 15. */
        @JvmStatic
        fun onConfirmClick(dialog: LobbyMiniGameDetailsDialog, v: View?) {
            with(dialog) {
                if (chosenItem == null) return@with

                LobbyGameInfoDialog(context, chosenItem!!, root).show()
                dismiss()
            }
        }
    }
}
