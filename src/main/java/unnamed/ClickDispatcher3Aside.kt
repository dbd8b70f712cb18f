package unnamed

import android.content.Intent
import cybemex.project.chat.viewholder.ConversationHelloMsgViewHolder
import cybemex.project.common.activity.PictureBrowseActivity
import cybemex.project.common.utils.IntentDataHelper

/**
 * Case 25 of ClickDispatcher3, moved aside: no caller constructs this kind, and it reads
 * ConversationHelloMsgViewHolder's showsFromUser, showsToUser and helloMsg, which exist nowhere in
 * the program (the holder's avatar click opens the operator's profile instead).
 */
object ClickDispatcher3Aside {
    fun case25(target: Any?, mode: Int, view: View) {
        when (mode) {
            25 -> {
                val holder = target as ConversationHelloMsgViewHolder
                val context = holder.mContext
                val intent = Intent(context, PictureBrowseActivity::class.java)
                // The list holds at most one image. If neither side is shown, an empty list is
                // passed with position 0.
                val list = ArrayList<String>()
                if (holder.showsFromUser()) {
                    list.add(holder.helloMsg.payload.fromUser.userHead)
                } else if (holder.showsToUser()) {
                    list.add(holder.helloMsg.payload.toUser.userHead)
                }
                IntentDataHelper.setImageList(intent, list)
                IntentDataHelper.setImageCurPosition(intent, 0)
                context.startActivity(intent)
            }
        }
    }
}
