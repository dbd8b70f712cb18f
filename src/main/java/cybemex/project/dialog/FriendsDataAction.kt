/*
 * Parses the friends list carried in a bridge event's params as JSON into a FriendsResult and
 * hands it to the selecting-people dialog on the main thread.
 */
package cybemex.project.dialog

import android.text.TextUtils
import com.garteria.PLog
import com.mirezo.action.Action
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeEvent

class FriendsDataAction(private val dialog: AitRnSelectingPeopleDialog) : Action<UnifiedBridgeEvent> {

    override fun func(event: UnifiedBridgeEvent?) {
        // A null event makes this cast throw instead of being skipped.
        val bridgeEvent = event as UnifiedBridgeEvent
        val str = bridgeEvent.model?.params?.toString()
        // Null params give a null string, and TextUtils.isEmpty treats null and empty alike, so
        // the dialog is left untouched.
        if (!TextUtils.isEmpty(str)) {
            val data = GsonParser.getGson().fromJson(str, FriendsResult::class.java)
            PLog.d("SettingGroupChatMembersFragment", "friends: = $data")
            // Parsing runs on the caller's thread, while MainScope moves only the dialog update
            // onto the main thread.
            MainScope().launch {
                dialog.initFriendsData(data)
            }
        }
    }

}
