/*
 * Binds a row position and a target object to one click listener. On a click, the mode decides
 * which type the target is cast to, and the position is forwarded to that target's handler. Photo
 * clicks build an image browser intent instead.
 */
package unnamed

import android.content.Intent
import android.view.View
import cybemex.project.common.activity.PictureBrowseActivity
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.dialog.UserProfilePhotoAdapter
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.adapter.VoiceCardAdapter
import cybemex.project.voice.view.VoiceNewSettingViewImpl
import cybemex.project.voice.view.VoiceRoomMsgView
import cybemex.relationship.adapter.TokensListAdapter

/**
 * Routes an item click by mode. The target must be the type that mode casts to, or the cast
 * throws. Unknown modes went to VoiceSeatPhotoAdapter; that branch, which no caller reaches,
 * stands in IndexedClickListenerAside.
 */
class IndexedClickListener(private val position: Int, private val mode: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Modes outside 0 to 5 match no branch, so the click does nothing.
        when (mode) {
            0 -> {
                TemporaryConversationListAdapter.onItemClick(target as TemporaryConversationListAdapter, position, v)
            }
            1 -> {
                (target as TokensListAdapter).clickListener?.invoke(position)
            }
            2 -> {
                (target as UserProfilePhotoAdapter).apply {
                    val intent = Intent(v.context, PictureBrowseActivity::class.java)
                    // Passes every photo URL in adapter order, with the clicked position as the
                    // start index, so the browser opens on the tapped image.
                    IntentDataHelper.setImageList(intent, ArrayList(mData.map {
                        return@map it.url
                    }))
                    IntentDataHelper.setImageCurPosition(intent, position)
                    v.context.startActivity(intent)
                }
            }
            3 -> {
                (target as VoiceCardAdapter).onClickItemListener.onItemClick(position)
            }
            4 -> {
                (target as VoiceNewSettingViewImpl).dispatchClick(position, v)
            }
            5 -> {
                VoiceRoomMsgView.selectPage(target as VoiceRoomMsgView, position, v)
            }
        }
    }
}
