/*
 * Base activity that sets the subclass's layout from getLayoutId before calling initView, so views
 * can be looked up there; mContext is set to this only when still null.
 */
package cybemex.project.common.base

import android.content.Context
import android.os.Bundle

import cybemex.project.common.activity.SafeActivity

abstract class BaseActivity : SafeActivity() {

    var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (mContext == null) {
            mContext = this
        }
        initView()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

}
