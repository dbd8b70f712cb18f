/*
 * On long press of a video list item, shows a dialog titled with the delete-video string, but only
 * when the current user is room master. Its hint click runs a RoomTypeSettingCallback built from
 * the item's position, info, adapter and the dialog itself.
 */
package unnamed

import android.view.View
import com.R
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.dating.DatingHintDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.adapter.VideoListAdapter
import cybemex.project.voice.video.bean.VideoInFoBean

class VideoItemLongClickListener(
        @JvmField val holder: VideoListAdapter.VH,
        @JvmField val position: Int,
        @JvmField val info: VideoInFoBean,
        @JvmField val adapter: VideoListAdapter
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            DatingHintDialog(holder.clRoot.context).apply {
                initData(
                        MessageUtils.getString(
                                R.string.str_video_delete_title
                        )
                )
                setOnHintClickedListener((RoomTypeSettingCallback(position, info, adapter, this) as () -> Unit))
            }.show()
        }
        // Returning true consumes every long press, even for non-masters, so no ordinary click
        // follows it.
        return true
    }

}
