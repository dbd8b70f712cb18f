/*
 * Shows a dialog that ranks gift senders in a PK between two rooms. Construction inflates the
 * layout, wires the close button and the list, and requests the rank at once through refreshData.
 * The reply goes to onRankDataLoaded, which passes it to showRankData; that fills the list or
 * shows the empty view. While shown, the dialog is registered on the default EventBus, and each
 * PKEvent reloads the rank unless the last successful load was under five seconds ago.
 */
package cybemex.project.voice.pk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.view.HeadDecorView
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.roompk.bean.PKEvent
import cybemex.project.voice.pk.roompk.bean.PKRankData
import cybemex.project.voice.pk.roompk.bean.PkRankBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PKRankDialog(context: Context, val room_pk: PKInfo.RoomPK,
                   val roomId: String) : SafeDialog(context, R.style.radius_dialog_material) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var tvEmpty: View
    /**
     * Time in milliseconds of the last non-null rank result. It stays 0 until such a result
     * arrives, so until then every PKEvent passes the five-second check and reloads.
     */
    private var refreshTime: Long = 0

    companion object {
        @JvmStatic
        private fun onCloseClick(dialog: PKRankDialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onRankDataLoaded(dialog: PKRankDialog, data: PKRankData?, e: Exception?) {
            dialog.runSafely {
                showRankData(data, dialog)
            }
        }

        @JvmStatic
        fun showRankData(data: PKRankData?, dialog: PKRankDialog) {
            // A null result shows the empty view and leaves both refreshTime and any earlier
            // adapter unchanged, so the next PKEvent can retry without waiting.
            if (data == null) {
                dialog.tvEmpty.visibility = View.VISIBLE
                return
            }
            dialog.refreshTime = System.currentTimeMillis()
            // Each result replaces the adapter with a new one built over its list, rather than
            // updating the existing adapter.
            dialog.recyclerView.adapter = dialog.PKRankAdapter(data.list)
            if (data.list.isEmpty()) {
                dialog.tvEmpty.visibility = View.VISIBLE
            } else {
                dialog.tvEmpty.visibility = View.GONE
            }
        }
    }

    init {
        setContentView(R.layout.layout_pk_rank)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<View>(R.id.iv_close).setOnClickListener { onCloseClick(this, it) }
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.isVerticalFadingEdgeEnabled = true
        // The fade length is given in pixels.
        recyclerView.setFadingEdgeLength(8)
        tvEmpty = findViewById(R.id.tv_empty)
        // Loading starts during construction, before show() registers for refresh events.
        refreshData()
    }

    private fun refreshData() {
        try {
            // The request needs two room ids. With fewer participants the empty view is shown and
            // nothing is sent, and beyond two only the first two participants are used.
            if (room_pk.participants.size < 2) {
                tvEmpty.visibility = View.VISIBLE
                return
            }
            VoiceApiManager.getPkGiftRank(arrayOf(room_pk.participants[0].room_id, room_pk.participants[1].room_id),
                    room_pk.start_time, roomId) { e, data -> onRankDataLoaded(this, data, e) }
        } catch (e: Exception) {
            // An exception thrown while starting the request is only printed, and the list stays
            // as it was.
            e.printStackTrace()
        }
    }

    override fun show() {
        super.show()
        // The check prevents a second registration when show() is called again on a dialog that is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun release() {
        //do nothing
    }

    @Subscribe
    fun onRefreshEvent(event: PKEvent) {
        // Example: a load at 10,000 ms and an event at 14,000 ms gives a gap of 4,000, which is
        // not over 5,000, so the event is ignored. An event at 15,001 ms reloads.
        if (System.currentTimeMillis() - refreshTime > 5 * 1000L) {
            refreshData()
        }
    }

    inner class PKRankAdapter(private val datas: List<PkRankBean>) : RecyclerView.Adapter<PKRankVH>() {
        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: PKRankVH, position: Int) {
            // The shown rank is one-based, so position 0 displays 1.
            holder.tvNumber.text = (position + 1).toString()
            val data = datas[position]
            holder.ivHead.setUserHeadImageUrl(data.avatar)
            holder.tvName.text = data.name
            holder.tvScore.text = data.popular.toString()
            holder.itemView.setOnClickListener {
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PKRankVH {
            return PKRankVH(LayoutInflater.from(context).inflate(R.layout.layout_item_pk_rank, parent, false))
        }
    }

    inner class PKRankVH(view: View) : RecyclerView.ViewHolder(view) {
        val tvNumber: TextView = view.findViewById(R.id.tv_number)
        val ivHead: HeadDecorView = view.findViewById(R.id.iv_head)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvScore: TextView = view.findViewById(R.id.tv_score)
    }
}
