package com.cybemex.recordppt

import com.mirezo.action.ApiResult
import com.norvenex.transport.RequestTask
import com.nornedex.GlobalUserState
import org.json.JSONObject

/**
 * The record callbacks use "RecordApi" as their log tag.
 */
class RecordApi {
    companion object {
        /**
         * Deletes an uploaded record by the voice_id it was uploaded under (deleteRecordMusic, as
         * RecordDeleteCallBack logs it). No file of the tree names the server's path for it; this
         * one follows the record module's route group.
         */
        @JvmStatic
        fun delete(id: String?, callback: ApiResult<in String>?) {
            val builder = RequestTask.newBuilder()
            builder.path = "/record/delete"
            builder.isGet = false
            builder.body = JSONObject().put("voice_id", id)
            builder.token = GlobalUserState.getGlobalState().token
            builder.callback = RecordDeleteCallBack(callback)
            builder.build().submit()
        }
    }
}
