/*
 * Serves an action sheet and an API call for one room background, identified by its URL and id. An
 * API result is handed, with its error, to a task on the activity's UI thread; the result value is
 * not used.
 */
package unnamed

import com.nornedex.GlobalUserState
import com.mirezo.action.ApiResult
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.voice.api.VoiceApiManager

class RoomBgSetCallback : ActionSheetDialog.OnSheetItemClickListener, ApiResult<Any?> {

    private val bgUrl: String
    private val bgId: String
    private val activity: RoomBgSetActivity

    constructor(bgUrl: String, bgId: String, activity: RoomBgSetActivity) {
        this.bgUrl = bgUrl
        this.bgId = bgId
        this.activity = activity
    }

    constructor(activity: RoomBgSetActivity, bgUrl: String, bgId: String) {
        this.bgUrl = bgUrl
        this.bgId = bgId
        this.activity = activity
    }

    override fun onResult(e: Exception?, urlStr: Any?) {
        urlStr as String?
        activity.runOnUiThreadSafely(CallbackRunnable3(11, e, activity, bgUrl, bgId))
    }

    override fun onClick(which: Int) {
        // The tapped index is ignored; a delete for the current room is sent only when both the
        // URL and the id are non-empty.
        if (bgUrl != "") {
            if (bgId != "") {
                VoiceApiManager.deleteRoomImage(GlobalUserState.INSTANCE.getCurRoomId(), bgId, bgUrl, RoomBgListCallback(activity, 1))
            }
        }
    }
}
