/*
 * Makes one of two static calls, chosen by type. Type 2 casts the pair to GaidAdvertUtil and
 * Context, and any other type casts it to PickerModule and Activity. A pair of the wrong types
 * throws ClassCastException.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.reyun.solar.engine.identifier.gaid.GaidAdvertUtil
import java.util.concurrent.Callable
import cybemex.project.common.bridge.imagepicker.PickerModule

class DispatchCallable(
    private val type: Int,
    private val first: Any,
    private val second: Any
) : Callable<Any?> {

    override fun call(): Any? {
        return when (type) {
            2 -> GaidAdvertUtil.a(
                first as GaidAdvertUtil,
                second as Context
            )

            else -> PickerModule.d(first as PickerModule, second as Activity)
        }
    }
}
