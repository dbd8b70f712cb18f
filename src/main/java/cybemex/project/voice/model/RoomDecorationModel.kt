/*
 * Loads a room's seat decoration manifest and tracks which decoration type is chosen for the
 * audience seat, the VIP seat and the VIP surround. On construction, a coroutine on the main
 * dispatcher fetches the manifest through the suspend API and stores it in
 * fmSeatDecorationManifest, and a failure shows a network toast. Each selection string copies the
 * value it is given while still empty into its matching init field. Assigning an item list marks
 * the item whose type equals the current selection, so set the selection string before the list,
 * because the list setter reads it at assignment time.
 */
package cybemex.project.voice.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.R
import com.garteria.ToastToolKit
import com.mirezo.action.Keepable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import cybemex.project.common.effect.seat.FmSeatDecorationManifest
import cybemex.project.common.effect.seat.SeatDecorationBean
import cybemex.project.network.RetrofitService
import cybemex.project.network.business.SuspendApi

class RoomDecorationModel : ViewModel(), Keepable {

    /**
     * Catches any uncaught exception from the scope's coroutines, shows the network-unavailable
     * toast and prints the stack trace.
     */
    private val errorHandler = CoroutineExceptionHandler { _, throwable ->
        ToastToolKit.showRes(R.string.network_is_unavailable)
        throwable.printStackTrace()
    }

    /**room id*/
    var roomId: String = ""

    var fmSeatDecorationManifest: MutableLiveData<FmSeatDecorationManifest> =
        MutableLiveData<FmSeatDecorationManifest>()

    var vipSeatInitData: String = ""

    var vipAroundInitData: String = ""

    //观众席佩戴的饰品 dress
    var audienceSeatInitData: String = ""

    //观众位席位
    private var audienceDecorItemsList: List<SeatDecorationBean>? = null
    /**
     * Never returns null: a null backing list is replaced by a new empty ArrayList, so after null
     * is assigned the next read gives an empty list.
     */
    var audienceDecorItems: List<SeatDecorationBean>?
        get() {
            if (audienceDecorItemsList == null) {
                audienceDecorItemsList = ArrayList()
            }
            return audienceDecorItemsList
        }
        set(value) {
            setDefaultSelected(value, audienceSeat)
            audienceDecorItemsList = value
        }

    //vip seat dress
    private var vipSeatDecorItemsList: List<SeatDecorationBean>? = null

    //vip seat around
    private var vipAroundDecorItemsList: List<SeatDecorationBean>? = null

    // the first value set is kept as the initial data
    var audienceSeat: String = ""
        set(value) {
            // Only a value set while the field is still empty is copied into the init data; for
            // example, setting "gold" and then "silver" leaves audienceSeatInitData at "gold".
            if (field.isEmpty()) {
                audienceSeatInitData = value
            }

            field = value
        }

    var vipAround: String = ""
        set(value) {
            if (field.isEmpty()) {
                vipAroundInitData = value
            }

            field = value
        }

    var vipSeat: String = ""
        set(value) {
            if (field.isEmpty()) {
                vipSeatInitData = value
            }
            field = value
        }

    var vipAroundDecorItems: List<SeatDecorationBean>?
        get() {
            if (vipAroundDecorItemsList == null) {
                vipAroundDecorItemsList = ArrayList()
            }
            return vipAroundDecorItemsList
        }
        set(value) {
            setDefaultSelected(value, vipAround)
            vipAroundDecorItemsList = value
        }

    var vipSeatDecorItems: List<SeatDecorationBean>?
        get() {
            if (vipSeatDecorItemsList == null) {
                vipSeatDecorItemsList = ArrayList()
            }
            return vipSeatDecorItemsList
        }
        set(value) {
            setDefaultSelected(value, vipSeat)
            vipSeatDecorItemsList = value
        }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and onCleared cancels the
     * scope so a pending request stops once the model is cleared.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + errorHandler)

    init {
        scope.launch {
            val api = RetrofitService.getService(SuspendApi::class.java)
            fmSeatDecorationManifest.value = api.getSeatDecorations(roomId).data
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    /**
     * Selects only the items whose type equals type; if none matches, the item of type
     * "default_empty" is selected, or the last such item if there are several. For example, types
     * a, default_empty and b with type "c" select default_empty, while type "b" selects only b.
     */
    private fun setDefaultSelected(list: List<SeatDecorationBean>?, type: String?) {
        list?.apply {
            var selected = false
            var defaultSeatDecorationBean: SeatDecorationBean? = null
            forEach {
                if (it.type == type) {
                    it.selected = true
                    selected = true
                } else {
                    it.selected = false
                }

                if (it.type == "default_empty") {
                    defaultSeatDecorationBean = it
                }
            }

            if (!selected && isNotEmpty() && defaultSeatDecorationBean != null) {
                defaultSeatDecorationBean?.selected = true
            }
        }
    }

}
