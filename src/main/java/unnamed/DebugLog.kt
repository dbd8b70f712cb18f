package unnamed

import com.garteria.PLog

/**
 * Small log and text helpers that the effect managers, MessageUtils and others call through
 * DebugLog. Log lines join the pieces in the order of the call, under the tag that the call names.
 */
object DebugLog {

    @JvmStatic fun logConcatenated(prefix: String?, value: Any?, tag: String?) = PLog.debug(tag, prefix + value)

    /** Example: formatWithUnit(3, "天") gives "3天". */
    @JvmStatic fun formatWithUnit(v: Int, unit: String?) = v.toString() + unit

    /** The tag comes second here, the checked result last. */
    @JvmStatic fun w(prefix: String?, tag: String?, result: Any?) = PLog.logWarning(tag, prefix + result)

    @JvmStatic fun logResult(prefix: String?, tag: String?, result: Any?) = PLog.logInfo(tag, prefix + result)

    @JvmStatic fun log(prefix: String?, tag: String?, result: Any?) = PLog.logInfo(tag, prefix + result)

    /** The message that ErrorLog prints: the name given and the exception's message. */
    @JvmStatic fun buildMessage(e: Throwable?, name: String?) = name + ": " + e?.message

    /** Example: ellipsize(0, 3, "abcdef", "...", StringBuilder()) gives "abc...". */
    @JvmStatic fun ellipsize(start: Int, end: Int, text: String, suffix: String?, builder: StringBuilder): String =
        builder.append(text.substring(start, end)).append(suffix).toString()
}
