/*
 * Lists PK room applications, one row per PKRoomApplyResult, filling message_tv with the invite
 * text built from the room id and the duration.
 */
package cybemex.project.voice.pk.roompk

import android.content.Context
import android.view.ViewGroup
import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult

class PKApplyListAdapter : BaseQuickAdapter<PKRoomApplyResult, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_room_pk_apply, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PKRoomApplyResult?) {
        item?.let {
            // The duration is divided by 60000 before formatting, so 180000 shows as 3; a null
            // item leaves the row's previous text unchanged.
            holder.setText(R.id.message_tv, MessageUtils.getString(R.string.pk_room_invite_info, it.room_id, (it.duration / (1000 * 60))))
        }
    }


}
