/*
 * Adapter for the room chat list, reading messages by index from an IObservableRoomMessageList.
 * getItemViewType sorts each message into one of the type constants, onCreateViewHolder maps that
 * constant to a holder class, and onBindViewHolder passes the message to the holder's bindData.
 * Emoji holders are collected so destroy() can release them. They are also notified when
 * RecyclerView recycles their views.
 */
package cybemex.project.hig.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garteria.PLog
import com.mirezo.action.Destroyable

import cybemex.project.common.engine.context.helper.IObservableRoomMessageList
import cybemex.project.common.model.action.ServerActionRoomChat

class TrainingRoomMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, Destroyable {

    private var mObservableData: IObservableRoomMessageList

    /**
     * Every emoji holder this adapter creates is added here, and destroy() calls destroy on each
     * one in the list.
     */
    private val mGifHolder = ArrayList<TrainingEmojiMessageViewHolder>()

    constructor(mObservableData: IObservableRoomMessageList) : super() {
        this.mObservableData = mObservableData
    }

    companion object {
        const val TAG = "FmRoomMessageAdapter"

        @JvmStatic
        fun onPositionChanged(adapter: TrainingRoomMessageAdapter, pos: Int) {
            adapter.notifyItemChanged(pos)
        }

        const val CHAT_MSG = 101
        const val SYSTEM_MSG = 100
        const val GIFT_MSG = 102
        const val GAME_EMOTION_MSG = 103

        const val IMAGE_MSG = 104

        const val EMOJI_MSG = 105
        const val ACTION_MSG = 106
        const val ACTION_LOTTERY = 107
        const val ACTION_GRAPHIC = 108
    }

    fun getData(): IObservableRoomMessageList {
        return mObservableData
    }

    override fun destroy() {
        for (maker in mGifHolder) {
            maker.destroy()
        }
    }

    override fun getItemCount(): Int {
        return mObservableData.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each element must be a ServerActionRoomChat, or this cast throws. The checks run in
        // order and the first match wins, so a message that is both a gift and a system message
        // gets GIFT_MSG. A message that matches none falls back to CHAT_MSG.
        val chatItem = mObservableData[position] as ServerActionRoomChat
        if (chatItem.isGiftMsg()) {
            return GIFT_MSG
        } else if (chatItem.isChatImage()) {
            return IMAGE_MSG
        } else if (chatItem.isSysMsg()) {
            return SYSTEM_MSG
        } else if (chatItem.isEmotionMsg()) {
            return GAME_EMOTION_MSG
        } else if (chatItem.isEmojiMsg()) {
            return EMOJI_MSG
        } else if (chatItem.isActionMsg()) {
            return ACTION_MSG
        } else if (chatItem.isLotteryMsg()) {
            return ACTION_LOTTERY
        } else if (chatItem.isImageTextChat()) {
            return ACTION_GRAPHIC
        }
        return CHAT_MSG
    }

    /**
     * The cast requires every holder created in onCreateViewHolder to be a
     * TrainingBaseMessageViewHolder.
     */
    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TrainingBaseMessageViewHolder).bindData(mObservableData[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SYSTEM_MSG -> {
                // System messages use the base holder class directly.
                TrainingBaseMessageViewHolder(parent)
            }
            CHAT_MSG -> {
                TrainingChatMessageViewHolder(parent)
            }
            GIFT_MSG -> {
                TrainingGiftMessageViewHolder(parent)
            }
            GAME_EMOTION_MSG -> {
                TrainingGameEmotionMessageViewHolder(parent)
            }
            IMAGE_MSG -> {
                TrainingPictureMessageViewHolder(parent)
            }
            EMOJI_MSG -> {
                TrainingEmojiMessageViewHolder(parent).apply {
                    mGifHolder.add(this)
                }
            }
            ACTION_MSG -> {
                // The lambda takes a position from the holder and refreshes that row through
                // onPositionChanged.
                return TrainingActionMessageViewHolder(parent) { pos ->
                    onPositionChanged(this, pos)
                }
            }
            ACTION_LOTTERY -> {
                return TrainingLotteryMessageViewHolder(parent)
            }
            ACTION_GRAPHIC -> {
                TrainingGraphicViewHolder(parent)
            }
            else -> TrainingChatMessageViewHolder(parent)
        }
    }


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is TrainingEmojiMessageViewHolder) {
            PLog.logInfo("EmotionGifImageView", "onViewRecycled")
            // Only emoji holders get onRecycle; other holder types get just the default recycling.
            holder.onRecycle()
        }
    }


}
