/*
 * Turns RequestTask outcomes of the room-list request into ApiResult calls. A success is parsed
 * into RobSingNewRoomBean, a failure code goes through MessageFormatUtil, and an error is passed
 * on as the exception.
 */
package com.cybemex.room_robsing.api

import com.garteria.PLog
import com.norvenex.transport.RequestTaskCallBack
import com.cybemex.lib_common.old.model.action.RobSingNewRoomBean
import com.mirezo.action.ApiResult
import cybemex.project.common.tool.GsonTurnToolKit
import unnamed.MessageFormatUtil

internal class RobSingRoomListCallback(private val callback: ApiResult<in RobSingNewRoomBean?>?) : RequestTaskCallBack {
    /**
     * Unlike onFailed and onError, this needs a non-null callback; a null one throws here.
     */
    override fun onSuccess(response: String) {
        PLog.logInfo("getRobSingRoomList", "RequestTask receive Response:$response")
        val item =
            GsonTurnToolKit.fromJsonOrFastjson(RobSingNewRoomBean::class.java, response)
        callback!!.onResult(null, item as RobSingNewRoomBean)
    }

    override fun onFailed(i: Int, s: String?) {
        if (callback != null) {
            MessageFormatUtil.deliverApiFailure(i, s, callback, null)
        }
    }

    override fun onError(e: Exception?) {
        if (callback != null) {
            callback.onResult(e, null)
        }
    }

}
