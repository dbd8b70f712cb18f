/*
 * A dialog, centered over a dark mask, that offers up to four recruit types as check boxes, plus a
 * comment field and cancel and confirm buttons. newInstance puts the activity id and the type list
 * into the arguments bundle; the listener and the sender info go through the constructor instead.
 * initView reads the list back, labels one box per type and hides the rest, then attaches the
 * button and check-box listeners. A fragment rebuilt through the no-arg constructor has listener
 * and fromUserInfo set to null, because only the bundle values are restored.
 */
package cybemex.project.notice.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import com.R
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.notice.entity.ActivityNoticeBean
import unnamed.RecruitRoleCheckListener
import unnamed.SignUpRecruitClickListener
import unnamed.SwitchFunction02

class SignUpRecruitDialogFragment(
    val listener: SignUpRecruitListener?,
    val fromUserInfo: ActivityNoticeBean.DataBean.DocsBean.FromUserInfoBean?
) : BaseDialogFragment(R.style.DialogCenterBlackMask, Gravity.CENTER) {

    companion object {
        /**
         * Only activity_id and recruit_type_list go into the arguments; listener and fromUser stay
         * on this instance.
         */
        fun newInstance(activityId: String, recruitTypes: ArrayList<String>, fromUser: ActivityNoticeBean.DataBean.DocsBean.FromUserInfoBean, listener: SignUpRecruitListener?): SignUpRecruitDialogFragment {
            val args = Bundle()
            args.putString("activity_id", activityId)
            args.putStringArrayList("recruit_type_list", recruitTypes)
            val fragment = SignUpRecruitDialogFragment(listener, fromUser)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Has one callback; ActivityNoticeRecruitListener implements it to set a notice row's recruit
     * status to 1.
     */
    interface SignUpRecruitListener {
        fun onSuccess()
    }

    /**
     * Every view is assigned in initView; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var leftCb: AppCompatCheckBox
    lateinit var rightCb: AppCompatCheckBox
    lateinit var rightCb2: AppCompatCheckBox
    lateinit var rightCb3: AppCompatCheckBox
    lateinit var commentEt: AppCompatEditText
    lateinit var cancelBtn: AppCompatButton
    lateinit var confirmBtn: AppCompatButton

    /**
     * Stays null until initView runs, and also when the arguments lack recruit_type_list.
     */
    var recruitTypes: ArrayList<String>? = null

    val lazyValue = lazy(SwitchFunction02(this, 11))

    /**
     * Used when the framework recreates the fragment; both constructor values are then null.
     */
    constructor() : this(null, null)

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_sign_up_recruit
    }

    override fun initView(view: View) {
        leftCb = view.findViewById(R.id.left_cb)
        rightCb = view.findViewById(R.id.right_cb)
        rightCb2 = view.findViewById(R.id.right_cb2)
        rightCb3 = view.findViewById(R.id.right_cb3)
        commentEt = view.findViewById(R.id.comment_et)
        cancelBtn = view.findViewById(R.id.cancel_btn)
        confirmBtn = view.findViewById(R.id.confirm_btn)

        // A null list skips every bind and hide step, so all four boxes keep their inflated state.
        recruitTypes = arguments?.getStringArrayList("recruit_type_list")
        // One check box per recruit type; the unused ones are hidden
        recruitTypes?.let { types ->
            when (types.size) {
                // The list size picks the branch, e.g. [sponsor, host] labels leftCb and rightCb
                // and hides rightCb2 and rightCb3; a size of 0 or above 4 matches no branch and
                // leaves all four boxes unchanged.
                1 -> {
                    bindRecruitType(types[0], leftCb)
                    rightCb.visibility = View.GONE
                    rightCb2.visibility = View.GONE
                    rightCb3.visibility = View.GONE
                }
                2 -> {
                    bindRecruitType(types[0], leftCb)
                    bindRecruitType(types[1], rightCb)
                    rightCb2.visibility = View.GONE
                    rightCb3.visibility = View.GONE
                }
                3 -> {
                    bindRecruitType(types[0], leftCb)
                    bindRecruitType(types[1], rightCb)
                    bindRecruitType(types[2], rightCb2)
                    rightCb3.visibility = View.GONE
                }
                4 -> {
                    bindRecruitType(types[0], leftCb)
                    bindRecruitType(types[1], rightCb)
                    bindRecruitType(types[2], rightCb2)
                    bindRecruitType(types[3], rightCb3)
                }
            }
        }

        // The two buttons share one listener class, told apart by 0 for cancel_btn and 1 for
        // confirm_btn.
        cancelBtn.setOnClickListener(SignUpRecruitClickListener(this, 0))
        confirmBtn.setOnClickListener(SignUpRecruitClickListener(this, 1))

        // Each box's listener is given the box itself, so one class serves all four.
        leftCb.setOnCheckedChangeListener(RecruitRoleCheckListener(this, leftCb))
        rightCb.setOnCheckedChangeListener(RecruitRoleCheckListener(this, rightCb))
        rightCb2.setOnCheckedChangeListener(RecruitRoleCheckListener(this, rightCb2))
        rightCb3.setOnCheckedChangeListener(RecruitRoleCheckListener(this, rightCb3))

    }

    override fun release() {

    }

    /**
     * Maps a type key to a string resource; any unknown key, e.g. "guest", falls to
     * R.string.base_null instead of failing.
     */
    fun bindRecruitType(recruitType: String, holder: AppCompatCheckBox) {
        holder.text = when (recruitType) {
            "sponsor" -> {
                getString(R.string.sponsor)
            }
            "partner" -> {
                getString(R.string.partner)
            }
            "host" -> {
                getString(R.string.host)
            }
            "grapher" -> {
                getString(R.string.grapher)
            }
            else -> {
                getString(R.string.base_null)
            }
        }
    }
}
