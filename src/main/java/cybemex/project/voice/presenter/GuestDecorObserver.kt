/*
 * Reacts to each GuestDecorRenderIntent by sending one of two GET requests with the current user's
 * token. When the intent is enabled, it calls the decoration update path with room_id, an optional
 * type taken from decorName, and setType 3. It hands SetVoiceGuestDecorCallback a lambda that
 * passes this intent to presenter.setDecorCallback. When the intent is disabled, it fetches the
 * room's seat decoration list with SeatDecorationRequestCallBack, but only while the presenter's
 * crownInfo holds no guest decor items.
 */
package cybemex.project.voice.presenter

import android.text.TextUtils

import androidx.lifecycle.Observer

import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask

import cybemex.project.common.decoration.SetVoiceGuestDecorCallback
import cybemex.project.fmroom.view.intentmodel.GuestDecorRenderIntent
import cybemex.project.voice.config.VoiceRoomConfig

class GuestDecorObserver(private val presenter: VoiceGuestDecorPresenter) : Observer<GuestDecorRenderIntent> {
    override fun onChanged(t: GuestDecorRenderIntent) {
        t?.apply {
            if (enabled) {
                var roomId = VoiceRoomConfig.getRoomId()
                var decor = decorName
                // The lambda captures this intent, not the response, and is handed to
                // SetVoiceGuestDecorCallback below.
                var decorCallback = { presenter.setDecorCallback(this) }
                var param = hashMapOf<String, String>("room_id" to roomId)
                // type is added only for a non-empty decorName; for example, a null or "" name
                // sends just room_id and setType=3.
                if (!TextUtils.isEmpty(decor)) {
                    param.put("type", decor ?: "")
                }
                param.put("setType", "3")
                RequestTask.newBuilder()
                        .setGet(true)
                        .setPath("/room/audio/update/decoration")
                        .apply { setQueryParams(param) }
                        .setToken(GlobalUserState.getGlobalState().getToken())
                        .setCallback(SetVoiceGuestDecorCallback(decorCallback))
                        .build()
                        .submit()
            } else {
                if (presenter.crownInfo.getGuestDecorItems().size == 0) {
                    //未开启只需要加载一次就行
                    var decorType = decorName
                    var roomId = VoiceRoomConfig.getRoomId()
                    var callback = SeatDecorationRequestCallBack(presenter, decorType)
                    RequestTask.newBuilder()
                            .setGet(true)
                            .setPath("/room/seat/decorations?room_id=$roomId&isAllBack=true")
                            .setToken(GlobalUserState.getGlobalState().getToken())
                            .setCallback(callback)
                            .build()
                            .submit()
                }

            }
        }
    }
}
