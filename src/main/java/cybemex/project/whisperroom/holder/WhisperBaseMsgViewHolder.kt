/*
 * Base holder for whisper room message rows: bindData ignores a null chat and passes any other
 * chat to the subclass's onBindData, while destroy does nothing.
 */
package cybemex.project.whisperroom.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mirezo.action.Destroyable

import cybemex.project.common.model.action.ServerActionRoomChat

abstract class WhisperBaseMsgViewHolder(var mRootView: View) : RecyclerView.ViewHolder(mRootView), Destroyable {
    fun bindData(chat: ServerActionRoomChat?) {
        if(chat == null) {
            return;
        }
        onBindData(chat)
    }

    abstract fun onBindData(serverActionChat: ServerActionRoomChat)

    override fun destroy() {

    }
}
