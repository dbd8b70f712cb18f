/*
 * Handles a tap on a current-tournament row after a CheckTournamentBean result has arrived. It
 * first updates the row's badge from the fresh result, then sends the user on. A full tournament,
 * or one the user has already joined, opens the rules web page with isSignUp=1. Open sign-up opens
 * it with isSignUp=0, unless the item's nin_white_user_ids flag is set, which shows
 * UnableSignupDialog instead. Status 1 enters the room, status 2 opens the results detail, and any
 * other status calls callBack and shows the server message in a toast.
 */
package cybemex.project.hig.bounty.adapter

import android.view.View
import com.R
import com.garteria.ToastToolKit
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.norvenex.transport.Constant
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.web.WebViewActivity
import cybemex.project.hig.bounty.activity.BountyGoActivity
import cybemex.project.hig.bounty.activity.BountyResultsDetailActivity
import cybemex.project.hig.bounty.dialog.UnableSignupDialog
import cybemex.project.hig.bounty.manager.bean.CheckTournamentBean
import cybemex.project.hig.bounty.manager.bean.TournamentBean
import unnamed.TextBuildUtils

/**
 * des:赛事当前列表点击
 */
internal fun BountyEventsCurrenAdapter.onCurrentItemClick(holder: QuickViewHolder, item: TournamentBean.TournamentItem?, view: View, result: CheckTournamentBean) {
    if (result.is_full) {
        holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_signing_fully_booked))
        holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_fully_bg)
        // TextBuildUtils.joinFourStrings receives the request base, the rule path, the item id and
        // the sign-up flags as its four parts.
        WebViewActivity.startWithoutTitle(context, TextBuildUtils.joinFourStrings(Constant.getRequestUrl(),
                "/hl/actions/jinbiaosai_rule?tournament_id=", item?.id, "&isSignUp=1&hideBack=true"), true)
        return
    } else {
        val status = result.status
        if (status == 0 && status != null) {
            // The already-signed-up check reads the cached list item, while full and status come
            // from the fresh result.
            if (item?.is_sign_up == true) {
                holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_already_application))
                holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_application_bg)
                WebViewActivity.startWithoutTitle(context, TextBuildUtils.joinFourStrings(Constant.getRequestUrl(),
                        "/hl/actions/jinbiaosai_rule?tournament_id=", item?.id, "&isSignUp=1&hideBack=true"), true)
                return
            } else {
                holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_signing_up))
                holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_application_ing_bg)
                if (item?.nin_white_user_ids == true){
                    UnableSignupDialog(context).show()
                    return
                }
                WebViewActivity.startWithoutTitle(context, TextBuildUtils.joinFourStrings(Constant.getRequestUrl(),
                        "/hl/actions/jinbiaosai_rule?tournament_id=", item?.id, "&isSignUp=0&hideBack=true"), true)
                return
            }
        } else if (status == 1 && status != null) {
            holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_already_competition))
            holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_ing_bg)
            // A null or empty room_id stops here with a toast.
            if (item?.room_id.isNullOrEmpty()) {
                ToastToolKit.showRes(R.string.string_float_enter_failed1)
                return
            }
            BountyGoActivity.enterRoom(context, item?.room_id)
        } else if (status == 2 && status != null) {
            holder.setText(R.id.liv_period, MessageUtils.getString(R.string.str_bounty_ended))
            // This branch passes the clicked view's context, while the other branches use the
            // adapter's context.
            BountyResultsDetailActivity.start(view.context, item?.id)
            holder.setBackgroundResource(R.id.liv_period, R.drawable.ic_bounty_corren_end_bg)
        } else {
            // This branch covers a null status or any value other than 0, 1 and 2. It leaves the
            // badge as it was, calls callBack first, and then shows result.message through
            // showSafe.
            callBack.invoke()
            ToastToolKit.showSafe(result.message)
        }
    }
}
