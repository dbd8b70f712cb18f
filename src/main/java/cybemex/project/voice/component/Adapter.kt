/*
 * Backs the online-member RecyclerView. It keeps a private list of room users, deduplicated by uid
 * and sorted with OnLineUserComparator, and binds each row to a ViewHolder that shares the
 * adapter's AnonymousSender. Callers fill the list with init and empty it with destroy.
 */
package cybemex.project.voice.component

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.mirezo.action.Destroyable

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.utils.OnLineUserComparator

/**
 * 在线成员 view 的管理类
 */
internal class Adapter(val context: Context, val mSender: AnonymousSender) : RecyclerView.Adapter<ViewHolder>(), Destroyable {

    private var mMembers = mutableListOf<EnterRoomResult.EnterRoomUserItem>()

    override fun getItemCount(): Int {
        return mMembers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(context, R.layout.layout_anonymous_online_item, null)
        return ViewHolder(view, mSender)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindUser(mMembers[position])
    }

    override fun destroy() {
        // The list is replaced with a new empty one rather than cleared in place.
        mMembers = mutableListOf()
        notifyDataSetChanged()
    }

    fun init(members: List<EnterRoomResult.EnterRoomUserItem>, clear: Boolean) {
        if (clear) {
            this.mMembers.clear()
        }
        // Example: held users [a, b] plus incoming [b, c] become [a, b, c]. distinctBy keeps the
        // first occurrence, so the b already held wins over the incoming one.
        this.mMembers = this.mMembers.plus(members).distinctBy { it.uid }.toMutableList()
        mMembers.sortWith(OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()))
        notifyDataSetChanged()
    }

    fun notifyAdd() {
        // notifyAdd and notifyRemove change no data; they only redraw the rows already held.
        this.notifyDataSetChanged()
    }

    fun notifyRemove() {
        this.notifyDataSetChanged()
    }
}
