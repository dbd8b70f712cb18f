/*
 * Adapts ErrorInfo to IResLoadError and provides a shared default error with code 0, along with
 * its adapted form.
 */
package com.tencent.rdelivery.reshub.report

import com.tencent.rdelivery.reshub.api.IResLoadError

val defaultErrorInfo = ErrorInfo().apply {
    errorCode = 0
}

val defaultLoadError = defaultErrorInfo.toLoadError()

fun ErrorInfo.toLoadError(): IResLoadError {
    val errorInfo = this;
    // Each method reads the wrapped ErrorInfo when called rather than copying its fields, so later
    // changes to that ErrorInfo show through.
    return object : IResLoadError {
        override fun code(): Int {
            return errorInfo.errorCode
        }

        override fun subErrorCode(): Int? {
            return errorInfo.subErrorCode
        }

        override fun exception(): Throwable? {
            return errorInfo.exception;
        }

        override fun message(): String {
            return errorInfo.errorMessage()
        }

    }
}
