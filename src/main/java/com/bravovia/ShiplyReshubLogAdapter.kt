/*
 * Routes the resource library's log calls into React Native's FLog, prefixing each tag with
 * ShiplyRN_. Levels map one to one, except INFO, which is written at debug level.
 */
package com.bravovia

import com.facebook.common.logging.FLog
import com.tencent.rdelivery.dependency.AbsLog
import com.tencent.rdelivery.dependency.AbsLog.Level

class ShiplyReshubLogAdapter : AbsLog() {

    override fun log(tag: String?, logLevel: Level, msg: String?) {
        // A null tag becomes the text ShiplyRN_null, and a null message is logged as an empty
        // string.
        val tag = "ShiplyRN_$tag"
        when (logLevel) {
            Level.DEBUG -> FLog.d(tag, msg ?: "")
            Level.WARN -> FLog.w(tag, msg ?: "")
            Level.ERROR -> FLog.e(tag, msg ?: "")
            Level.INFO -> FLog.d(tag, msg ?: "")
            Level.VERBOSE -> FLog.v(tag, msg ?: "")
        }
    }

    override fun log(tag: String?, logLevel: Level, msg: String?, e: Throwable?) {
        val tag = "ShiplyRN_$tag"
        when (logLevel) {
            Level.DEBUG -> FLog.d(tag, msg ?: "", e)
            Level.WARN -> FLog.w(tag, msg ?: "", e)
            Level.ERROR -> FLog.e(tag, msg ?: "", e)
            Level.INFO -> FLog.d(tag, msg ?: "", e)
            Level.VERBOSE -> FLog.v(tag, msg ?: "", e)
        }
    }
}
