/*
 * Base fragment whose final onCreateView inflates getLayoutId, after which onViewCreated passes
 * the view to initView, so subclasses supply only these two methods. Each lifecycle step is logged
 * under TAG, and mActivity holds the host activity, captured in onCreate if not already set.
 */
package cybemex.project.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.garteria.PLog

import cybemex.project.common.activity.SafeFragment

abstract class BaseFragment : SafeFragment() {

    var mActivity: FragmentActivity? = null

    companion object {
        const val TAG = "BaseFragment"
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PLog.i(TAG, "onCreate")
        if (mActivity == null) {
            mActivity = getActivity()
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        PLog.i(TAG, "onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PLog.i(TAG, "onViewCreated")
        initView(view)
    }


}
