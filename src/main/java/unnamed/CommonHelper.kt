/*
 * Static helpers, each wrapping one call to Android views, logging, ApiResult callbacks, EventBus,
 * security provider registration or string building, so that callers, including Java ones through
 * @JvmStatic, can use one-line forms. Many later members are other names that forward to or repeat
 * an earlier helper. Helpers that take a StringBuilder append to the caller's builder, which keeps
 * the added text afterwards. Every ApiResult helper hands an exception and the given param to
 * onResult.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.mirezo.action.ApiResult

import io.agora.base.internal.Logging

import cybemex.project.common.config.IsTouristDestroyEvent
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.exception.NetWorkException

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.spongycastle.asn1.ASN1ObjectIdentifier
import org.spongycastle.jcajce.provider.config.ConfigurableProvider
import org.spongycastle.math.ec.ECFieldElement

object CommonHelper {

/**
 * TextUtils.equals treats two nulls as equal, so a null id matches only when the global user id is
 * also null.
 */
@JvmStatic fun isCurrentUser(it: String?) = TextUtils.equals(it, GlobalUserState.getGlobalState().getUserId())

/**
 * Example: k=2, s=3, b=1, c=0.5 gives 2*3+1+0.5 = 7.5.
 */
@JvmStatic fun scaleAndOffset(k: Float, s: Float, b: Float, c: Float) = k * s + b + c

@JvmStatic fun <T> postException(msg: String?, result: ApiResult<T>, param: T?) = result.onResult(Exception(msg), param)

@JvmStatic fun logConcatenated(this_: String, other: String?, type: String) = PLog.debug(type, this_ + other)

/**
 * Example: v=10, center=4, scale=0.5, bias=1 gives (10-4)*0.5+1 = 4.
 */
@JvmStatic fun mapRange(v: Float, center: Float, scale: Float, bias: Float) = (v - center) * scale + bias

@JvmStatic fun inflaterFor(context: ViewGroup, prompt: String) = LayoutInflater.from(context.context)

/**
 * With a non-null parent, inflate(int, ViewGroup) attaches the new view and returns the parent, so
 * the focus flags are set on that parent. With a null parent, the inflated view itself is returned
 * and flagged.
 */
@JvmStatic fun inflateView(it: LayoutInflater, id: Int, context: ViewGroup?, c: Boolean, bundle: Boolean): View = it.inflate(id, context).apply {
    isFocusable = c
    isFocusableInTouchMode = bundle
}

/**
 * v counts back from the end: for a list of size 5, v=1 gives index 4 and v=2 gives index 3. A v
 * of 0 or above the size throws IndexOutOfBoundsException.
 */
@JvmStatic fun getFromEnd(v: Int, it: List<Any>) = it[it.size - v]

/**
 * Drops end characters at the front and start characters at the back. For example, "abcdef" with
 * start=1, end=2 gives substring(2, 5) = "cde". The call throws if start+end exceeds the length.
 */
@JvmStatic fun substringTrimEnd(start: Int, end: Int, it: String) = it.substring(end, it.length - start)

@JvmStatic fun appendAndBuild(msg: Int, type: String, other: StringBuilder) = other.append(type).append(msg).toString()

/**
 * Registers algo under the key msg+type, but returns msg+name. For example, msg "A", type "B",
 * name "C" registers under "AB" and returns "AC".
 */
@JvmStatic fun addAlgorithmConcat(msg: String, type: String, other: ConfigurableProvider, algo: String, name: String) = msg.also { other.addAlgorithm(algo, it + type) } + name

@JvmStatic fun appendTimestamp(other: StringBuilder, name: String) = other.append(System.currentTimeMillis()).append(name).toString()

/**
 * The provider key is the whole content of other after oid is appended. The returned builder is a
 * new one holding only name.
 */
@JvmStatic fun appendAndRegister(other: StringBuilder, oid: ASN1ObjectIdentifier, provider: ConfigurableProvider, algo: String, name: String) = StringBuilder(name).also {
    other.append(oid)
    provider.addAlgorithm(other.toString(), algo)
}

/**
 * If key1 equals key2, the second value replaces the first and the map holds one entry.
 */
@JvmStatic fun Map(key1: String, value1: String, key2: String, value2: String) = hashMapOf(key1 to value1, key2 to value2)

@JvmStatic fun createEmptyJson(cfg: String, top: String, data: String, ws: String) = JSONObject()

@JvmStatic fun sumFieldElements(p: ECFieldElement, q: ECFieldElement, r: ECFieldElement) = p.add(q).add(r)

/**
 * Logs under tag other, with type placed before the number: type "count=" and msg 3 log "count=3".
 */
@JvmStatic fun logDebugInt(msg: Int, type: String, other: String) {
    Log.d(other, type + msg)
}

@JvmStatic fun startActivityFor(it: Context, cls: Class<*>) = it.startActivity(Intent(it, cls))

@JvmStatic fun <T> notifyNetworkError(result: ApiResult<T>, param: T?) = result.onResult(NetWorkException(), param)

/**
 * Unlike notifyNetworkError, this keeps e as the cause of the NetWorkException.
 */
@JvmStatic fun <T> notifyNetworkException(e: Exception?, result: ApiResult<T>, param: T?) = result.onResult(NetWorkException(e), param)

/**
 * A null exception message is appended as the text "null".
 */
@JvmStatic fun logException(e: Exception, other: StringBuilder, type: String) = Logging.e(type, other.append(e.message).toString())

@JvmStatic fun <T> notifyApiFailure(content: String?, result: ApiResult<T>, param: T?) = result.onResult(ApiFailedException(content), param)

@JvmStatic fun logInfoConcatenated(this_: String, other: String?, type: String) = PLog.logInfo(type, this_ + other)

@JvmStatic fun logSetContents(msg: String, type: HashSet<*>, other: String) = PLog.logInfo(other, msg + type)

@JvmStatic fun postLoginRegisterEvent(event: String, type: EventBus) = type.post(IsTouristDestroyEvent.ShowLoginRegister().apply {
    view_type = event
})

/**
 * The TextView shows the builder's whole content, including any text it held before v was
 * appended.
 */
@JvmStatic fun setTextWithNumber(text: StringBuilder, v: Int, other: TextView) {
    text.append(v)
    other.text = text.toString()
}

/**
 * Appends in the order msg, type, v, other and returns nothing; the result is read from the
 * builder.
 */
@JvmStatic fun appendAll(builder: StringBuilder, msg: String, type: String, v: Int, other: String) {
    builder.append(msg)
    builder.append(type)
    builder.append(v)
    builder.append(other)
}

@JvmStatic fun appendAndAddAlgorithm(other: StringBuilder, oid: ASN1ObjectIdentifier, provider: ConfigurableProvider, algo: String) {
    other.append(oid)
    provider.addAlgorithm(other.toString(), algo)
}

/**
 * msg is an index into v: an out-of-range value throws, and a null element is shown as "null".
 */
@JvmStatic fun setListItemText(v: ArrayList<*>, msg: Int, it: TextView) = it.setText(v[msg].toString())

// The callers name some of the helpers above in other forms; each one does the same work.
@JvmStatic fun isSelf(it: String?) = isCurrentUser(it)

@JvmStatic fun logConcat(this_: String, other: String?, type: String) = PLog.debug(type, this_ + other)

@JvmStatic fun logJoined(this_: String, other: String?, type: String) = PLog.debug(type, this_ + other)

@JvmStatic fun logWithPrefix(this_: String, other: String?, type: String) = PLog.logInfo(type, this_ + other)

@JvmStatic fun logAppend(builder: StringBuilder, value: Any?, type: String) = PLog.logInfo(type, builder.append(value).toString())

/**
 * Kotlin's String?.plus writes a null operand as "null", so concat(null, "a") gives "nulla"; join
 * and concatAll follow the same rule.
 */
@JvmStatic fun concat(first: String?, second: String?) = first + second

@JvmStatic fun join(first: String?, second: String?) = first + second

@JvmStatic fun concatAll(first: String?, second: String?, third: String?, fourth: String?) = first + second + third + fourth

/**
 * Example: v=20, prefix "/list?id=", id "7", mid "&limit=", end "&from=" gives
 * "/list?id=7&limit=20&from=", to which the caller appends the last value.
 */
@JvmStatic fun buildWithNumber(v: Int, prefix: String, id: String?, mid: String, end: String): StringBuilder = StringBuilder(prefix).append(id).append(mid).append(v).append(end)

/**
 * Unlike Map, the values here may be null.
 */
@JvmStatic fun mapOfPairs(key1: String, value1: String?, key2: String, value2: String?) = hashMapOf(key1 to value1, key2 to value2)

@JvmStatic fun inflate(it: LayoutInflater, id: Int, context: ViewGroup?, c: Boolean, bundle: Boolean) = inflateView(it, id, context, c, bundle)

@JvmStatic fun inflateLayout(it: LayoutInflater, id: Int, context: ViewGroup?, c: Boolean, bundle: Boolean) = inflateView(it, id, context, c, bundle)

@JvmStatic fun inflaterOf(context: ViewGroup, prompt: String) = inflaterFor(context, prompt)

@JvmStatic fun appendAndSetText(text: StringBuilder, value: Any?, other: TextView) {
    text.append(value)
    other.text = text.toString()
}

/**
 * Example: v=5 and suffix "s" shows "5s".
 */
@JvmStatic fun setTextWithIntPrefix(other: TextView, suffix: String, v: Int) {
    other.text = v.toString() + suffix
}

/**
 * The exception is passed on unchanged, without wrapping.
 */
@JvmStatic fun <T> postError(e: Exception, result: ApiResult<T>, param: T?) = result.onResult(e, param)

@JvmStatic fun <T> notifyError(result: ApiResult<T>, param: T?) = notifyNetworkError(result, param)

@JvmStatic fun <T> notifyFailed(content: String?, result: ApiResult<T>, param: T?) = notifyApiFailure(content, result, param)

@JvmStatic fun <T> deliverFailure(content: String?, result: ApiResult<T>, param: T?) = notifyApiFailure(content, result, param)

@JvmStatic fun <T> callbackError(content: String?, result: ApiResult<T>, param: T?) = notifyApiFailure(content, result, param)
}
