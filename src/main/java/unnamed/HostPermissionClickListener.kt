/*
 * Handles clicks on a HostPermissionView, choosing the action by the clickType fixed at
 * construction. Type 0 goes back through the hosting activity. Types 1 to 5 each open a two-item
 * ChooseTwoPopWindow whose items get HostPermissionChoiceClickListener instances. Any other type
 * opens FriendsActivity to add a trusted user, unless the trust list is already at its limit. Each
 * click builds fresh pop windows and listeners; none are kept between clicks.
 */
package unnamed

import android.view.Gravity
import android.view.View
import com.R
import com.garteria.ToastToolKit
import cybemex.project.voice.friends.FriendsActivity
import cybemex.project.voice.popwindow.ChooseTwoPopWindow
import cybemex.project.voice.setting.HostPermissionView
import android.content.Intent

/**
 * clickType never changes for an instance, and every value outside 0 to 5 falls through to the
 * trusted-user branch.
 */
class HostPermissionClickListener(private val hostPermissionView: HostPermissionView, private val clickType: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(clickType) {
            // Goes through the activity's onBackPressed rather than hiding this view, so the
            // activity's own back handling decides what happens.
            0 -> { hostPermissionView.activity.onBackPressed() }
            1 -> {
                // Each menu branch builds a new pop window anchored to the bottom of
                // hostPermissionView. Each branch wires its two items to its own pair of
                // HostPermissionChoiceClickListener codes: 3/4, 9/10, 7/8, 1/2 and 5/6. Swapping a pair
                // changes what the chosen item does.
                val popWindow = ChooseTwoPopWindow(hostPermissionView.tvTheme.context, 2)
                popWindow.firstItem.setOnClickListener(HostPermissionChoiceClickListener(popWindow, 3))
                popWindow.setSecondItemClickListener(HostPermissionChoiceClickListener(popWindow, 4))
                popWindow.showAtLocation(hostPermissionView, Gravity.BOTTOM, 0, 0)
            }
            2 -> {
                // Only the text view that supplies the context differs from the other menu
                // branches; the anchor is always hostPermissionView itself.
                val popWindow = ChooseTwoPopWindow(hostPermissionView.tvPassword.context, 2)
                popWindow.firstItem.setOnClickListener(HostPermissionChoiceClickListener(popWindow, 9))
                popWindow.setSecondItemClickListener(HostPermissionChoiceClickListener(popWindow, 10))
                popWindow.showAtLocation(hostPermissionView, Gravity.BOTTOM, 0, 0)
            }
            3 -> {
                val popWindow = ChooseTwoPopWindow(hostPermissionView.tvSeatCount.context, 2)
                popWindow.firstItem.setOnClickListener(HostPermissionChoiceClickListener(popWindow, 7))
                popWindow.setSecondItemClickListener(HostPermissionChoiceClickListener(popWindow, 8))
                popWindow.showAtLocation(hostPermissionView, Gravity.BOTTOM, 0, 0)
            }
            4 -> {
                val popWindow = ChooseTwoPopWindow(hostPermissionView.tvBgAndCover.context, 2)
                popWindow.firstItem.setOnClickListener(HostPermissionChoiceClickListener(popWindow, 1))
                popWindow.setSecondItemClickListener(HostPermissionChoiceClickListener(popWindow, 2))
                popWindow.showAtLocation(hostPermissionView, Gravity.BOTTOM, 0, 0)
            }
            5 -> {
                val popWindow = ChooseTwoPopWindow(hostPermissionView.tvFunctionSwitch.context, 2)
                popWindow.firstItem.setOnClickListener(HostPermissionChoiceClickListener(popWindow, 5))
                popWindow.setSecondItemClickListener(HostPermissionChoiceClickListener(popWindow, 6))
                popWindow.showAtLocation(hostPermissionView, Gravity.BOTTOM, 0, 0)
            }
            else -> {
                val maxTrustUsers = hostPermissionView.maxTrustUsers
                // A null trustUserList counts as zero users. With maxTrustUsers 5, five trusted
                // users show the limit toast, while four users or a null list open the picker. If
                // maxTrustUsers is 0 or less, the toast shows on every click.
                if ((hostPermissionView.trustUserList?.size ?: 0) >= maxTrustUsers) {
                    ToastToolKit.showRes(R.string.str_have_reached_limit)
                } else {
                    val intent = Intent(hostPermissionView.tvAdd.context, FriendsActivity::class.java)
                    // The extras are looked up by key in the started activity, so the key strings
                    // here must match the names it reads.
                    intent.putExtra("TRUST_FLAG", true)
                    // 已信任用户的 id 列表
                    val trustIds = ArrayList<String>()
                    // Collects the ids of users who are already trusted. A null list still sends
                    // an empty ArrayList rather than leaving the extra out.
                    val trustUsers = hostPermissionView.trustUserList
                    if (trustUsers != null) {
                        for (user in trustUsers) {
                            trustIds.add(user._id)
                        }
                    }
                    // The limit is sent together with the current ids, so the started activity
                    // receives both the cap and the existing members.
                    intent.putExtra("TRUST_NUMBER", maxTrustUsers)
                    intent.putStringArrayListExtra("TRUST_ADD_IDS", trustIds)
                    // Starts the activity from tvAdd's context, which needs to be an Activity
                    // context; otherwise Android requires FLAG_ACTIVITY_NEW_TASK.
                    hostPermissionView.tvAdd.context.startActivity(intent)
                }
            }
        }
    }
}
