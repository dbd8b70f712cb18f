/*
 * Keeps, for one resource id, the task id, version and timestamp last reported for each of three
 * stages (pull, download and load), all defaulting to empty or zero. The companion stores a record
 * as a JSON string in an IRStorage under a fixed prefix plus the resource id. load and save are
 * the entry points, and toJson and fromJson define the key names in both directions. reset puts
 * every field back to its default, so a saved reset record loads like a fresh one.
 */
package com.tencent.rdelivery.reshub.coverityreport

import com.tencent.raft.standard.storage.IRStorage
import org.json.JSONException
import org.json.JSONObject

class CoverityInfo(
    var lastPullReportTaskId: String = "",
    var pullVer: Int = 0,
    var pullTime: Long = 0,
    var lastDownloadReportTaskId: String = "",
    var downloadVer: Int = 0,
    var downloadTime: Long = 0,
    var lastLoadReportTaskId: String = "",
    var loadVer: Int = 0,
    var loadTime: Long = 0
) {

    companion object {

        /**
         * The storage key is this prefix joined directly to resId, so each resource gets its own
         * record.
         */
        private const val RES_KEY_PREFIX = "res_covered_"

        fun load(storage: IRStorage, resId: String): CoverityInfo {
            val jsonString = storage.getString(RES_KEY_PREFIX + resId, "")
            // A null or unparsable stored string yields a fresh default record instead of an
            // exception.
            return jsonString?.let {
                try {
                    val json = JSONObject(it)
                    fromJson(json)
                } catch (e: JSONException) {
                    CoverityInfo()
                }
            } ?: CoverityInfo()
        }

        fun save(storage: IRStorage, resId: String, info: CoverityInfo) {
            storage.putString(RES_KEY_PREFIX + resId, toJson(info).toString())
        }

        fun toJson(info: CoverityInfo): JSONObject {
            return JSONObject().apply {
                put("pullTaskId", info.lastPullReportTaskId)
                put("pullVer", info.pullVer)
                put("pullTime", info.pullTime)
                put("downloadTaskId", info.lastDownloadReportTaskId)
                put("downloadVer", info.downloadVer)
                put("downloadTime", info.downloadTime)
                put("loadTaskId", info.lastLoadReportTaskId)
                put("loadVer", info.loadVer)
                put("loadTime", info.loadTime)
            }
        }

        /**
         * Keys absent from the JSON fall back to the constructor's defaults, so a partial record
         * still loads.
         */
        fun fromJson(json: JSONObject): CoverityInfo {
            return CoverityInfo(
                lastPullReportTaskId = json.optString("pullTaskId", ""),
                pullVer = json.optInt("pullVer", 0),
                pullTime = json.optLong("pullTime", 0),
                lastDownloadReportTaskId = json.optString("downloadTaskId", ""),
                downloadVer = json.optInt("downloadVer", 0),
                downloadTime = json.optLong("downloadTime", 0),
                lastLoadReportTaskId = json.optString("loadTaskId", ""),
                loadVer = json.optInt("loadVer", 0),
                loadTime = json.optLong("loadTime", 0)
            )
        }
    }

    fun reset() {
        lastPullReportTaskId = ""
        pullVer = 0
        pullTime = 0
        lastDownloadReportTaskId = ""
        downloadVer = 0
        downloadTime = 0
        lastLoadReportTaskId = ""
        loadVer = 0
        loadTime = 0
    }
}
