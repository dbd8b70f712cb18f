/*
 * Base dialog fragment: subclasses supply the layout id, bind views in initView and free resources
 * in release. From construction, an AnonymousRolesChange event subscribed under mKey dismisses the
 * dialog. dismiss and onDestroy share a one-time teardown guarded by mIsDestroy: they release the
 * handler, call release() and remove the subscription. show() undoes that teardown with a fresh
 * handler and a new subscription, so one instance can be shown again. The inflated root view is
 * cached and reused across view re-creation.
 */
package cybemex.project.common.base

import android.app.Dialog
import com.mirezo.action.Action
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.utils.ContentCaptureGuard
import cybemex.project.common.utils.SafeHandler
import cybemex.project.voice.event.VoiceEvent

/**
 * mThemeResId styles the Dialog built in onCreateDialog and mGravity positions its window.
 */
abstract class BaseDialogFragment(private val mThemeResId: Int, private val mGravity: Int) : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun release()

    private var mRootView: View? = null
    /**
     * runSafely posts go through this handler. show() replaces it with a fresh one because
     * teardown releases the old one.
     */
    private var mHandler: SafeHandler? = SafeHandler(Looper.getMainLooper())
    /**
     * Set by the first teardown so later dismiss or onDestroy calls skip it. show() reads it to
     * decide whether to resubscribe.
     */
    private var mIsDestroy = false
    var mContext: Context? = null
    /**
     * Key for this instance's RxToolKit subscription and for its removal by tag, derived from the
     * instance's hashCode.
     */
    val mKey = hashCode().toString()

    /**
     * mKey is declared above this block, so it is already set when subscribeRolesChange reads it.
     */
    init {
        subscribeRolesChange()
    }

    private fun subscribeRolesChange() {
        val builder = RxToolKit.forName(VoiceEvent.AnonymousRolesChange::class.java, mKey)
        builder.action = Action {
            dismiss()
        }
        builder.subscribe()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Window setup errors are swallowed, so the dialog is returned with whatever setup
        // succeeded; width is forced to ScreenUtils.screenWidth.
        val dialog = Dialog(requireActivity(), mThemeResId)
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(getLayoutId())
            dialog.setCanceledOnTouchOutside(true)
            dialog.window?.let {
                val params: WindowManager.LayoutParams = it.attributes
                params.gravity = mGravity
                params.width = ScreenUtils.screenWidth
                it.attributes = params
            }
        } catch (e: Exception) {
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PLog.logInfo(TAG, "onCreate")
        // Only filled when nothing assigned the public mContext earlier.
        if (mContext == null) {
            mContext = activity
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        PLog.logInfo(TAG, "onCreateView")
        // The root is inflated once and reused when the view is re-created. It is detached from
        // any previous parent first, because a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false)
        }
        (mRootView?.parent as? ViewGroup)?.removeView(mRootView)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PLog.logInfo(TAG, "onViewCreated")
        initView(view)
    }

    fun runSafely(runnable: Runnable?, delayMills: Long) {
        mHandler?.postDelaySafely(runnable, delayMills)
    }

    fun runSafely(runnable: Runnable?) {
        runSafely(runnable, 0)
    }

    open fun showSafe(manager: FragmentManager?, tag: String?) {
        manager?.let {
            show(manager, tag)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            mHandler = SafeHandler(Looper.getMainLooper())
            // Teardown removed the role-change subscription by key, so it is restored for this new
            // showing.
            if (mIsDestroy) {
                mIsDestroy = false
                subscribeRolesChange()
            }
            try {
                val ft = manager.beginTransaction()
                // Queues removal of a different fragment under the same tag and of this fragment
                // if it is already added. The commit happens only when something was queued, so
                // the add below does not duplicate an entry.
                val hasExistFragment = manager.run {
                    var has = false
                    val fragment = findFragmentByTag(tag)
                    if ((fragment != null) && (fragment != this@BaseDialogFragment)) {
                        ft.remove(fragment)
                        has = true
                    }
                    if (isAdded) {
                        ft.remove(this@BaseDialogFragment)
                        has = true
                    }
                    has
                }
                if (hasExistFragment) {
                    ft.commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            manager.run {
                val ft = beginTransaction()
                ft.add(this@BaseDialogFragment, tag)
                // Runs before this transaction is committed, so it flushes the removal committed
                // above, not this add.
                executePendingTransactions()
                ft.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!mIsDestroy) {
            mHandler?.release()
            release()
            mIsDestroy = true
            RxToolKit.removeByTag(mKey)
        }
        ShareBridgeData.clearShareScreen()
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // dismiss and onDestroy can both run for one showing. The flag limits handler release,
        // release() and unsubscription to one run, while clearShareScreen runs on every call.
        if (!mIsDestroy) {
            mHandler?.release()
            release()
            mIsDestroy = true
            RxToolKit.removeByTag(mKey)
        }
        ShareBridgeData.clearShareScreen()
    }

    /**
     * show 键盘
     */
    fun showKeyBoard(view: View) {
        try {
            // toggleSoftInput flips the keyboard's visibility, so calling this while the keyboard
            // is shown hides it.
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏 键盘
     */
    fun hideKeyBoard(view: View) {
        try {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "BaseDialogFragment"
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, handing the dialog's decor view to ContentCaptureGuard for
        // exclusion.
        dialog?.window?.decorView?.let {
            ContentCaptureGuard.excludeWindow(it)
            ContentCaptureGuard.excludeWebViewTree(it)
        }
    }
}
