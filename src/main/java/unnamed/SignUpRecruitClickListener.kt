/*
 * Handles the two buttons of the sign-up recruit dialog. Kind 0 only closes the dialog. Any other
 * kind checks the chosen recruit type and the trimmed comment, reading the activity id from the
 * fragment arguments. It then sends the sign-up through the view model and observes the returned
 * data with the fragment as lifecycle owner.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.garteria.ToastToolKit
import cybemex.project.notice.dialog.SignUpRecruitDialogFragment
import cybemex.project.notice.viewmodel.ActivityNoticeViewModel

class SignUpRecruitClickListener(val fragment: SignUpRecruitDialogFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.dismiss()
            }
            else -> {
                // The first checked box wins, in the order left, right, right2, right3. If a list
                // index throws, the type becomes "".
                var type = try {
                    when {
                        fragment.leftCb.isChecked -> fragment.recruitTypes?.get(0)
                        fragment.rightCb.isChecked -> fragment.recruitTypes?.get(1)
                        fragment.rightCb2.isChecked -> fragment.recruitTypes?.get(2)
                        fragment.rightCb3.isChecked -> fragment.recruitTypes?.get(3)
                        else -> ""
                    }
                } catch (e: Exception) {
                    ""
                }
                // This catches both "" and a null type, which comes from a null recruitTypes, and
                // shows a toast instead.
                if (TextUtils.isEmpty(type)) {
                    ToastToolKit.showNow(fragment.getString(R.string.choice_recruit_type))
                    return
                }

                val content = fragment.commentEt.text?.toString()?.trim() ?: ""
                if (TextUtils.isEmpty(content)) {
                    ToastToolKit.showNow(fragment.getString(R.string.input_leaving_message))
                    return
                }

                // If the activity id is missing, it returns with no message to the user.
                val actId = fragment.arguments?.getString("activity_id") ?: return
                val data = (fragment.lazyValue.value as ActivityNoticeViewModel).signUpRecruit(actId, content, type
                        ?: "")
                data.observe(fragment, ObserverDispatcher(DispatchFunction(fragment, 23), 2))

            }
        }
    }
}
