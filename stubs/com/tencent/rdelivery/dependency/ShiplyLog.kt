// Stand-in for the part of Tencent RDelivery/ResHub (the Shiply resource-delivery service, not
// served here and not rebuilt) that the React Native bundle upgrade module (com/bravovia) uses;
// the partial copy of the SDK in src/main/java/com/tencent/rdelivery stays out of the build.
// The log sink that the SDK writes to.
package com.tencent.rdelivery.dependency

abstract class AbsLog {
    enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    abstract fun log(tag: String?, logLevel: Level, msg: String?)

    abstract fun log(tag: String?, logLevel: Level, msg: String?, e: Throwable?)
}
