/*
 * Builds and sends one parallel pull of configuration values for a list of keys, then merges the
 * server's answer with locally cached values. createRequest copies identity and device fields from
 * an RDeliverySetting, takes a snapshot of cached configs and context from DataManager, stamps a
 * timestamp in seconds and computes the sign. doRequest serializes the request either as plain
 * JSON or, when encryption is enabled, as an AES-encrypted body whose random key is RSA-encrypted.
 * That same AES key is kept in aesKey so the reply can be decrypted and gunzipped. handleSuccess
 * discards stale replies, builds a key-to-data map from the op codes and hands it to the listener,
 * and the outcome of each network callback goes to Reporter.
 */
package com.tencent.rdelivery.net

import android.os.SystemClock
import android.util.Base64
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.ParallelPullResultListener
import com.tencent.rdelivery.report.Reporter
import com.tencent.rdelivery.util.CryptoUtil
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.SecureHelper
import com.tencent.rdelivery.util.logTag
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.security.Key
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * 包名：com.tencent.rdelivery.net
 * 功能描述：并行拉取请求
 */
class ParallelPullRequest : BaseProto {

    /**
     * Set on every encrypted build by getRequestV2JsonObj and read by doRequest's success callback
     * to decrypt the reply. It stays null for plain requests, and decryptRespData returns null
     * when it is null.
     */
    var aesKey: Key? = null
    /**
     * Cached data per key, taken when the request is created; handleSuccess uses it for NOOP ops
     * and for requested keys that the reply does not mention.
     */
    private var cachedConfigs: Map<String, RDeliveryData> = mapOf()

    /**
     * Elapsed-realtime mark set in doRequest; both callbacks subtract it to get the cost passed to
     * Reporter.
     */
    var startTime = 0L
    var systemId: String = ""
    var appId: String = ""
    var keys: List<String> = emptyList()
    var guid: String = ""
    var appVersion: String = ""
    var bundleId: String = ""
    var model: String = ""
    var manufacturer: String = ""
    var appChannel: String = ""
    var osVersion: String = ""
    var qimei: String? = null
    var uniqueId: String? = null
    var env: String? = null
    var context: String? = null
    var is64Bit: Boolean? = null
    var isAPad: Boolean = false
    var isDebugPackage: Boolean? = null
    /**
     * Seconds since the epoch; it is both signed and sent, so it must be set before generateSign
     * runs, as createRequest does.
     */
    var timestamp: Long? = null
    var sign: String? = null
    val customProperties: MutableMap<String, String> = mutableMapOf()
    var resultListener: ParallelPullResultListener? = null
    /**
     * When true and pullTarget is APP, buildRequestString sends APP_AND_PROJECT as the target
     * instead.
     */
    var fetchProjectWhenAppOnly = false
    var pullTarget: PullTarget? = null

    /**
     * Builds the plain request JSON in three levels: device properties, then pullParams holding
     * keys, properties, the debug flag and custom properties, then the outer envelope with ids,
     * sign, timestamp, target, env and context. putOpt leaves out null values, so unset nullable
     * fields such as qimei, env or is64Bit do not appear at all.
     */
    fun buildRequestString(): String {
        val properties = JSONObject().apply {
            put("platform", if (isAPad) Platform.APAD.value else Platform.ANDROID.value)
            put("sdkVersion", "1.3.38-RC05")
            put("guid", guid)
            put("appVersion", appVersion)
            put("osVersion", osVersion)
            putOpt("is64Bit", is64Bit)
            put("bundleId", bundleId)
            putOpt("qimei", qimei)
            putOpt("uniqueId", uniqueId)
            // 以下字段可能为空，仅在不为空时才写入
            if (manufacturer.isNotEmpty()) {
                putOpt("manufacturer", manufacturer)
            }
            if (model.isNotEmpty()) {
                putOpt("model", model)
            }
            if (appChannel.isNotEmpty()) {
                putOpt("appChannel", appChannel)
            }
        }

        val customJson = JSONObject()
        customProperties.forEach {
            customJson.putOpt(it.key, it.value)
        }

        val pullParamsJson = JSONObject().apply {
            // The array keeps the order of the keys list; an empty list is sent as an empty array.
            putOpt("keys", JSONArray(keys))
            putOpt("properties", properties)
            putOpt("isDebugPackage", isDebugPackage)
            putOpt("customProperties", customJson)
            putOpt("isParallelPull", true)
        }

        val reqJson = JSONObject().apply {
            putOpt("systemID", systemId)
            putOpt("appID", appId)
            putOpt("sign", sign)
            putOpt("timestamp", timestamp)
            putOpt("pullType", PullType.CONFIG.value)
            // 目标为APP且需要同时拉取所属项目数据时，改为APP_AND_PROJECT
            val targetValue = if (pullTarget == PullTarget.APP && fetchProjectWhenAppOnly) {
                PullTarget.APP_AND_PROJECT.value
            } else {
                // A null pullTarget gives null here, so putOpt leaves the target field out.
                pullTarget?.value
            }
            putOpt("target", targetValue)
            putOpt("pullParams", pullParamsJson)
            putOpt("env", env)
            putOpt("context", context)
        }
        return reqJson.toString()
    }

    /***
     * @param logger 传入logger
     * @param enableDetailLog 是否输出详细日志
     * @param extraTag 日志tag扩展字段，通常传入RDeliverySetting.extraTagStr
     */
    fun getRequestV2JsonString(
        logger: Logger?, enableDetailLog: Boolean = true, extraTag: String? = null
    ): String {
        return getRequestV2JsonObj(logger, enableDetailLog, extraTag).toString()
    }
    /**
     * 生成请求签名
     */
    fun generateSign(
        appKey: String,
        extraTag: String?,
        logger: Logger?
    ): String {
        // The signed text joins systemId, appId, the CONFIG pull-type value, env (empty when
        // null), timestamp, guid and the prefixed app key with '$'. For example systemId "s",
        // appId "a", env null, timestamp 100, guid "g" and appKey "k" give s$a$<pull
        // type>$$100$g$rdeliveryk before hashing. Any change to the order or separators changes
        // the digest.
        val realAppKey = "rdelivery${appKey}"
        val sb  = StringBuilder()
            .append(systemId).append(
                "$").append(appId).append("$")
            .append(PullType.CONFIG.value).append("$")
            .append(env ?: "").append("$")
            .append(timestamp).append("$")
            .append(guid).append("$")
            .append(realAppKey)
        // apply logs the digest and returns it unchanged.
        return SecureHelper.digest(sb.toString()).apply {
            logger?.d(
                logTag(TAG, extraTag),
                "generateSign $this"
            )
        }
    }

    /**
     * 获取请求的字符串
     */
    fun getFinalRequestString(
        isEncrypt: Boolean,
        logger: Logger?,
        enableDetailLog: Boolean = true,
        extraTag: String? = null
    ): String {
        // Both paths start from buildRequestString; only the encrypted one wraps it and sets
        // aesKey.
        return if (isEncrypt) {
            getRequestV2JsonString(logger, enableDetailLog, extraTag)
        } else {
            buildRequestString()
        }
    }
    /***
     * @param logger 传入logger
     * @param enableDetailLog 是否输出详细日志
     * @param extraTag 日志tag扩展字段，通常传入RDeliverySetting.extraTagStr
     */
    fun getRequestV2JsonObj(
        logger: Logger?, enableDetailLog: Boolean = true, extraTag: String? = null
    ): JSONObject {
        // A fresh random AES key encrypts the UTF-8 request JSON on each call. The ciphertext and
        // the RSA-encrypted key bytes are each Base64-encoded without line wraps and sent as
        // cipher_text and pull_key, together with public_key_version 1.
        val originReqStr = buildRequestString()
        logger?.log(
            logTag(TAG, extraTag),
            "origin reqStr = $originReqStr",
            enableDetailLog
        )
        val repT = JSONObject()

        // 随机AES key  rand_aes_key
        val randKey: Key = CryptoUtil.genAesRandomKey()
        // Each call replaces the stored key, so only the key from the most recent build matches
        // the reply that doRequest decrypts.
        aesKey = randKey
        val aesEncryptOriginBytes = CryptoUtil.aesEncrypt(
            originReqStr.toByteArray(Charsets.UTF_8),
            randKey
        )
        // cipher_text= base64(cipher)
        val aesEncryptOriginBytesBase64 =
            Base64.encode(aesEncryptOriginBytes, Base64.NO_WRAP)
        val cipher = String(aesEncryptOriginBytesBase64, Charsets.UTF_8)


        // Parsed on every call; the public_key_version value of 1 written below is sent with data
        // encrypted under this key.
        val publicKey = CryptoUtil.parsePublicKey(
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/rT6ULqXC32dgz4t/Vv4WS9pT\nks5Z2fPmbTHIXEVeiOEnjOpPBHOi1AUz+Ykqjk11ZyjidUwDyIaC/VtaC5Z7Bt/W\n+CFluDer7LiiDa6j77if5dbcvWUrJbgvhKqaEhWnMDXT1pAG2KxL/pNFAYguSLpO\nh9pK97G8umUMkkwWkwIDAQAB"
        )
        // 用公钥加密AES key，pull_key = base64(rsa_pub(rand_key, pub_key))
        val publicEncryptedKey =
            CryptoUtil.rsaEncrypt(randKey.encoded, publicKey)
        val publicEncryptKeyAfterBase64 =
            Base64.encode(publicEncryptedKey, Base64.NO_WRAP)
        val pullKey = String(publicEncryptKeyAfterBase64, Charsets.UTF_8)
        repT.put("cipher_text", cipher)
        repT.put("public_key_version", 1)
        repT.put("pull_key", pullKey)
        return repT
    }

    /**
     * 构建error字段的json数据，先不接入
     */
    private fun buildErrorObject(errType: String?, errMsg: String?): JSONObject {
        return JSONObject().apply {
            putOpt("err_type", errType)
            putOpt("err_msg", errMsg)
            putOpt("platform", Platform.ANDROID.name)
            putOpt("sdk_ver", "1.3.38-RC05")
            putOpt("sys_id",  systemId)
            putOpt("app_id", appId)
        }
    }

    /**
     * Holds the factory, URL lookup, network call and response handling; it keeps no state of its
     * own, and per-request state lives in the ParallelPullRequest passed in.
     */
    companion object RequestHandler {
        const val TAG = "RDelivery_ParallelPullRequest"
        private const val RET_ERROR_MESSAGE ="parallel_pull_ret_error"
        private const val DECODE_ERROR_MESSAGE = "parallel_pull_decode_error"

        /**
         * Wall-clock time used only for the request timestamp; cost timing uses
         * SystemClock.elapsedRealtime instead.
         */
        fun currentTimeMillis(): Long {
            return System.currentTimeMillis()
        }
        /**
         * 创建一次使用的的request
         */
        fun createRequest(
            keys: List<String>,
            setting: RDeliverySetting,
            dataManager: DataManager,
            listener: ParallelPullResultListener? = null
        ): ParallelPullRequest {
            setting.logger?.d(
                logTag(TAG, setting.extraTagStr),
                "createRequest keys = $keys"
            )
            // The DataManager snapshot is taken at creation, so cached configs and context reflect
            // the moment the request is built, not the moment the reply arrives.
            return ParallelPullRequest().also {
                val status = dataManager.getSnapshot(keys)
                it.cachedConfigs = status.cachedConfigs
                it.context = status.context
                it.systemId = setting.systemId
                it.appId = setting.appId
                it.pullTarget = setting.pullTarget
                it.keys = keys
                it.guid = setting.userId
                it.uniqueId = setting.uuid
                it.qimei = setting.qimei
                it.bundleId = setting.bundleId
                it.appVersion = setting.hostAppVersion
                it.model = setting.devModel
                it.manufacturer = setting.devManufacturer
                // A null channel becomes empty, which buildRequestString then leaves out of the
                // properties.
                it.appChannel = setting.appChannel ?: ""
                it.osVersion = setting.androidSystemVersion
                it.is64Bit = setting.is64Bit
                it.env = setting.logicEnvironment
                it.isDebugPackage = setting.isDebugPackage
                it.isAPad = setting.isAPad
                it.fetchProjectWhenAppOnly = setting.fetchProjectWhenAppOnly
                // Copies the map while holding the lock on setting, so the copy is taken under the
                // same lock as other code synchronized on setting; later edits to setting do not
                // reach this request.
                synchronized(setting) {
                    val list  = setting.customProperties
                    it.customProperties.putAll(list)
                }
                // 当前时间是毫秒，转换成s
                it.timestamp = currentTimeMillis() / 1000
                // Computed last because generateSign reads systemId, appId, env, timestamp and
                // guid, which are all set above.
                it.sign = it.generateSign(setting.appKey, setting.extraTagStr, setting.logger)
                it.resultListener = listener
            }

        }

        /**
         * 获取请求地址
         */
        fun getServerUrl(setting: RDeliverySetting): String {
            // The encrypted and plain protocols use different paths, so this choice must match the
            // isEnableEncrypt flag passed to getFinalRequestString in doRequest.
            val requestType = if (setting.isEnableEncrypt) {
                ServerUrlGenerator.ProtocolPathInUrl.PULL_ALL_CONFIG_SWITCH_DATA_ENCRYPT
            } else {
                ServerUrlGenerator.ProtocolPathInUrl.PULL_ALL_CONFIG_SWITCH_DATA
            }
            val url = ServerUrlGenerator.generate(setting, requestType)
            setting.logger?.d(
                logTag(TAG, setting.extraTagStr),
                "getServerUrl, result = $url"
            )
            return url
        }

        /**
         * 发起网络请求
         */
        fun doRequest(
            request: ParallelPullRequest,
            netInterface: IRNetwork,
            setting: RDeliverySetting
        ) {
            // Marked before the body is built, so the reported cost includes serialization and
            // encryption.
            request.startTime = SystemClock.elapsedRealtime()
            var payload = ""
            // If building the body throws, the error is logged and the request is still posted
            // with the empty payload.
            runCatching {
                 payload = request.getFinalRequestString(
                    setting.isEnableEncrypt,
                    setting.logger,
                    setting.enableDetailLog,
                    setting.extraTagStr
                )
            }
                .onFailure {
                    setting.logger?.e(
                        logTag(TAG, setting.extraTagStr),
                        "getFinalRequestString err",
                        it
                    )
                }
            setting.logger?.d(
                logTag(TAG, setting.extraTagStr),
                "doRequest payload = $payload"

            )
            netInterface.requestWithMethod(
                IRNetwork.HttpMethod.POST,
                getServerUrl(setting),
                mapOf("content-type" to "application/json"),
                emptyMap(),
                payload,
                object : IRNetwork.INetworkResult {
                    // A network failure gives the listener the error message (empty when null) and
                    // reports code 100 with the network error code.
                    override fun onFail(result: IRNetwork.ResultInfo) {
                        val costTime = SystemClock.elapsedRealtime() - request.startTime
                        setting.logger?.d(
                            logTag(TAG, setting.extraTagStr),
                            "doRequest onFail"
                        )
                        request.resultListener?.onFail(result.errorMessage ?: "")

                        Reporter.report(
                            request,
                            false,
                            "100",
                            result.errorCode.toString(),
                            result.errorMessage ?: "",
                            costTime,
                            setting
                        )
                    }

                    // In encrypted mode a result that is not a String becomes "", which fails to
                    // parse. Any parse, decrypt or gunzip exception leaves decryptResp null, which
                    // is reported as decrypt_fail with code 101 and returns before handleSuccess.
                    override fun onSuccess(result: Any) {
                        val costTime = SystemClock.elapsedRealtime() - request.startTime
                        setting.logger?.log(
                            logTag(TAG, setting.extraTagStr),
                            "doRequest onSuccess = $result",
                            setting.enableDetailLog
                        )
                        var decryptResp: JSONObject? = null
                        if (setting.isEnableEncrypt) {
                            try {
                                val respJsonObj = JSONObject(result as? String ?: "")
                                decryptResp = decryptRespData(
                                    respJsonObj,
                                    request.aesKey,
                                    setting
                                )
                            } catch (e: Exception) {
                                setting.logger?.e(
                                    logTag(TAG, setting.extraTagStr),
                                    "handleSuccess fail to decrypt response",
                                    e
                                )
                            }
                            if (decryptResp == null) {
                                val errMsg = "decrypt_fail"
                                request.resultListener?.onFail(errMsg)
                                Reporter.report(
                                    request,
                                    false,
                                    "101",
                                    "",
                                    errMsg,
                                    costTime,
                                    setting
                                )
                                return
                            }
                        }
                        // Decrypted JSON is used when present; in plain mode the raw result is
                        // used only if it is a String, otherwise null, which handleSuccess turns
                        // into code -1.
                        val   resp = decryptResp?.toString() ?: result as? String
                        val (isSuccess, failMsg) = handleSuccess(
                            resp,
                            request,
                            setting,
                            setting.logger
                        )

                        // Code 102 marks a reply that arrived but was discarded or not accepted;
                        // on success both the code and failMsg are empty.
                        Reporter.report(
                            request,
                            isSuccess,
                            if (!isSuccess) "102" else "",
                            "",
                            failMsg,
                            costTime,
                            setting
                        )
                    }
                }
            )
        }
        /**
         * Reads the decrypted bytes as a gzip stream of UTF-8 text; use closes the reader and the
         * streams beneath it.
         */
        @Throws(java.lang.Exception::class)
        private fun decompressGzip(toByteArray: ByteArray): String {
            val urlString = ByteArrayInputStream(toByteArray)
            val gip = GZIPInputStream(urlString)
            return InputStreamReader(gip, Charsets.UTF_8).buffered().use { it.readText() }
        }

        @Throws(java.lang.Exception::class)
        private fun decryptRespData(
            respJson: JSONObject,
            aesKey: Key?,
            setting: RDeliverySetting
        ): JSONObject? {
            // A missing ret_code reads as -1 and a missing ret_msg as an empty string.
            val code = respJson.optInt("ret_code", -1)
            val msg = respJson.optString("ret_msg")
            setting.logger?.log(
                logTag(TAG, setting.extraTagStr),
                "decryptRespData code = $code, msg = $msg",
                setting.enableDetailLog
            )
            // 解密数据
            if (code == Code.SUCCESS.value && aesKey != null) {
                // The cipher text is Base64 without line wraps, matching how the request was
                // encoded; aesDecrypt receives the raw key bytes.
                val cipherTextStr = respJson.optString("cipher_text")
                val newCipherText = Base64.decode(cipherTextStr, Base64.NO_WRAP)
                val aesDecryptKeyCipher =
                    CryptoUtil.aesDecrypt(newCipherText, aesKey.encoded)
                val decrs = decompressGzip(aesDecryptKeyCipher)
                return JSONObject(decrs)
            }
            // Reached when ret_code is not the success value or no AES key was stored; doRequest
            // then reports decrypt_fail.
            return null
        }

        /**
         * 处理请求成功的返回结果
         */
        fun handleSuccess(
            result: String?,
            request: ParallelPullRequest,
            setting: RDeliverySetting?,
            logger: Logger?
        ): Pair<Boolean, String> {
            // Returns a pair of success flag and message, and tells the listener the outcome
            // through onSuccess with the merged map or onFail with the message.
            logger?.d(
                logTag(TAG, setting?.extraTagStr),
                "handleSuccess result = $result"

            )
            // 环境变了 或者 用户id变了，则丢弃拉取到的数据
            if (setting != null) {
                // When setting is null these staleness checks are skipped.
                if (request.env != setting.logicEnvironment) {
                    val errMsg = "env_changed"
                    request.resultListener?.onFail(errMsg)
                    return false to errMsg
                }
                if (request.guid != setting.userId) {
                    val errMsg = "userid_changed"
                    request.resultListener?.onFail(errMsg)
                    return false to errMsg
                }
            }
            var jsonObj: JSONObject? = null
            // A parse failure, including a null result, yields -1; a reply without a code field
            // yields 0.
            val code = runCatching {
                val json = JSONObject(result)
                jsonObj = json
                json.optInt("code", 0)
            }.onFailure { e ->
                logger?.e(
                    logTag(TAG, setting?.extraTagStr),
                    "handleSuccess fail to decode code",
                    e
                )
            }.getOrDefault(-1)

            var success = false
            var message = ""
            if (code == Code.SUCCESS.value) {
                kotlin.runCatching {
                    val configs = jsonObj?.optJSONArray("configs")
                    val resultMap = mutableMapOf<String, RDeliveryData?>()
                    val hasKeys = mutableSetOf<String>()
                    configs?.let { array ->
                        val len = array.length()
                        // For example, with keys [a, b, c] and configs [{key a, op UPDATE}, {key
                        // b, op DELETE}], a gets freshly decoded data, b maps to null, and c,
                        // absent from the reply, falls back to its cached value.
                        for (i in 0 until len) {
                            val data = array.getJSONObject(i)
                            val op = data.optInt("op", 0)
                            val key = data.optString("key")
                            // Recorded before the op is checked, so a key with an unknown op is
                            // left out of the map and is not filled from the cache below.
                            hasKeys.add(key)
                            if (op == OP.UPDATE.value) {
                                val configData = RequestManager.decodeRDDataFromJson(
                                    data, null, logger
                                )
                                // Stored under the key decoded from the data, not under the key
                                // field read above.
                                resultMap[configData.key] = configData
                            } else if (op == OP.DELETE.value) {
                                resultMap[key] = null
                            } else if (op == OP.NOOP.value) {
                                // NOOP keeps the cached value; if nothing was cached for the key,
                                // it maps to null.
                                resultMap[key] = request.cachedConfigs[key]
                            } else {
                                // 其他情况，不需要处理
                            }
                        }
                    }
                    // Keys returned by the server but not requested remain in the map as well.
                    request.keys.forEach { key ->
                        if (hasKeys.contains(key)) {
                            // 有该key，则处理到的数据中已经有，上面已经处理
                        } else {
                            // 原有的key没有返回，则使用本地缓存混合返回
                            resultMap[key] = request.cachedConfigs[key]
                        }
                    }
                    request.resultListener?.onSuccess(resultMap)
                    success = true
                }.onFailure { e ->
                    message = e.message ?: DECODE_ERROR_MESSAGE
                    request.resultListener?.onFail(message)
                    logger?.e(
                        logTag(TAG, setting?.extraTagStr),
                        "handleSuccess decode Exception",
                        e
                    )
                }
            } else {
                // optString returns an empty string when msg is absent, so RET_ERROR_MESSAGE is
                // used only when parsing failed and jsonObj is null.
                message = jsonObj?.optString("msg") ?: RET_ERROR_MESSAGE
                request.resultListener?.onFail(message)
            }
            return success to message

        }
    }


}
