/*
 * Turns a click on a relationship list item into one action, chosen by the fixed integer type
 * given at construction. Types 0 and 4 open the token dialog, 1 and 5 open the effect screen, 2
 * and 3 open the item user's profile, and any other value starts dissolution; most branches then
 * dismiss the item view's popup.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.garteria.transport.TransportHelper
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.guard.event.UserIdsListBean
import cybemex.relationship.DissolutionRelationshipActivity
import cybemex.relationship.IntimateRelEffectActivity
import cybemex.relationship.dailogfragment.WearTokenDailog
import cybemex.relationship.view.RelationshipItemView

class RelationshipItemActionClickListener(
        val itemView: RelationshipItemView,
        val item: UserIdsListBean.UserIdsListBeanListItem,
        val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Type 4 makes the same call but passes true as the final argument.
                WearTokenDailog(itemView.context, item.id, item.keepsakes, item.keepsake_type, false).show()
                itemView.tokenPopupWindow?.dismiss()
            }
            1 -> {
                val context = itemView.context
                val intent = Intent(context, IntimateRelEffectActivity::class.java)
                // The id and flag are staged in TransportHelper, not as intent extras, so they
                // must be stored before startActivity; the intent itself carries no data.
                TransportHelper.putTransportable("IntimateRelEffectActivity", item.id)
                TransportHelper.putTransportable("INTIMATERELEFFECTACTIVITY_IS_SPECIAL", false)
                // With a null context nothing launches, yet the popup is still dismissed.
                context?.startActivity(intent)
                itemView.tokenPopupWindow?.dismiss()
            }
            2 -> {
                // The profile branches take the context from contentView and leave the popup open.
                PersonalInfoActivity.Launch(itemView.contentView.context, item.user_id)
            }
            3 -> {
                PersonalInfoActivity.Launch(itemView.contentView.context, item.user_id)
            }
            4 -> {
                WearTokenDailog(itemView.context, item.id, item.keepsakes, item.keepsake_type, true).show()
                itemView.tokenPopupWindow?.dismiss()
            }
            5 -> {
                val context = itemView.context
                val intent = Intent(context, IntimateRelEffectActivity::class.java)
                TransportHelper.putTransportable("IntimateRelEffectActivity", item.id)
                TransportHelper.putTransportable("INTIMATERELEFFECTACTIVITY_IS_SPECIAL", true)
                context?.startActivity(intent)
                itemView.tokenPopupWindow?.dismiss()
            }
            else -> {
                // Every type outside 0–5 lands here, for example 6 or -1.
                DissolutionRelationshipActivity.start(itemView.context, null, item.id, true)
                itemView.tokenPopupWindow?.dismiss()
            }
        }
    }
}
