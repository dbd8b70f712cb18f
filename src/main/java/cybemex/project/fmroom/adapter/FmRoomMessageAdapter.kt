/*
 * Shows a room's message list in a RecyclerView, with one holder class per kind of message.
 * getItemViewType maps each message to a type code, onCreateViewHolder builds the matching holder
 * for that code, and onBindViewHolder hands the message at that position to the holder. Items are
 * read straight from the observable list passed in, so the count and each bind reflect its
 * contents when the view asks. Emoji holders are kept in a list so destroy() can release them, and
 * they are also told when RecyclerView recycles their view.
 */
package cybemex.project.fmroom.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garteria.PLog
import com.mirezo.action.Destroyable

import cybemex.project.common.engine.context.helper.IObservableRoomMessageList
import cybemex.project.fmroom.holder.FMActionMessageViewHolder
import cybemex.project.fmroom.holder.FMBaseMessageViewHolder
import cybemex.project.fmroom.holder.FMChatMessageViewHolder
import cybemex.project.fmroom.holder.FMEmojiMessageViewHolder
import cybemex.project.fmroom.holder.FMGameEmotionMessageViewHolder
import cybemex.project.fmroom.holder.FMGiftMessageViewHolder
import cybemex.project.fmroom.holder.FMGraphicViewHolder
import cybemex.project.fmroom.holder.FMLotteryMessageViewHolder
import cybemex.project.fmroom.holder.FMPictureMessageViewHolder

class FmRoomMessageAdapter(private var mObservableData: IObservableRoomMessageList) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Destroyable {

    companion object {
        const val TAG = "FmRoomMessageAdapter"
        /**
         * Type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
         * lists must stay in step.
         */
        const val SYSTEM_MSG = 100
        const val CHAT_MSG = 101
        const val GIFT_MSG = 102
        const val GAME_EMOTION_MSG = 103
        const val IMAGE_MSG = 104
        const val EMOJI_MSG = 105
        const val ACTION_MSG = 106
        const val ACTION_LOTTERY = 107
        const val ACTION_GRAPHIC = 108
    }

    /**
     * Every emoji holder created so far is kept here so destroy() can reach it, including holders
     * that are off screen or waiting in the recycle pool.
     */
    private var mGifHolder = mutableListOf<FMEmojiMessageViewHolder>()

    override fun destroy() {
        mGifHolder.forEach {
            it.destroy()
        }
    }

    fun getData(): IObservableRoomMessageList {
        return mObservableData
    }

    override fun getItemCount(): Int {
        return mObservableData.size
    }

    override fun getItemViewType(position: Int): Int {
        val data = mObservableData.get(position)
        // The first matching test wins, so this order sets priority: a message for which both
        // isGiftMsg() and isSysMsg() return true gets GIFT_MSG. A message that matches none of
        // them is drawn as chat.
        return when {
            data.isGiftMsg() -> GIFT_MSG
            data.isChatImage() -> IMAGE_MSG
            data.isSysMsg() -> SYSTEM_MSG
            data.isEmotionMsg() -> GAME_EMOTION_MSG
            data.isEmojiMsg() -> EMOJI_MSG
            data.isActionMsg() -> ACTION_MSG
            data.isLotteryMsg() -> ACTION_LOTTERY
            data.isImageTextChat() -> ACTION_GRAPHIC
            else -> CHAT_MSG
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below assumes each holder made in onCreateViewHolder is an
        // FMBaseMessageViewHolder; any other holder type would throw ClassCastException here.
        val data = mObservableData.get(position)
        (holder as FMBaseMessageViewHolder).bindData(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SYSTEM_MSG -> FMBaseMessageViewHolder(parent)
            CHAT_MSG -> FMChatMessageViewHolder(parent)
            GIFT_MSG -> FMGiftMessageViewHolder(parent)
            GAME_EMOTION_MSG -> FMGameEmotionMessageViewHolder(parent)
            IMAGE_MSG -> FMPictureMessageViewHolder(parent)
            ACTION_LOTTERY -> FMLotteryMessageViewHolder(parent)
            // The action holder gets a callback that redraws the item at whatever value the holder
            // passes, through notifyItemChanged.
            ACTION_MSG -> FMActionMessageViewHolder(parent) { notifyItemChanged(it) }
            ACTION_GRAPHIC -> FMGraphicViewHolder(parent)
            EMOJI_MSG -> {
                // It is registered in mGifHolder at creation so that destroy() can reach it later.
                val holder = FMEmojiMessageViewHolder(parent)
                mGifHolder.add(holder)
                holder
            }
            else -> FMChatMessageViewHolder(parent)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only emoji holders need extra work when their view is recycled.
        if (holder is FMEmojiMessageViewHolder) {
            PLog.logInfo("EmotionGifImageView", "onViewRecycled")
            holder.onRecycle()
        }
    }

}
