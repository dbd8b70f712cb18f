/*
 * Applies the result of an add-time request to one relationship item. On success it shows a toast
 * and extends left_days. An ApiFailedException with code 1008 or 5003 opens RechargeActivity, and
 * every other error is ignored.
 */
package cybemex.relationship.view

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.guard.event.UserIdsListBean

/**
 * 处理增加时间交互结果
 */
fun handleAddTimeResult(err: Exception?, item: UserIdsListBean.UserIdsListBeanListItem, config: UserIdsListBean.AddTimeConfig, view: RelationshipItemView) {
    if (err == null) {
        ToastToolKit.showRes(R.string.sing_add_time_succeed)
        // This changes the item in place, so left_days 3 with config.day 7 becomes 10.
        item.left_days += config.day
    } else {
        if (err is ApiFailedException) {
            if (err.code == 1008 || err.code == 5003) {
                try {
                    // 需要充值
                    RechargeActivity.Launch(view.context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
