/*
 * Runs the optional error callback and does nothing when it is null.
 */
package cybemex.project.common.share

internal fun feedShareConfigError(errCallBack: (() -> Unit)?) {
    errCallBack?.invoke()
}
