/*
 * Shows a bottom-anchored, full-width dialog holding a four-column grid of option tiles and a
 * cancel button. The caller builds it, passes the tiles through initOptions and shows it. A tap on
 * a tile runs that tile's own listener, while the cancel button closes the dialog.
 */
package cybemex.project.music.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentGridLayoutManager

class MusicOptBottomDialog(val mContext: Context) : SafeDialog(mContext, R.style.radius_dialog_material) {
    private var mAdapter: MusicOptAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mCancel: Button? = null


    init {
        // The layout must be set before initView, since its findViewById calls need these views to
        // exist.
        setContentView(R.layout.layout_music_opt_dialog)
        initView()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height make the sheet span the
        // screen width and grow only as tall as its rows.
        val mDialogWindow = window!!
        mDialogWindow.setGravity(Gravity.BOTTOM)
        mDialogWindow.attributes = mDialogWindow.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    private fun initView() {
        //region RecyclerView
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView?.layoutManager = WrapContentGridLayoutManager(mContext, 4)
        mAdapter = MusicOptAdapter()
        mRecyclerView?.adapter = mAdapter
        //endregion

        mCancel = findViewById(R.id.btn_cancel)
        mCancel?.setOnClickListener {
            dismissOnClick(this@MusicOptBottomDialog, it)
        }
    }

    /**
     * Uses the adapter made in initView, so after release() the call does nothing. Each call
     * replaces both the tiles and the item click listener.
     */
    fun initOptions(options: ArrayList<MusicOptAction>) {
        mAdapter?.let { adapter ->
            adapter.submitList(options)
            adapter.setOnItemClickListener { quickAdapter, view, position -> onOptionItemClick(adapter, quickAdapter, view, position) }
        }
    }

    /**
     * icon and title are resource ids, bound by setImageResource and setText; a null click leaves
     * the tile inert.
     */
    class MusicOptAction(val icon: Int, val title: Int, val click: View.OnClickListener?)

    class MusicOptAdapter : BaseQuickAdapter<MusicOptAction, QuickViewHolder>() {

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MusicOptAction?) {
            // A null item binds nothing, so the recycled holder keeps whatever it showed before.
            if (item != null) {
                holder.setText(R.id.item_function_text, item.title)
                holder.setImageResource(R.id.item_function_icon, item.icon)
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.layout_music_option_item, parent)
        }
    }

    /**
     * mCancel keeps its reference, so the cancel button still dismisses after release.
     */
    override fun release() {
        mRecyclerView = null
        mAdapter = null
    }

    companion object {
        @JvmStatic
        fun dismissOnClick(dialog: MusicOptBottomDialog, view: View) {
            dialog.dismiss()
        }

        /** A tapped tile runs its own click (CallbackDispatcher2 kind 13). */
        @JvmStatic
        fun onOptionItemClick(adapter: MusicOptAdapter, quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // position indexes the adapter's current items. The dialog stays open after the tap
            // unless the tile's listener closes it.
            adapter.items[position].click?.onClick(view)
        }
    }
}
