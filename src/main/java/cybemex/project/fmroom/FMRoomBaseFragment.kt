/*
 * Base for room fragments. It inflates the subclass's layout, looks up the room context from the
 * inflated view's context, wires an optional iv_back view and then calls onInit. onDestroyView
 * calls destroy, so subclasses release their resources each time the view is torn down, not only
 * when the fragment goes away.
 */
package cybemex.project.fmroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.R
import com.mirezo.action.Destroyable

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.engine.context.IFMRoomContext

import unnamed.ActionClickListener

abstract class FMRoomBaseFragment : SafeFragment(), Destroyable {

    var mFmRoomContext: IFMRoomContext? = null
    abstract fun getLayoutId(): Int
    abstract override fun destroy()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val mViewRoot = inflater.inflate(getLayoutId(), container, false)
        // Looked up before onInit runs, so subclasses can use mFmRoomContext there.
        mFmRoomContext = FMRoomContextWrapper.findRoomContext(mViewRoot.context)
        val mIvBack = mViewRoot.findViewById<View>(R.id.iv_back)
        if (mIvBack != null) {
            mIvBack.setOnClickListener(ActionClickListener(this, 16))
        }
        onInit(mViewRoot)
        return mViewRoot
    }

    open fun onInit(view: View) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroy()
    }

    companion object {
        @JvmStatic
        fun onBackClick(fragment: FMRoomBaseFragment, view: View) {
            if (fragment.activity != null && fragment.activity is FMRoomActivity) {
                fragment.activity?.onBackPressed()
            }
        }
    }
}
