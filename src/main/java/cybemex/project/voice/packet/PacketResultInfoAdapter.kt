/*
 * Binds entries of PacketResultInfo.Getter to rows that show a user's avatar, name, count and a
 * best marker. The row looks up its user by user_id: in the FM room context when
 * UserMonitor.isFm() is true, and in the voice room data source when isAudio() is true. items is a
 * public list that is read on each bind and by getItemCount; replacing it does not notify the
 * RecyclerView.
 */
package cybemex.project.voice.packet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.packet.model.PacketResultInfo

class PacketResultInfoAdapter : RecyclerView.Adapter<PacketResultInfoAdapter.PacketViewHolder>() {

    /**
     * Each entry must be a PacketResultInfo.Getter or null, because of the cast in
     * onBindViewHolder; a null entry skips binding, so its row keeps its previous content.
     */
    var items: List<Any?> = listOf()


    override fun onBindViewHolder(holder: PacketViewHolder, position: Int) {
        val item = items[position] as PacketResultInfo.Getter?
        item?.let {
            // The two room checks are independent. If neither matches, or the user is not found,
            // avatar and name stay at the default head and empty text.
            holder.head.setImageResource(R.mipmap.default_head)
            holder.name.text = ""
            if (UserMonitor.isFm()) {
                val roomContext = ContextHelper.getFMRoomContext()
                val fmUser = roomContext?.findEnterUserById(it.user_id)
                fmUser?.let {
                    PicassoUtils.loadThumbnail(holder.head.context, fmUser.avatar, holder.head, R.mipmap.default_head)
                    holder.name.text = fmUser.name
                }
            }
            // When both checks are true, the voice-room user is found second and overwrites the FM
            // avatar and name.
            if (UserMonitor.isAudio()) {
                val dataSourceManager = VoiceRoomDataSourceManager.getInstance()
                val user = dataSourceManager.findUserById(it.user_id)
                user?.let {
                    PicassoUtils.loadThumbnail(holder.head.context, user.avatar, holder.head, R.mipmap.default_head)
                    holder.name.text = user.name
                }
            }
            holder.count.text = MessageUtils.getString(R.string.gifts_record_item_number_string, it.count)
            // The else branch matters because holders are recycled; without it, a row reused from
            // an is_max entry would keep showing the marker.
            if (it.is_max) {
                holder.best.visibility = View.VISIBLE
            } else {
                holder.best.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PacketViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_dialog_packet_info_item, parent, false)
        return PacketViewHolder(view)
    }

    /**
     * Looks up the four views once per inflated row, so binds do not call findViewById.
     */
    inner class PacketViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val head: CircleImageView = view.findViewById(R.id.head_image)
        val name: TextView = view.findViewById(R.id.user_name)
        val count: TextView = view.findViewById(R.id.count)
        val best: TextView = view.findViewById(R.id.best)
    }
}
