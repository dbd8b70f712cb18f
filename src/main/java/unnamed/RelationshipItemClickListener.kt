/*
 * Handles taps on a relationship item in two modes, chosen by which constructor is used: the
 * (itemView, listItem, group) order gives mode 0 and the (listItem, group, itemView) order gives
 * mode 1. Mode 0 builds, fills and shows the item view's token popup, and wires its duration entry
 * to a new mode-1 listener for the same item. Mode 1 either reports that the relationship never
 * expires, asks to confirm a single add-time config, or opens a duration dialog for a config
 * group, then closes the popup. The popup lives on the item view, is created only while that field
 * is null, and is reused otherwise.
 */
package unnamed

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.garteria.ToastToolKit
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.voice.dialog.TipsDialog
import cybemex.relationship.R
import cybemex.relationship.dailogfragment.RelationshipDurationDailog
import cybemex.relationship.popupwindow.IntimaciesTokenPopupWindow
import cybemex.relationship.view.RelationshipItemView

class RelationshipItemClickListener : View.OnClickListener {

    // 0: show the token popup, otherwise: extend the relationship duration
    val visitMode: Int
    val listItem: UserIdsListBean.UserIdsListBeanListItem
    /**
     * May be null; in mode 1 a null group behaves like one with no add_time_configs and falls back
     * to the list item's config.
     */
    val group: RelationshipEffectsManiFestBean.RelationshipGroup?
    val itemView: RelationshipItemView

    constructor(listItem: UserIdsListBean.UserIdsListBeanListItem, group: RelationshipEffectsManiFestBean.RelationshipGroup?, itemView: RelationshipItemView) {
        visitMode = 1
        this.listItem = listItem
        this.group = group
        this.itemView = itemView
    }

    constructor(itemView: RelationshipItemView, listItem: UserIdsListBean.UserIdsListBeanListItem, group: RelationshipEffectsManiFestBean.RelationshipGroup?) {
        visitMode = 0
        this.itemView = itemView
        this.listItem = listItem
        this.group = group
    }

    override fun onClick(v: View?) {
        when (visitMode) {
            0 -> {
                // Compared with true so a null flag counts as hidden; when hidden the popup is
                // neither created nor refilled, but an existing one is still shown below.
                if (itemView.tokenVisible == true) {//token
                    if (itemView.tokenPopupWindow == null) {
                        // vapView must be non-null here, since its context is forced with !! and a
                        // null one throws.
                        val context = itemView.vapView?.context
                        itemView.tokenPopupWindow = IntimaciesTokenPopupWindow(context!!, false, false)
                    }
                    if (itemView.tokenPopupWindow != null) {
                        // Action codes 4, 5 and 6 go to RelationshipItemActionClickListener for
                        // the wear, relationship-choice and dissolution views.
                        itemView.tokenPopupWindow?.chooseToWearView?.setOnClickListener(RelationshipItemActionClickListener(itemView, listItem, 4))
                    }
                    if (itemView.tokenPopupWindow != null) {
                        itemView.tokenPopupWindow?.chooseRelationshipView?.setOnClickListener(RelationshipItemActionClickListener(itemView, listItem, 5))

                    }
                    if (itemView.tokenPopupWindow != null) {
                        itemView.tokenPopupWindow?.dissolutionView?.visibility = View.VISIBLE
                        itemView.tokenPopupWindow?.dissolutionDivider?.visibility = View.VISIBLE
                        itemView.tokenPopupWindow?.dissolutionView?.setOnClickListener(RelationshipItemActionClickListener(itemView, listItem, 6))
                    }
                    if (itemView.tokenPopupWindow != null) {
                        // The label has three cases: never expiring, left_days equal to 0 as text,
                        // or the day count itself, e.g. left_days 12 formats the string with "12".
                        val noExpire = listItem.no_expire
                        val leftDays = listItem.left_days.toString()
                        // A fresh mode-1 listener for the same item, set on the duration entry so
                        // tapping it runs the extend flow below.
                        val item = RelationshipItemClickListener(listItem, group, itemView)
                        itemView.tokenPopupWindow?.increaseDurationDivider?.visibility = View.VISIBLE
                        itemView.tokenPopupWindow?.increaseDurationView?.visibility = View.VISIBLE
                        if (noExpire) {
                            itemView.tokenPopupWindow?.increaseDurationView?.text = MessageUtils.getString(R.string.str_relationship_increase_duration_perpetual)
                        } else if (TextUtils.equals(leftDays, "0")) {
                            itemView.tokenPopupWindow?.increaseDurationView?.text = MessageUtils.getString(R.string.str_relationship_increase_duration_less_day)
                        } else {
                            itemView.tokenPopupWindow?.increaseDurationView?.text = MessageUtils.getString(R.string.str_relationship_increase_duration, leftDays)
                        }
                        itemView.tokenPopupWindow?.increaseDurationView?.setOnClickListener(item)
                    }
                }
                val popVisibleView = itemView.vapView
                val pos = Utils.calculatePopWindowPos(popVisibleView, popVisibleView)
                // Shifts x left by half the item width; e.g. pos[0] of 300 and a width of 200 give
                // an offset of 200.
                val xOffset = pos[0] - itemView.width / 2
                // With no popup created yet, the safe call shows nothing.
                itemView.tokenPopupWindow?.showAtLocation(popVisibleView, Gravity.TOP, xOffset, pos[1])
            }
            else -> {
                if (listItem.no_expire) {
                    ToastToolKit.showRes(R.string.str_relationship_been_reached)
                } else {
                    // Also true when group is null, since the safe call yields null; this path
                    // uses a single config.
                    if (group?.add_time_configs.isNullOrEmpty()) {//单个
                        // The group's config wins and the list item's is the fallback; if both are
                        // null, no dialog is shown.
                        val addTimeConfig = group?.add_time_config ?: listItem.add_time_config
                        if (addTimeConfig != null) {
                            val timeBean = addTimeConfig
                            val dialog = TipsDialog(itemView.context)
                            dialog.setTitle(com.R.string.dialog_hint)
                            dialog.setTips(MessageUtils.getString(R.string.str_relationship_whether_costs, timeBean.dim.toString(), timeBean.day.toString()))
                            // Confirm runs CallbackRunnable3 with code 8 and the chosen config;
                            // cancel uses DialogDismissListener with code 14.
                            dialog.setConfirm(com.R.string.confirm, CallbackRunnable3(8, dialog, timeBean, listItem, itemView))
                            dialog.setCancel(com.R.string.str_cancel, DialogDismissListener(dialog, 14))
                            dialog.let {
                                if (!dialog.isShowing) {
                                    dialog.show()
                                }
                            }
                        }
                    } else {//group
                        // Reaching here means add_time_configs was non-empty, which needs a
                        // non-null group, so the !! cannot throw.
                        val dailog = RelationshipDurationDailog(itemView.context, listItem, group!!)
                        dailog.let {
                            if (!dailog.isShowing) {
                                dailog.show()
                            }
                        }
                    }
                }
                // Closes the token popup on every mode-1 path, including the toast and no-config
                // cases.
                itemView.tokenPopupWindow?.dismiss()
            }
        }
    }

}
