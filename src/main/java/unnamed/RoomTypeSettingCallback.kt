/*
 * Deferred action whose work depends on mode. Modes 0 and 1, set through the second constructor,
 * hand the adapter, position and dialog to a RoomTypeSettingDialogFragment handler. Mode 2 deletes
 * the video at position from the shared video list, restarts playback if the playing video was
 * deleted, shifts the selection and closes the dialog.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import cybemex.project.voice.adapter.RoomTypeSettingAdapter
import cybemex.project.voice.dating.DatingHintDialog
import cybemex.project.voice.dialog.RoomTypeSettingDialogFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.ServerVideoAnimation
import cybemex.project.voice.video.adapter.VideoListAdapter
import cybemex.project.voice.video.bean.VideoInFoBean

/**
 * Removes the video at position from the playlist.
 */
class RoomTypeSettingCallback private constructor(val mode: Int, val bean: Any, val adapter: RecyclerView.Adapter<*>, val position: Int, val dialog: DatingHintDialog) : Function0<Any?> {
    constructor(position: Int, videoInfo: VideoInFoBean, videoListAdapter: VideoListAdapter, dialog: DatingHintDialog) : this(2,videoInfo,videoListAdapter,position,dialog)
    constructor(roomTypeSettingDialogFragment: RoomTypeSettingDialogFragment, roomTypeSettingAdapter: RoomTypeSettingAdapter, position: Int, dialog: DatingHintDialog, kind:Int) : this (kind,roomTypeSettingDialogFragment,roomTypeSettingAdapter,position,dialog)

    override fun invoke(): Any? {
        return when (mode) {
            0 -> (bean as RoomTypeSettingDialogFragment).itemClickFinishGameAndDismiss(adapter as RoomTypeSettingAdapter, position, dialog)
            1 -> (bean as RoomTypeSettingDialogFragment).itemClickAndDismiss(adapter as RoomTypeSettingAdapter, position, dialog)
            else -> {
				val videoInFoBean = bean as VideoInFoBean
				val videoListAdapter = adapter as VideoListAdapter
				// A copy is edited, so the data source list itself is not changed here; the new
				// list goes out through updateVideoList.
				val oldList = VoiceRoomDataSourceManager.getInstance().vieoInfo
				val list = ArrayList<VideoInFoBean>()
				list.addAll(oldList)
				// An out-of-range position changes nothing but still closes the dialog.
				if (position < list.size) {
					list.removeAt(position)
					// Deleting the last remaining video closes the video instead of starting
					// another.
					if (list.size == 0) {
						ServerVideoAnimation.sendVideoAction("tv_close_video")
					} else {
						// Playback restarts only when the deleted item is the playing one; for
						// example, deleting index 2 of three videos leaves two, so play starts
						// again at 0.
						if (videoInFoBean.videoId == videoListAdapter.playingVideoId) {
							if (position < list.size) {
								//操作被删除的视频小于当前列表，则开始播放这个位置的下标的视频下标
								ServerVideoAnimation.startVideo(0.0, list, position.toLong(), true)
							} else {
								ServerVideoAnimation.startVideo(0.0, list, 0L, true)
							}

						}
					}
					// For example, with the selection at 2, deleting index 0 moves the selection
					// to 1; the shifted value is sent with the trimmed list.
					var selectedPosition = videoListAdapter.selectedPosition
					// an item before the selection was removed, so the selection moves up by one
                    if (selectedPosition > position) {
						videoListAdapter.selectedPosition = --selectedPosition
					}
					ServerVideoAnimation.updateVideoList(videoListAdapter.selectedPosition, "delete", list)
				}
				dialog.dismiss()
				Unit
			}
        }
    }
}
