/*
 * Base dialog that ties a task runner and an event subscription to the time the dialog is shown,
 * and cleans up once when it closes. show resumes the runner and subscribes to anonymous-role
 * changes, and each change posts a dismiss through runSafely. dismiss and window detachment both
 * call destroy. destroy frees the runner and calls the subclass release at most once, guarded by
 * isDestroy, but drops the subscription on every call. Subclasses supply release, and callers may
 * attach a dismiss listener.
 */
package cybemex.project.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.StyleRes

import com.garteria.RxToolKit
import com.mirezo.action.Action

import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.voice.event.VoiceEvent

abstract class SafeDialog : Dialog {

    /**
     * Resumed on every show and released by destroy; both runSafely overloads post their work
     * through it.
     */
    private var mHandler = SafeCoroutineDispatcher()
    @JvmField
    protected var isDestroy = false
    private var onDismiss: (() -> Unit)? = null
    private var isActionBlock = false
    /**
     * Same key is passed to RxToolKit.build and RxToolKit.removeByTag, so unregistering drops only
     * this instance's subscription.
     */
    private val key = hashCode().toString()

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, @StyleRes themeResId: Int) : super(context, themeResId) {

    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {

    }

    override fun show() {
        try {
            mHandler.resume()
            super.show()
            // Close the dialog whenever the anonymous roles change
            val builder = RxToolKit.build(VoiceEvent.AnonymousRolesChange::class.java, key)
            builder.action = Action<VoiceEvent.AnonymousRolesChange> { change -> dismissOnRolesChanged(change) }
            builder.register()
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed show marks the dialog destroyed, so a later destroy skips releasing the
            // runner and skips the subclass release.
            isDestroy = true
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs even if super.dismiss threw, so cleanup, the share-screen reset and the
        // listener still happen, with the listener last.
        destroy()
        ShareBridgeData.clearShareScreen()
        onDismiss?.invoke()
    }

    abstract fun release()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detachment can follow dismiss; the isDestroy guard keeps the release steps from running
        // twice.
        destroy()
    }

    fun runSafely(runnable: Runnable, delay: Long = 0L) {
        mHandler.postDelaySafely({ runnable.run() }, delay)
    }

    fun runSafely(runnable: Runnable) {
        runSafely(runnable, 0L)
    }

    fun setOnDismiss(listener: () -> Unit) {
        this.onDismiss = listener
    }

    fun resizeDialog(width: Int, height: Int) {
        // Does nothing when the dialog has no window.
        val window = window ?: return
        val layoutParams = window.attributes
        layoutParams.width = width
        layoutParams.height = height
        window.attributes = layoutParams
    }

    fun showKeyboard(view: View?) {
        try {
            view ?: return
            val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    ?: return
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideKeyboard(view: View?) {
        try {
            view ?: return
            val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    ?: return
            manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun destroy() {
        if (!isDestroy) {
            mHandler.release()
            release()
            isDestroy = true
        }
        // This sits outside the guard, so the subscription is dropped on every call, including
        // after a failed show.
        RxToolKit.removeByTag(key)
    }

    fun dismissOnRolesChanged(change: VoiceEvent.AnonymousRolesChange) {
        // The dismiss is posted rather than called directly, so it runs through the runner and not
        // inside the event callback.
        runSafely(Runnable {
            dismiss()
        })
    }

    fun isActionBlock(): Boolean {
        return isActionBlock
    }

    fun setActionBlock(isActionBlock: Boolean) {
        this.isActionBlock = isActionBlock
    }

    fun isDestroy(): Boolean {
        return isDestroy
    }

}
