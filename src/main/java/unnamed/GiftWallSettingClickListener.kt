/*
 * Handles two gift wall setting buttons, picked by mode. Mode 0 acts as back: when sortDirty is
 * set it puts the settings fragment back in the container and swaps the visible text views, else
 * it finishes the activity. Any other mode checks the sort fragment's chosen items against
 * settingCount, then closes the sort page, shows loading and sends the list through ApiManager
 * with a DispatchCallback built with 5.
 */
package unnamed

import android.view.View
import com.R
import com.garteria.ToastToolKit
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingActivity
import cybemex.project.common.manager.ApiManager

internal class GiftWallSettingClickListener(
    val activity: GiftWallSettingActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                if (activity.sortDirty) {
                    // This skips the fragment transaction while the activity is finishing.
                    if (!activity.isFinishing) {
                        activity.settingFragment?.let { fragment ->
                            if (!fragment.isAdded) {
                                val transaction =
                                    activity.supportFragmentManager.beginTransaction()
                                transaction.replace(R.id.fragment_container, fragment)
                                transaction.commit()
                                // Clearing the flag makes the next mode-0 click finish the
                                // activity.
                                activity.sortDirty = false
                                activity.settingText?.visibility = View.VISIBLE
                                activity.finishText?.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    activity.finish()
                }
            }
            else -> {
                // With no sort fragment, the save click is ignored.
                val sortFragment = activity.sortFragment ?: return
                val allItems = sortFragment.allItems
                val sortStatus = sortFragment.sortStatus
                val upItems = sortFragment.upItems
                sortStatus.apply {
                    //如果为在初始  为-1
                    if (this.settingCount == -1) {
                        //设置需要上传的对象大小应和所有对象大小一致
                        if (upItems?.size != allItems?.size) {
                            // Example: settingCount -1, 5 chosen of 8 items, so the toast shows
                            // and nothing is sent.
                            ToastToolKit.showRes(R.string.str_gift_wall_not_full)
                            return
                        }
                    } else {
                        //否则确认需要设置的大小
                        //如果需要上传的数量小于所需要的数量且上上传的数量小于全部的数量(即没有穿戴满)
                        if ((upItems?.size ?: 0) < this.settingCount && (upItems?.size
                                ?: 0) < (allItems?.size ?: 0)
                        ) {
                            // Example: settingCount 6, 4 chosen of 8, so 4 < 6 and 4 < 8 reject; 4
                            // chosen of 4 passes. Null lists count as 0.
                            ToastToolKit.showRes(R.string.str_gift_wall_not_full)
                            return
                        }
                    }
                }
                activity.closeSortPage()
                activity.showLoading()
                // settingCount is sent as it stands, -1 included.
                ApiManager.setGiftShowList(
                    sortStatus.settingCount,
                    upItems,
                    DispatchCallback(5, activity, sortFragment)
                )
            }
        }
    }
}
