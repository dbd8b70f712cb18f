/*
 * Feeds a RecyclerView from an IObservableRoomMessageList, giving each entry one of six view type
 * codes and a matching holder. getItemViewType classifies an entry by testing ServerActionRoomChat
 * predicates in a fixed order. onCreateViewHolder builds the holder for that code, and
 * onBindViewHolder hands the raw entry to the holder's bindData. The adapter only reads the list,
 * so item count and positions come straight from it.
 */
package cybemex.project.whisperroom

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mirezo.action.Destroyable

import cybemex.project.common.engine.context.helper.IObservableRoomMessageList
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.whisperroom.holder.WhisperBaseMsgViewHolder
import cybemex.project.whisperroom.holder.WhisperChatMsgViewHolder
import cybemex.project.whisperroom.holder.WhisperGiftMsgViewHolder
import cybemex.project.whisperroom.holder.WhisperMiniGameViewHolder
import cybemex.project.whisperroom.holder.WhisperPictureMsgViewHolder
import cybemex.project.whisperroom.holder.WhisperSystemMsgViewHolder
import cybemex.project.whisperroom.holder.WhisperSystemTopicViewHolder

class WhisperRoomMsgAdapter(private var mObservableData: IObservableRoomMessageList) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Destroyable {

    override fun destroy() {
        // nothing to release
    }

    companion object {
        /**
         * These codes are returned by getItemViewType and switched on in onCreateViewHolder, so
         * both places must stay in step when a code is added.
         */
        const val SYSTEM_MSG = 200
        const val CHAT_MSG = 201
        const val GIFT_MSG = 202
        const val IMAGE_MSG = 203
        const val THEME_MSG = 204
        const val MINI_GAME_MSG = 205
    }

    override fun getItemCount(): Int {
        return mObservableData.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every entry must be a ServerActionRoomChat, or this cast throws.
        val data = mObservableData.get(position) as ServerActionRoomChat
        // The order of checks settles overlaps: an entry that is both a gift and a system message
        // gets GIFT_MSG, because that test runs first.
        if (data.isGiftMsg()) {
            return GIFT_MSG
        }
        if (data.isChatImage()) {
            return IMAGE_MSG
        }
        if (data.isSysMsg()) {
            return SYSTEM_MSG
        }
        if (data.isSystemTopic()) {
            return THEME_MSG
        }
        if (data.isMiniGameMsg()) {
            return MINI_GAME_MSG
        }
        // An entry that matches none of the five predicates falls back to the plain chat type.
        return CHAT_MSG
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder is cast to WhisperBaseMsgViewHolder, so every holder built below must be of
        // that type.
        val chatData = mObservableData.get(position)
        (holder as WhisperBaseMsgViewHolder).bindData(chatData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            SYSTEM_MSG -> {
                return WhisperSystemMsgViewHolder(parent)
            }
            GIFT_MSG -> {
                return WhisperGiftMsgViewHolder(parent)
            }
            IMAGE_MSG -> {
                return WhisperPictureMsgViewHolder(parent)
            }
            THEME_MSG -> {
                return WhisperSystemTopicViewHolder(parent)
            }
            MINI_GAME_MSG -> {
                return WhisperMiniGameViewHolder(parent)
            }
            else -> {
                return WhisperChatMsgViewHolder(parent)
            }
        }
    }

}
