/*
 * Shows a centered dialog with three background images taken from a list of RoomBgBean items
 * passed in the arguments Bundle. newInstance stores the list under SYSTEM_BG_LIST_KET, and
 * initView binds the close button and the three image views, then reads the list back and loads
 * the images through PicassoUtils.
 */
package cybemex.project.common.view

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.R
import com.garteria.PicassoUtils
import com.google.android.material.imageview.ShapeableImageView

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.roombg.bean.RoomBgBean

class ThreeScreenDoubtDialogFragment : BaseDialogFragment(
    R.style.DialogCenterBlackMask,
    Gravity.CENTER
) {

    private var mCloseIv: AppCompatImageView? = null
    private var mLeftScreenIv: ShapeableImageView? = null
    private var mMidScreenIv: ShapeableImageView? = null
    private var mRightScreenIv: ShapeableImageView? = null

    companion object {
        const val SYSTEM_BG_LIST_KET = "system_bg_list"
        fun newInstance(systemBgList : ArrayList<RoomBgBean>) : ThreeScreenDoubtDialogFragment {
            val argument = Bundle()
            argument.putParcelableArrayList(SYSTEM_BG_LIST_KET, systemBgList)
            return ThreeScreenDoubtDialogFragment().apply {
                arguments = argument
            }
        }
    }

    override fun getLayoutId(): Int =  R.layout.dialog_fragment_three_screen_doubt

    override fun initView(view: View) {
        mCloseIv = view.findViewById(R.id.close_iv)
        mLeftScreenIv = view.findViewById(R.id.left_screen_iv)
        mMidScreenIv = view.findViewById(R.id.mid_screen_iv)
        mRightScreenIv = view.findViewById(R.id.right_screen_iv)
        // The close icon is the only place here that dismisses the dialog.
        mCloseIv?.setOnClickListener { dismiss() }
        initThreePic()
    }

    private fun initThreePic() {
        val systemBgList = this.arguments?.getParcelableArrayList<RoomBgBean>(SYSTEM_BG_LIST_KET)
        // The list needs at least four entries because entries 1, 2 and 3 go to the left, middle
        // and right views, and entry 0 is never shown; with fewer entries or no arguments, the
        // three views keep whatever the layout gives them.
        if (systemBgList != null && systemBgList.size >= 4) {
            PicassoUtils.loadWithLoader(mLeftScreenIv, systemBgList[1].url)
            PicassoUtils.loadWithLoader(mMidScreenIv, systemBgList[2].url)
            PicassoUtils.loadWithLoader(mRightScreenIv, systemBgList[3].url)
        }
    }

    override fun release() {
    }
}
