/*
 * Adapts a one-argument callback to one of three handlers chosen by type, casting target and p1 to
 * the types that handler needs; a target that does not match its type fails with a
 * ClassCastException.
 */
package unnamed

import android.text.TextUtils

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import cybemex.project.hig.championships.fragment.WarRoomFragment
import cybemex.project.voice.dialog.VoiceYTBOnlineUsersDialogFragment
import cybemex.relationship.dailogfragment.WearTokenDailog

/**
 * 单参数回调，按 type 分发
 */
class CallbackDispatcher4(val target: Any, val type: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                return VoiceYTBOnlineUsersDialogFragment.onMemberCountChanged(target as VoiceYTBOnlineUsersDialogFragment, p1 as Int?)
            }
            1 -> {
                val fragment = target as WarRoomFragment
                // A null p1 throws here because the cast is to a non-null String, and an empty
                // name is then ignored.
                val roomName = p1 as String
                if (!TextUtils.isEmpty(roomName)) {
                    fragment.roomContext?.setRoomName(roomName)
                }
            }
            else -> return WearTokenDailog.onItemSelected(target as Ref.ObjectRef<*>, p1 as Int?)
        }
        return Unit
    }
}
