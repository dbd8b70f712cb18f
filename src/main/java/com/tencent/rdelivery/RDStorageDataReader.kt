/*
 * Reads RDelivery entries back from key-value storage. The constructor opens the store whose id
 * the setting generates. containsKey tests for a non-empty stored string. getRDeliveryDataByKey
 * parses the stored JSON into RDeliveryData through RequestManager and falls back to the caller's
 * default.
 */
package com.tencent.rdelivery

import android.text.TextUtils
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.net.RequestManager
import com.tencent.rdelivery.util.ʻ
import kotlin.jvm.JvmOverloads
import org.json.JSONObject

/**
 * Reads RDelivery data kept in the storage created for the given setting.
 */
class RDStorageDataReader(val setting: RDeliverySetting, storageFactory: IRStorage.IRStorageFactory) {
    companion object {
        const val TAG = "RDelivery_RDStorageDataReader"
    }

    private val storage: IRStorage

    init {
        val storageId = setting.generateDataStorageId()
        storage = storageFactory.createIRStorage(storageId)
        setting.logger?.ʻ(TAG, "init storageId = $storageId", setting.enableDetailLog)
    }

    fun containsKey(key: String): Boolean {
        // A key stored with an empty string counts as absent.
        return !TextUtils.isEmpty(storage.getString(key, null))
    }

    /**
     * JvmOverloads gives Java callers a one-argument form whose default is null.
     */
    @JvmOverloads
    fun getRDeliveryDataByKey(key: String, default: RDeliveryData? = null): RDeliveryData? {
        // A missing key returns default without any parsing.
        val storageString = storage.getString(key, null) ?: return default
        return try {
            val storageJson: JSONObject = JSONObject(storageString)
            RequestManager.ʻ(
                json = storageJson,
                extraTag = setting.extraTagStr,
                logger = setting.logger,
                enableDetailLog = setting.enableDetailLog
            )
        } catch (e: Exception) {
            setting.logger?.ʼ(ʻ(TAG, setting.extraTagStr), "getRDeliveryDataByKey Exception", e)
            // Malformed JSON or any failure while building the data is logged and yields default,
            // so callers never see the exception.
            default
        }
    }
}
