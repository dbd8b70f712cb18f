/*
 * Runs when a friend is picked in the pet friend-list dialog, and opens the exhibition screen for
 * that friend. The three untyped values are cast on each call: the context must be a
 * FriendListForPetDialog, other1 a URL string and other2 a reference holding the nickname, or a
 * ClassCastException is thrown. Every type code takes the same path.
 */
package unnamed

import android.graphics.PointF
import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import kotlin.jvm.internal.Ref
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.model.FriendItem
import cybemex.project.gdx.dialog.FriendListForPetDialog

class FriendGiftInvoker : (() -> Unit) {
    private var type: Int = 0
    private val context: Any?
    private val other1: Any?
    private val other2: Any?
    private val targetId: String

    constructor(type: Int, targetId: String, context: Any?, other1: Any?, other2: Any?) {
        this.type = type
        this.context = context
        this.targetId = targetId
        this.other1 = other1
        this.other2 = other2
    }

    override fun invoke() {
        when (type) {
            else -> {
                context as FriendListForPetDialog
                val url = other1 as String
                val nickNameRef = other2 as Ref.ObjectRef<*>
                val adapter = context.adapter
                // An empty list does nothing; a selected position of -1 means no friend is chosen,
                // so only a hint is shown and the dialog stays open.
                if (!adapter.items.isEmpty()) {
                    if (adapter.selectedPosition == -1) {
                        ToastToolKit.showRes(R.string.choose_friend_first)
                    } else {
                        val nickName = nickNameRef.element as String
                        val friendItem = adapter.items[adapter.selectedPosition] as FriendItem
                        // Tourists get a notice instead of the screen, but the dialog is still
                        // dismissed below.
                        if (GlobalUserState.getGlobalState().isTourist) {
                            ToastToolKit.showRes(R.string.gifts_preset_from_tourist)
                        } else {
                            // A missing roomId argument is sent as an empty string.
                            ExhibitionsActivity.startFromPet(
                                context.arguments?.getString("roomId") ?: "",
                                url,
                                targetId,
                                context.mContext,
                                nickName,
                                friendItem.id,
                                friendItem.name,
                                friendItem.sex,
                                friendItem.image
                            )
                        }
                        context.dismiss()
                    }
                }
            }
        }
    }

    private companion object {
        const val TYPE_RESOLVE_LAYOUT = 0
    }
}
