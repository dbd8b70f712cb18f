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
import org.spongycastle.pqc.crypto.xmss.DefaultXMSSMTOid

/**
 * TextUtils.equals is null-safe, so a null id matches only when the stored user id is also null.
 */
fun isCurrentUser(it: String?) = TextUtils.equals(it, GlobalUserState.getGlobalState().getUserId())

/**
 * Example: k=2, s=3, b=1, c=0.5 gives 2*3 + 1 + 0.5 = 7.5.
 */
fun scaleAndOffset(k: Float, s: Float, b: Float, c: Float) = k * s + b + c

fun postException(msg: String, result: ApiResult, param: Any?) = result.onResult(Exception(msg), param)

fun logConcatenated(this_: String, other: String, type: String) = PLog.debug(type, this_ + other)

/**
 * Example: v=5, center=2, scale=3, bias=1 gives (5-2)*3 + 1 = 10.
 */
fun mapRange(v: Float, center: Float, scale: Float, bias: Float) = (v - center) * scale + bias

fun inflaterFor(context: ViewGroup, prompt: String) = LayoutInflater.from(context.context)

/**
 * With a non-null root, LayoutInflater attaches the view and returns the root. The focus flags
 * then land on the root, not on the inflated child.
 */
fun inflateView(it: LayoutInflater, id: Int, context: ViewGroup?, c: Boolean, bundle: Boolean): View = it.inflate(id, context).apply {
    isFocusable = c
    isFocusableInTouchMode = bundle
}

/**
 * v counts from the end: 1 is the last item. v must be in 1..size; 0 or more than size throws.
 */
fun getFromEnd(v: Int, it: List<Any>) = it[it.size - v]

/**
 * Drops `end` chars from the front and `start` chars from the back. Example: start=2, end=1,
 * "abcdef" gives "bcd". It throws when start+end exceeds the length.
 */
fun substringTrimEnd(start: Int, end: Int, it: String) = it.substring(end, it.length - start)

/**
 * Mutates the passed builder. Example: builder "a", type "x", msg 5 gives "ax5".
 */
fun appendAndBuild(msg: Int, type: String, other: StringBuilder) = other.append(type).append(msg).toString()

/**
 * Registers algo under msg+type, then returns msg+name. The registered key and the returned string
 * differ.
 */
fun addAlgorithmConcat(msg: String, type: String, other: ConfigurableProvider, algo: String, name: String) = msg.also { other.addAlgorithm(algo, it + type) } + name

fun appendTimestamp(other: StringBuilder, name: String) = other.append(System.currentTimeMillis()).append(name).toString()

/**
 * The oid is appended to `other`, whose whole content becomes the algorithm key. The returned
 * builder is a fresh one holding only name.
 */
fun appendAndRegister(other: StringBuilder, oid: ASN1ObjectIdentifier, provider: ConfigurableProvider, algo: String, name: String) = StringBuilder(name).also {
    other.append(oid)
    provider.addAlgorithm(other.toString(), algo)
}

/**
 * With key1 equal to key2, the second value wins and the map has one entry.
 */
fun Map(key1: String, value1: String, key2: String, value2: String) = hashMapOf(key1 to value1, key2 to value2)

fun createEmptyJson(cfg: String, top: String, data: String, ws: String) = JSONObject()

fun sumFieldElements(p: ECFieldElement, q: ECFieldElement, r: ECFieldElement) = p.o().a(q).a(r)

fun logDebugInt(msg: Int, type: String, other: String) {
    Log.d(other, type + msg)
}

fun startActivityFor(it: Context, cls: Class<*>) = it.startActivity(Intent(it, cls))

fun notifyNetworkError(result: ApiResult, param: Any?) = result.onResult(NetWorkException(), param)

fun notifyNetworkException(e: Exception, result: ApiResult, param: Any?) = result.onResult(NetWorkException(e), param)

fun logException(e: Exception, other: StringBuilder, type: String) = Logging.e(type, other.append(e.message).toString())

fun notifyApiFailure(content: String, result: ApiResult, param: Any?) = result.onResult(ApiFailedException(content), param)

fun logInfoConcatenated(this_: String, other: String, type: String) = PLog.logInfo(type, this_ + other)

fun putDefaultXmss(key: String, algo: String, desiredHeight: HashMap<String, Any>) {
    desiredHeight.put(algo, DefaultXMSSMTOid(key))
}

fun logSetContents(msg: String, type: HashSet<*>, other: String) = PLog.logInfo(other, msg + type)

fun postLoginRegisterEvent(event: String, type: EventBus) = type.f(IsTouristDestroyEvent.ShowLoginRegister().apply {
    view_type = event
})

/**
 * The number is appended to the caller's builder, so it keeps the change after the call.
 */
fun setTextWithNumber(text: StringBuilder, v: Int, other: TextView) {
    text.append(v)
    other.text = text.toString()
}

fun appendAll(builder: StringBuilder, msg: String, type: String, v: Int, other: String) {
    builder.append(msg)
    builder.append(type)
    builder.append(v)
    builder.append(other)
}

/**
 * The key is the builder's full content after appending, not the oid alone.
 */
fun appendAndAddAlgorithm(other: StringBuilder, oid: ASN1ObjectIdentifier, provider: ConfigurableProvider, algo: String) {
    other.append(oid)
    provider.addAlgorithm(other.toString(), algo)
}

/**
 * msg must be a valid index into v, or this throws.
 */
fun setListItemText(v: ArrayList<*>, msg: Int, it: TextView) = it.setText(v[msg].toString())
