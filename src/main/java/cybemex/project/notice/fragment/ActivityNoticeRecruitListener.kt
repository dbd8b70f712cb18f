/*
 * After a successful sign-up, sets user_recruit.status to 1 on the notice at the stored position
 * and redraws that row; the position must still point to the same item.
 */
package cybemex.project.notice.fragment

import cybemex.project.notice.dialog.SignUpRecruitDialogFragment
import cybemex.project.notice.entity.ActivityNoticeBean

class ActivityNoticeRecruitListener constructor(
    private val fragment: ActivityNoticeFragment,
    private val position: Int,
) : SignUpRecruitDialogFragment.SignUpRecruitListener {
    override fun onSuccess() {
        (fragment.adapter.items[position] as ActivityNoticeBean.DataBean.DocsBean).user_recruit.status = 1
        fragment.adapter.notifyItemChanged(position)
    }
}
