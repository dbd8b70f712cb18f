/*
 * Builds, signs, encrypts and posts a request that adds IDs to an experience list, then decrypts
 * and interprets the reply. createRequest fills the fields from RDeliverySetting and a QR-code
 * JSON, then computes the signature last. doRequest turns the request into an encrypted envelope
 * and posts it. The response is decrypted with the AES key that the request stored while
 * encrypting, and handleSuccess reports the result to the listener. Transport failures,
 * non-success return codes and decryption failures each reach the listener through onFail, each
 * with its own code.
 */
package com.tencent.rdelivery.net

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.listener.AddExperienceListResultListener
import com.tencent.rdelivery.util.CryptoUtil
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.SecureHelper
import com.tencent.rdelivery.util.buildTag
import org.json.JSONArray
import org.json.JSONObject
import java.security.Key

/**
 * <体验任意List-加密通道>
 */
class AddExperienceListRequest : BaseProto {
    var userId: String = ""
    var qrCodeId: String? = null
    var appId = ""
    var systemId = ""
    var envId: String? = null
    var sign: String? = null
    var timestamp: Long? = null
    var listener: AddExperienceListResultListener? = null
    /**
     * Defaults to PROJECT; createRequest overwrites it with setting.pullTarget, and toJsonString
     * sends its value under "target".
     */
    var pullTarget: BaseProto.PullTarget? = BaseProto.PullTarget.PROJECT
    var idList: List<Long> = ArrayList()
    /**
     * Set by each call to getRequestEncryptJsonObj and read when the response arrives, so the
     * response can only be decrypted with the key from the most recent encryption of this request.
     */
    var aesKey: Key? = null
    /**
     * Defaults to "guid" unless createRequest receives a non-null idType.
     */
    var idType: String = "guid"
    var idValue: String = ""

    /**
     * 组装post请求的原始json
     */
    fun toJsonString(): String {
        // Built but not written into json below, so idList does not appear in the request body.
        val jsonArray = JSONArray()
        idList.forEach { jsonArray.put(it) }
        // putOpt skips null values, so a null envId, sign, timestamp, qrCodeId or pullTarget
        // leaves its key out of the body rather than writing JSON null.
        val json = JSONObject().apply {
            this.putOpt("systemID", systemId)
            this.putOpt("envID", envId)
            this.putOpt("appID", appId)
            this.putOpt("sign", sign)
            this.putOpt("timestamp", timestamp)
            this.putOpt("target", pullTarget?.value)
            this.putOpt("QRCodeID", qrCodeId)
            this.putOpt("IDType", idType)
            this.putOpt("IDValue", idValue)
        }
        return json.toString()
    }

    /**
     * 生成签名
     * 对 systemId$appId$timestamp$rdelivery{appKey}$qrCodeId$idType$idValue$envId 拼接后的字符串做哈希
     */
    fun generateSign(appKey: String, uniqueId: String?, logger: Logger?): String {
        // Fields are joined with a literal '$' between them, so systemId "s", appId "a", timestamp
        // 100, appKey "k", qrCodeId "q", idType "guid", idValue "u" and a null envId give
        // "s$a$100$rdeliveryk$q$guid$u$". A null qrCodeId is written as the text "null", while a
        // null envId becomes empty.
        val plainTextEt = "rdelivery$appKey"
        val plainText = "$systemId$${appId}$$timestamp$$plainTextEt$$qrCodeId$${idType}$${idValue}$${envId ?: ""}"
        val md5 = SecureHelper.hash(plainText)
        logger?.d(
            tag = LOG_TAG.buildTag(uniqueId),
            content = "generateSign $md5"
        )
        return md5
    }

    /**
     * Hybrid encryption: the JSON body is encrypted with a fresh random AES key, and that key's
     * raw bytes are RSA-encrypted with the embedded public key. Both results are Base64 without
     * line breaks and are sent as cipher_text and pull_key, with public_key_version 1 identifying
     * the key.
     */
    fun getRequestEncryptJsonObj(logger: Logger?,
        takeLog: Boolean = true, uniqueId: String? = null): JSONObject {
        val reqStr = toJsonString()
        logger?.i(LOG_TAG.buildTag(uniqueId), "origin reqStr = $reqStr", takeLog)
        val encryptJson = JSONObject()
        val key = CryptoUtil.genAesRandomKey()
        // Stored before the request is sent, because the callback in doRequest decrypts the reply
        // with request.aesKey.
        aesKey = key
        val contextBytes = reqStr.toByteArray(Charsets.UTF_8)
        val cipherBytes = CryptoUtil.aesEncrypt(contextBytes, key)
        val cipherText = android.util.Base64.encode(cipherBytes, android.util.Base64.NO_WRAP)
            .toString(Charsets.UTF_8)
        val publicKey = CryptoUtil.parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/rT6ULqXC32dgz4t/Vv4WS9pT\nks5Z2fPmbTHIXEVeiOEnjOpPBHOi1AUz+Ykqjk11ZyjidUwDyIaC/VtaC5Z7Bt/W\n+CFluDer7LiiDa6j77if5dbcvWUrJbgvhKqaEhWnMDXT1pAG2KxL/pNFAYguSLpO\nh9pK97G8umUMkkwWkwIDAQAB")
        val rsaCipherBytes = CryptoUtil.rsaEncrypt(key.encoded, publicKey)
        val pullKey = android.util.Base64.encode(rsaCipherBytes, android.util.Base64.NO_WRAP)
            .toString(Charsets.UTF_8)
        encryptJson.put("cipher_text", cipherText)
        encryptJson.put("public_key_version", 1)
        encryptJson.put("pull_key", pullKey)
        return encryptJson
    }

    fun getRequestEncryptJsonString(logger: Logger?, takeLog: Boolean = true,
        uniqueId: String? = null): String {
        return getRequestEncryptJsonObj(logger, takeLog, uniqueId).toString()
    }

    companion object RequestHandler {

        fun createRequest(
            qrCodeContent: String,
            idType: String? = null,
            idValue: String? = null,
            listener: AddExperienceListResultListener? = null,
            setting: RDeliverySetting
        ): AddExperienceListRequest {
            setting.logger?.d(LOG_TAG.buildTag(setting.extraTagStr), "createRequest ")
            val request = AddExperienceListRequest()
            // A qrCodeContent that is not valid JSON is ignored here and leaves qrCodeId null. If
            // the JSON lacks "qr_code_id", optString yields an empty string.
            runCatching {
                val qrCodeJson = JSONObject(qrCodeContent)
                request.qrCodeId = qrCodeJson.optString("qr_code_id")
            }
            request.systemId = setting.systemId
            request.envId = setting.logicEnvironment
            request.appId = setting.appId
            request.pullTarget = setting.pullTarget
            // Converts to whole seconds, so the timestamp in the signature and the body has second
            // resolution.
            request.timestamp = currentTimeMillis() / 1000
            request.userId = setting.userId
            // idValue falls back to the user ID and is replaced only by an explicit non-null
            // idValue argument.
            request.idValue = setting.userId
            if (idType != null) {
                request.idType = idType
            }
            if (idValue != null) {
                request.idValue = idValue
            }
            // Signed last, after all the fields it hashes have their final values; changing any of
            // them afterwards would leave the sign stale.
            request.sign = request.generateSign(setting.appKey, setting.extraTagStr, setting.logger)
            request.listener = listener
            return request
        }

        fun getServerUrl(setting: RDeliverySetting): String {
            val result = ServerUrlGenerator.buildUrl(
                setting,
                ServerUrlGenerator.ProtocolPathInUrl.ADD_EXP_LIST_ENCRYPT
            )
            setting.logger?.d(
                LOG_TAG,
                "getServerUrl, result = $result"
            )
            return result
        }

        fun doRequest(request: AddExperienceListRequest, netInterface: IRNetwork, setting: RDeliverySetting) {
            var payload = ""
            // If encryption throws, the error is logged and payload stays empty, and that empty
            // body is still posted.
            runCatching {
                payload = request.getRequestEncryptJsonString(setting.logger, setting.enableDetailLog, setting.extraTagStr)
            }.onFailure {
                setting.logger?.e(LOG_TAG.buildTag(setting.extraTagStr), "getFinalRequestString err", it)
            }
            setting.logger?.d(LOG_TAG, "doRequest payload = $payload")
            val headers = mapOf(
                "content-type" to "application/json"
            )
            netInterface.requestWithMethod(
                IRNetwork.HttpMethod.POST,
                getServerUrl(setting),
                headers,
                //此参数无需传递
                mapOf(),
                payload,
                object : IRNetwork.INetworkResult {
                    // Transport failures are reported with NET_ERROR_CODE and the network's
                    // message, or an empty string when there is none.
                    override fun onFail(result: IRNetwork.ResultInfo) {
                        setting.logger?.d(LOG_TAG, "doRequest onFail")
                        request.listener?.onFail(NET_ERROR_CODE, result.errorMessage ?: "")
                    }

                    override fun onSuccess(result: Any) {
                        setting.logger?.i(LOG_TAG.buildTag(setting.extraTagStr),"doRequest onSuccess = $result",
                            setting.enableDetailLog)
                        var plainResponse: JSONObject? = null
                        try {
                            // A non-String result becomes "", which makes JSONObject throw; the
                            // catch below then leads to the decrypt_fail callback.
                            val responseJson = JSONObject(result as? String ?: "")
                            // A missing ret_code reads as -1, which counts as a failure unless it
                            // equals the success code.
                            val code = responseJson.optInt("ret_code", -1)
                            val codeMsg = responseJson.optString("ret_msg")
                            setting.logger?.i(
                                LOG_TAG.buildTag(setting.extraTagStr),
                                "decryptRespData code = $code, msg = $codeMsg",
                                setting.enableDetailLog
                            )
                            if (code != BaseProto.Code.SUCCESS.value) {
                                request.listener?.onFail(code, codeMsg)
                                // Leaves onSuccess entirely, so a server error produces exactly
                                // one onFail and no decrypt_fail.
                                return
                            }
                            plainResponse = decryptResponse(responseJson, request.aesKey)
                        } catch (e: Exception) {
                            setting.logger?.e(
                                LOG_TAG.buildTag(setting.extraTagStr),
                                "handleSuccess fail to decrypt response", e)
                        }
                        // plainResponse is null if parsing or decryption threw, or if the request
                        // had no aesKey.
                        if (plainResponse != null) {
                            handleSuccess(plainResponse.toString(), request.listener, setting.logger)
                            return
                        }
                        request.listener?.onFail(DECRYPT_FAIL_CODE, "decrypt_fail")
                    }

                }
            )
        }

        // 当前本地时间（单位ms）
        fun currentTimeMillis() = System.currentTimeMillis()

        /**
         * 解密响应
         */
        private fun decryptResponse(response: JSONObject, key: Key?): JSONObject? {
            // Returns null when no key exists; otherwise cipher_text is Base64-decoded and
            // AES-decrypted into a JSON object, and any decoding or parse error propagates to the
            // caller's catch.
            key?.let {
                val decodeText =
                    android.util.Base64.decode(response.optString("cipher_text"),
                        android.util.Base64.NO_WRAP)
                val dataDecrypt = CryptoUtil.aesDecrypt(decodeText, it.encoded)
                return JSONObject(dataDecrypt.toString(Charsets.UTF_8))
            }
            return null
        }

        /**
         * Interprets the decrypted reply by its "code" field, notifies the listener, and also
         * returns (success, error message) to callers that do not use a listener.
         */
        fun handleSuccess(result: String?, listener: AddExperienceListResultListener?, logger: Logger?):Pair<Boolean, String> {
            logger?.d(LOG_TAG, "handleSuccess result = $result")
            var success = false
            var resultError = ""
            var code = -1
            var jsonObj: JSONObject? = null
            var msg:String
            try {
                // Invalid JSON or a null result leaves code at -1 and jsonObj null, which leads to
                // the failure branch with RET_ERROR_MSG.
                jsonObj = JSONObject(result)
                code = jsonObj.optInt("code", -1)
            } catch (e: Exception) {
                logger?.e(LOG_TAG, "handleSuccess fail to decode code", e)
            }

            if (code == BaseProto.Code.SUCCESS.value) {
                listener?.onSuccess()
                success = true
            } else {
                // When the JSON parsed but has no "msg", optString gives an empty string, not
                // RET_ERROR_MSG.
                msg = jsonObj?.optString("msg") ?: RET_ERROR_MSG
                resultError = msg
                listener?.onFail(code, msg)
            }

            return Pair(success, resultError)
        }

        const val LOG_TAG = "RDeliveryAddExpListRequest"
        const val RESULT_CODE_100 = 100
        const val RESULT_CODE_101 = 101
        const val RESULT_CODE_102 = 102
        const val RESULT_CODE_103 = 103
        private const val DECODE_ERROR_MSG = "get_req_decode_error"
        private const val RET_ERROR_MSG = "get_req_ret_error"
        /**
         * Negative codes are set on the client side: -100 for transport failure and -200 for a
         * reply that could not be decrypted, kept apart from the server's ret_code values.
         */
        const val NET_ERROR_CODE = -100
        const val DECRYPT_FAIL_CODE = -200
    }

}
