/*
 * Full-screen dialog with two notice tabs for the current voice room. newInstance stores
 * can_create and view_recruit_auth in the arguments. initView stretches the dialog window and
 * reads those arguments back. It then builds an ActivityNoticeFragment for the room ID from
 * VoiceRoomConfig and uses switchFragment to show roomNoticeFragment first. The back button, both
 * tab labels and the create icon hand off to listener objects that receive this dialog. The views
 * and fragments are public @JvmField fields, so other classes can reach them as plain fields.
 */
package cybemex.project.notice.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.R
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.utils.Utils
import cybemex.project.notice.fragment.ActivityNoticeFragment
import cybemex.project.notice.fragment.RoomNoticeFragment
import cybemex.project.voice.config.VoiceRoomConfig
import unnamed.NoticeTabClickListener
import unnamed.VoiceRoomMenuClickListener

class ActivityNoticeDialogFragment : BaseDialogFragment(
    R.style.Dialog_ImmersiveFullScreen,
    Gravity.CENTER
) {

    private var backIv: AppCompatImageView? = null

    @JvmField
    var createActivityIv: AppCompatImageView? = null

    @JvmField
    var noticeTv: AppCompatTextView? = null

    @JvmField
    var activityNoticeTv: AppCompatTextView? = null

    @JvmField
    var activityNoticeFragment: ActivityNoticeFragment? = null

    @JvmField
    var canCreate = false

    @JvmField
    val roomNoticeFragment = RoomNoticeFragment()

    override fun getLayoutId() = R.layout.dialog_fragment_activity_notice

    override fun initView(view: View) {

        val dialog: Dialog? = dialog
        val window = dialog?.window
        val attributes = window?.attributes

        // Both dimensions are set to MATCH_PARENT and written back to the window, so the dialog
        // covers the whole screen.
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT

        window?.attributes = attributes

        dialog?.let { Utils.setWindowStatusBarTheme(it, true) }

        backIv = view.findViewById(R.id.back_iv)
        createActivityIv = view.findViewById(R.id.create_activity_iv)
        noticeTv = view.findViewById(R.id.notice_tv)
        activityNoticeTv = view.findViewById(R.id.activity_notice_tv)

        canCreate = arguments?.getBoolean("can_create") ?: false

        val viewRecruitAuth = arguments?.getBoolean("view_recruit_auth") ?: false
        // A new ActivityNoticeFragment is created on every initView. It is not attached until it
        // is passed as the first argument of switchFragment.
        activityNoticeFragment =
            ActivityNoticeFragment.newInstance(VoiceRoomConfig.getRoomId(), viewRecruitAuth)

        // On first display, roomNoticeFragment is added under the tag "activity_notice". Since
        // activityNoticeFragment is not yet added, nothing is hidden.
        switchFragment(roomNoticeFragment, activityNoticeFragment, "activity_notice")

        backIv?.setOnClickListener(NoticeTabClickListener(this, 0))

        noticeTv?.setOnClickListener(NoticeTabClickListener(this, 1))

        activityNoticeTv?.setOnClickListener(NoticeTabClickListener(this, 2))

        createActivityIv?.setOnClickListener(VoiceRoomMenuClickListener(this))

    }

    override fun release() {

    }

    /**
     * Adds or shows the first argument in activity_container_fl and hides the second, all in one
     * transaction. Nothing happens if either argument is null.
     */
    fun switchFragment(
        removeFragment: Fragment?,
        addFragment: Fragment?,
        tag: String?,
    ) {
        if (removeFragment == null || addFragment == null) return
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()

        if (addFragment.isAdded) {
            ft.hide(addFragment)
        }

        if (!removeFragment.isAdded) {
            // The tag is applied only on the first add; later calls just show the existing
            // fragment.
            ft.add(R.id.activity_container_fl, removeFragment, tag)
        } else {
            ft.show(removeFragment)
        }
        ft.commitAllowingStateLoss()
    }

    companion object {
        fun newInstance(canCreate: Boolean, viewRecruitAuth: Boolean): ActivityNoticeDialogFragment {
            val bundle = Bundle()
            bundle.putBoolean("can_create", canCreate)
            bundle.putBoolean("view_recruit_auth", viewRecruitAuth)
            val fragment = ActivityNoticeDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
