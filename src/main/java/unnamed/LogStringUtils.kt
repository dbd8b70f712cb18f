/*
 * Holds static helpers, exposed to Java through @JvmStatic, that join strings and log them through
 * PLog, the Agora Logging class or LiteavLog. A few also build Intents, maps, ASN.1 vectors or set
 * TextView content. Null pieces print as the text "null", because both StringBuilder.append and
 * Kotlin's String?.plus render null that way. Helpers that take a StringBuilder append into the
 * caller's builder, so the caller sees the added text afterwards.
 */
package unnamed

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.parser.JSONLexerBase
import com.alibaba.fastjson.parser.JSONScanner
import com.garteria.PLog
import com.tencent.liteav.base.util.LiteavLog

import io.agora.base.internal.Logging

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import org.spongycastle.asn1.ASN1Encodable
import org.spongycastle.asn1.ASN1EncodableVector

abstract class LogStringUtils {
	companion object {

		@JvmStatic
		fun logAndTestEmpty(str1: String, str2: String?, tag: String, value: String?): Boolean {
			PLog.logInfo(tag, StringBuilder(str1).append(str2).toString())
			return TextUtils.isEmpty(value)
		}

		@JvmStatic
		fun logConcatInt(number: Int, str1: String, tag: String) {
			PLog.logInfo(tag, StringBuilder(str1).append(number).toString())
		}

		@JvmStatic
		fun appendIntAndLogInfo(number: Int, str: String, tag: StringBuilder) {
			tag.append(number)
			Logging.log(Logging.Severity.LS_INFO, str, tag.toString())
		}

		@JvmStatic
		fun appendAndLog(result: StringBuilder, value: String?, string: String) {
			result.append(value)
			PLog.logInfo(string, result.toString())
		}

		@JvmStatic
		fun charAtOffsetBase(first: Int, second: Int, third: Int, result: JSONLexerBase): Char {
			return result.charAt(first + second + third)
		}

		@JvmStatic
		fun charAtOffsetScanner(first: Int, second: Int, third: Int, result: JSONScanner): Char {
			return result.charAt(first + second + third)
		}

		@JvmStatic
		fun computeLinear(first: Long, second: Long, third: Long, fourth: Long): Long {
			return first * second + third + fourth
		}

		@JvmStatic
		fun createActionIntent(action: String?): Intent {
			val intent = Intent()
			intent.setAction(action)
			return intent
		}

		@JvmStatic
		fun currentRoomGameState(): Any? {
			return VoiceRoomDataSourceManager.getInstance().roomGameState.value
		}

		@JvmStatic
		fun appendSubstring(index: Int, source: String, builder: StringBuilder): String {
			builder.append(source.substring(index))
			return builder.toString()
		}

		@JvmStatic
		fun concatWithObject(value: Any?, prefix: String): String {
			return StringBuilder(prefix).append(value).toString()
		}

		@JvmStatic
		fun appendIntStringInt(str1: String?, value: Int, value2: Int, result: StringBuilder): String {
			result.append(value)
			result.append(str1)
			result.append(value2)
			return result.toString()
		}

		@JvmStatic
		fun concatFragment(prefix: String, fragment: Fragment?, str: String?): String {
			return StringBuilder(prefix).append(fragment).append(str).toString()
		}

		@JvmStatic
		fun concatTwo(value1: String, value2: String?): String {
			return StringBuilder(value1).append(value2).toString()
		}

		@JvmStatic
		fun concatFour(value1: String, value2: String?, value3: String?, value4: String?): String {
			val sb = StringBuilder(value1)
			sb.append(value2).append(value3).append(value4)
			return sb.toString()
		}

		@JvmStatic
		fun appendListAndChar(result: StringBuilder, list: List<*>?, character: Char): String {
			result.append(list)
			result.append(character)
			return result.toString()
		}

		@JvmStatic
		fun appendBoolAndChar(result: StringBuilder, state: Boolean, character: Char): String {
			result.append(state)
			result.append(character)
			return result.toString()
		}

		@JvmStatic
		fun buildStringWithInt(number: Int, value1: String, value2: String?, value3: String?, value4: String?): StringBuilder {
			return StringBuilder(value1).append(value2).append(value3).append(number).append(value4)
		}

		@JvmStatic
		fun singletonMap(key: String?, value: String?): HashMap<String?, String?> {
			val result = HashMap<String?, String?>()
			result.put(key, value)
			return result
		}

		@JvmStatic
		fun singleEncodableVector(value: ASN1Encodable): ASN1EncodableVector {
			val builder = ASN1EncodableVector()
			builder.add(value)
			return builder
		}

		@JvmStatic
		fun debugLogWithInt(number: Int, str1: String, tag: String) {
			PLog.logWarning(tag, StringBuilder(str1).append(number).toString())
		}

		@JvmStatic
		fun appendIntAndLog(number: Int, str: String, tag: StringBuilder) {
			tag.append(number)
			PLog.logInfo(str, tag.toString())
		}

		@JvmStatic
		fun setTextWithIntPrefix(view: TextView, str: String?, value: Int) {
			view.setText(value.toString() + str)
		}

		@JvmStatic
		fun debugLogConcat(str1: String, str2: String?, tag: String) {
			PLog.logWarning(tag, StringBuilder(str1).append(str2).toString())
		}

		@JvmStatic
		fun setTextColorFromString(string1: String, string2: String?, color: String, textview: TextView) {
			val value = Color.parseColor(color)
			textview.setTextColor(value)
		}

		@JvmStatic
		fun logConcatFive(
			string1: String,
			string2: String?,
			string3: String?,
			string4: String?,
			string: String
		) {
			PLog.logInfo(
					string,
				StringBuilder(string1).append(string2).append(string3).append(
					string4
				).toString()
            )
		}

		@JvmStatic
		fun debugLogThrowable(str: String, tag: String, value: Throwable?) {
			PLog.logWarning(tag, StringBuilder(str).append(value).toString())
		}

		@JvmStatic
		fun logConcatBool(str1: String, state: Boolean, tag: String) {
			PLog.logInfo(tag, StringBuilder(str1).append(state).toString())
		}

		@JvmStatic
		fun appendAndLogWarn(result: StringBuilder, value: String?, tag: String) {
			result.append(value)
			PLog.debug(tag, result.toString())
		}

		@JvmStatic
		fun logBooleanInfo(flag: Boolean, message: String, tag: String) {
			LiteavLog.i(tag, message + flag.toString())
		}

		// The callers also name these helpers in the forms below. Each joins the prefix and the
		// value in the order the line reads, and logs it under the tag.

		@JvmStatic
		fun log(prefix: String?, value: Any?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logConcat(prefix: String?, value: Any?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun concatAndLog(prefix: String?, value: Any?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun concatenated(prefix: String?, value: Any?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logWithPrefix(prefix: String?, value: Any?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logTextDebug(prefix: String?, value: Any?, tag: String?) = PLog.debug(tag, prefix + value)

		@JvmStatic
		fun debugConcat(prefix: String?, value: Any?, tag: String?) = PLog.debug(tag, prefix + value)

		@JvmStatic
		fun logDebugConcat(prefix: String?, value: Any?, tag: String?) = PLog.debug(tag, prefix + value)

		@JvmStatic
		fun debugLogMessage(prefix: String?, value: Any?, tag: String?) = PLog.debug(tag, prefix + value)

		@JvmStatic
		fun debugLog(prefix: String?, value: Any?, tag: String?) = PLog.debug(tag, prefix + value)

		@JvmStatic
		fun logJoined(prefix: String?, value: Any?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logJoined(first: String?, second: Any?, third: String?, fourth: Any?, tag: String?) =
			PLog.logInfo(tag, StringBuilder().append(first).append(second).append(third).append(fourth).toString())

		/** The value comes first and ends the line: (3, "page:", tag) logs "page:3". */
		@JvmStatic
		fun logValue(value: Any?, prefix: String?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logWithValue(value: Int, prefix: String?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logWithValue(prefix: String?, value: String?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logInt(value: Int, prefix: String?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logPosition(value: Int, prefix: String?, tag: String?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logWithCode(code: Int, prefix: String?, tag: String?) = PLog.logInfo(tag, prefix + code)

		@JvmStatic
		fun logCodeInfo(code: Int, prefix: String?, tag: String?) = PLog.logInfo(tag, prefix + code)

		@JvmStatic
		fun infoWithCode(code: Int, prefix: String?, tag: String?) = PLog.logInfo(tag, prefix + code)

		@JvmStatic
		fun logTwoParams(code: Int, prefix: String?, tag: String?) = PLog.logInfo(tag, prefix + code)

		/**
		 * Logs at debug level: (404, "code:", t) writes "code:404".
		 */
		@JvmStatic
		fun logCodeDebug(code: Int, prefix: String?, tag: String?) = PLog.debug(tag, prefix + code)

		@JvmStatic
		fun debugWithCode(code: Int, prefix: String?, tag: String?) = PLog.debug(tag, prefix + code)

		/** Here the tag comes second and the text third; the code ends the line. */
		@JvmStatic
		fun logWithIntSuffix(code: Int, tag: String?, text: String?) = PLog.logInfo(tag, text + code)

		@JvmStatic
		fun logConcatBoolean(prefix: String?, flag: Boolean, tag: String?) = PLog.logInfo(tag, prefix + flag)

		/** Logs prefix and value, then reports whether checked is null or empty. */
		@JvmStatic
		fun logAndCheckEmpty(prefix: String?, value: String?, tag: String?, checked: String?): Boolean {
			PLog.logInfo(tag, prefix + value)
			return TextUtils.isEmpty(checked)
		}

		/** The caller's builder keeps the appended number. */
		@JvmStatic
		fun logAppendInt(value: Int, tag: String?, builder: StringBuilder) {
			builder.append(value)
			PLog.logInfo(tag, builder.toString())
		}

		/**
		 * Appends the value to the caller's builder, so the builder still holds it after the call.
		 */
		@JvmStatic
		fun logAppended(builder: StringBuilder, value: Any?, tag: String?) = PLog.logInfo(tag, builder.append(value).toString())

		@JvmStatic
		fun logBuilder(builder: StringBuilder, value: Any?, tag: String?) = PLog.logInfo(tag, builder.append(value).toString())

		@JvmStatic
		fun appendAddThreeParams(builder: StringBuilder, value: Any?, tag: String?) = PLog.logInfo(tag, builder.append(value).toString())

		/** Logs at warning level, with the throwable's text after the prefix. */
		@JvmStatic
		fun warn(prefix: String?, tag: String?, value: Any?) = PLog.logWarning(tag, prefix + value)

		@JvmStatic
		fun w(prefix: String?, tag: String?, value: Any?) = PLog.logWarning(tag, prefix + value)

		/**
		 * Returns a String, not a builder. A null side prints as "null": concat(null, "x") is
		 * "nullx".
		 */
		@JvmStatic
		fun concat(first: String?, second: String?) = first + second

		/** Same order as buildStringWithInt: the number goes between third and fourth. */
		@JvmStatic
		fun concatWithInt(number: Int, first: String, second: String?, third: String?, fourth: String?): StringBuilder =
			buildStringWithInt(number, first, second, third, fourth)

		@JvmStatic
		fun buildWithInt(number: Int, first: String, second: String?, third: String?, fourth: String?): StringBuilder =
			buildStringWithInt(number, first, second, third, fourth)

		/**
		 * Unlike the three-argument log above, the tag comes second and the set last: ("ids:", t,
		 * setOf(1, 2)) logs "ids:[1, 2]".
		 */
		@JvmStatic
		fun log(prefix: String?, tag: String?, value: Set<*>?) = PLog.logInfo(tag, prefix + value)

		@JvmStatic
		fun logConcatenated(prefix: String?, value: Any?, tag: String?) = PLog.logInfo(tag, prefix + value)

		/** The value goes between prefix and tag, at warning level: ("a", 1, t) logs "a1". */
		@JvmStatic
		fun logWarn(prefix: String?, value: Any?, tag: String?) = PLog.logWarning(tag, prefix + value)

		/**
		 * Logs at error level through PLog.e.
		 */
		@JvmStatic
		fun logError(prefix: String?, value: Any?, tag: String?) = PLog.e(tag, prefix + value)

		/** A number first, then the prefix it follows, at warning level. */
		@JvmStatic
		fun w(value: Int, prefix: String?, tag: String?) = PLog.logWarning(tag, prefix + value)

		/**
		 * The returned builder starts with the text, or with "null" when the text is null.
		 */
		@JvmStatic
		fun builder(text: String?): StringBuilder = StringBuilder().append(text)

		/**
		 * Joined with +, so each null becomes "null".
		 */
		@JvmStatic
		fun concatThreeStrings(first: String?, second: String?, third: String?): String = first + second + third

		/** The prefix and then the number, in the caller's builder: (7, "", sb) gives "7". */
		@JvmStatic
		fun encodeSpecialId(value: Int, prefix: String?, builder: StringBuilder): String =
			builder.append(prefix).append(value).toString()

		/**
		 * Each read of this property queries the voice-room manager again through
		 * currentRoomGameState().
		 */
		@JvmStatic
		val currentRoomGameState: Any?
			get() = currentRoomGameState()
	}
}
