package unnamed

import android.text.TextUtils
import com.garteria.PLog
import cybemex.project.optimize.AppLifecycleDataStore

/**
 * The small log and check helpers that the callers name through LogHelper. Each joins its pieces
 * in the order the call gives them and logs the line under the tag, which comes last unless the
 * name says otherwise.
 */
object LogHelper {

    @JvmStatic fun log(prefix: String?, value: Any?, tag: String?) = PLog.debug(tag, prefix + value)

    @JvmStatic fun r(prefix: String?, value: Any?, tag: String?) = PLog.logInfo(tag, prefix + value)

    @JvmStatic fun logMessage(prefix: String?, value: Any?, tag: String?) = PLog.debug(tag, prefix + value)

    @JvmStatic fun logConcat(prefix: String?, value: String?, tag: String?) = PLog.debug(tag, prefix + value)

    @JvmStatic fun debugLogConcat(prefix: String?, value: String?, tag: String?) = PLog.debug(tag, prefix + value)

    @JvmStatic fun logAppend(prefix: String?, value: String?, tag: String?) = PLog.debug(tag, prefix + value)

    @JvmStatic fun logWithPrefix(prefix: String?, value: String?, tag: String?) = PLog.logInfo(tag, prefix + value)

    @JvmStatic fun logWithFlag(prefix: String?, flag: Boolean, tag: String?) = PLog.logInfo(tag, prefix + flag)

    @JvmStatic fun logJoined(first: String?, second: String?, third: String?, fourth: String?, tag: String?) =
        PLog.logInfo(tag, first + second + third + fourth)

    /** The builder is changed: the value is appended to it before it is logged. */
    @JvmStatic fun logAppended(builder: StringBuilder, value: String?, tag: String?) = PLog.debug(tag, builder.append(value).toString())

    /** The number comes first in the call and last in the line. */
    @JvmStatic fun logInt(v: Int, prefix: String?, tag: String?) = PLog.debug(tag, prefix + v)

    @JvmStatic fun logConcatInt(v: Int, prefix: String?, tag: String?) = PLog.debug(tag, prefix + v)

    @JvmStatic fun logWithNumber(v: Int, prefix: String?, tag: String?) = PLog.debug(tag, prefix + v)

    @JvmStatic fun logValue(v: Any?, prefix: String?, tag: String?) = PLog.debug(tag, prefix + v)

    /** Here the tag comes before the builder, which receives the number. */
    @JvmStatic fun logBuilderWithNumber(v: Int, tag: String?, builder: StringBuilder) = PLog.debug(tag, builder.append(v).toString())

    @JvmStatic fun logFailure(prefix: String?, tag: String?, e: Throwable?) = PLog.logInfo(tag, prefix + e?.message)

    @JvmStatic fun logError(e: Throwable?, builder: StringBuilder, tag: String?) = PLog.logInfo(tag, builder.append(e?.message).toString())

    @JvmStatic fun isNotEmpty(value: String?) = !TextUtils.isEmpty(value)

    @JvmStatic fun isSelf(id: String?) = CommonHelper.isCurrentUser(id)

    @JvmStatic fun isSelfId(id: String?) = CommonHelper.isCurrentUser(id)

    @JvmStatic fun isCurrentUser(id: String?) = CommonHelper.isCurrentUser(id)

    /** A user is ignored while the current user has blacklisted them. */
    @JvmStatic fun isIgnoredUser(id: String?) = AppLifecycleDataStore.blackListManager.isBlacklisted(id)
}
