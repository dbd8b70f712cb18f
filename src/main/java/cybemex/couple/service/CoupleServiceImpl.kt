/*
 * Implements ICoupleService by turning couple-related requests into screen launches, a dialog, and
 * the binding of a profile card view. Six methods build an Intent for one target activity and
 * start it right away. A CoupleInfoResult is handed over through TransportHelper.putTransportable,
 * keyed by a string naming the target, while a small CoupleLaunchData goes in the intent as an
 * extra. The two card methods read UserInfoResult.couple and attach a PersonalInfoClickListener.
 * The class keeps no state between calls.
 */
package cybemex.couple.service

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.R
import com.garteria.PicassoUtils
import com.garteria.transport.TransportHelper

import cybemex.couple.MyCoupleRelieveActivity
import cybemex.couple.activity.CoupleAllTaskActivity
import cybemex.couple.activity.CoupleBlessListActivity
import cybemex.couple.activity.CoupleCommentListActivity
import cybemex.couple.activity.CoupleListActivity
import cybemex.couple.activity.CouplePhotoStudioActivity
import cybemex.couple.dialog.CPAllCertificatesDialog
import cybemex.couple.model.CoupleLaunchData
import cybemex.couple.utils.CoupleUtils
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.couple.CoupleInfoResult
import cybemex.project.common.service.ICoupleService
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.HeadDecorView

import unnamed.ObfuscationFreeHelpers
import unnamed.PersonalInfoClickListener

class CoupleServiceImpl : ICoupleService {
    override fun openCoupleInfo(context: Context?, coupleData: CoupleInfoResult?) {
        val intent = Intent(context, CouplePhotoStudioActivity::class.java)
        // The couple data goes into TransportHelper rather than into the intent, and it is stored
        // before startActivity, so it is in place when the activity starts.
        TransportHelper.putTransportable("CouplePhotoStudioActivity", coupleData)
        context?.startActivity(intent)
    }

    override fun openCoupleInfoWithTag(context: Context, coupleData: CoupleInfoResult?, coupleId: String?, isMine: Boolean) {
        val data = CoupleLaunchData()
        data.coupleId = coupleId
        // For example, isMine = true gives "COUPLE_TYPE_SELF"; the same mapping is repeated in
        // openCoupleRequest and openCoupleInfoForResult.
        data.coupleType = if (isMine) "COUPLE_TYPE_SELF" else "COUPLE_TYPE_OTHER"

        val intent = Intent(context, CoupleBlessListActivity::class.java)
        // The same key string is used twice, once in TransportHelper for the full couple data and
        // once as an intent extra for the small launch data; these are separate stores, so neither
        // overwrites the other.
        TransportHelper.putTransportable("CoupleBlessListActivity", coupleData)
        intent.putExtra("CoupleBlessListActivity", data)
        context.startActivity(intent)
    }

    override fun openCoupleRequest(context: Context?, coupleId: String?, isSelf: Boolean) {
        val data = CoupleLaunchData()
        data.coupleId = coupleId
        data.coupleType = if (isSelf) "COUPLE_TYPE_SELF" else "COUPLE_TYPE_OTHER"

        // The helper builds an intent for CoupleListActivity with "list_type" set to "wish_list",
        // and the launch data is added under "data".
        val intent = ObfuscationFreeHelpers.createIntentWithExtra(
                context, CoupleListActivity::class.java, "list_type", "wish_list")
        intent.putExtra("data", data)
        context?.startActivity(intent)
    }

    override fun openCoupleChat(context: Context?, coupleId: String?) {
        val intent = Intent(context, CoupleAllTaskActivity::class.java)
        intent.putExtra("list_type", "ranking_list")
        // The couple id goes under the key "COUP_LEID", spelled as shown; the receiver must read
        // this exact key.
        intent.putExtra("COUP_LEID", coupleId)
        context?.startActivity(intent)
    }

    override fun openCoupleHome(context: Context, coupleData: CoupleInfoResult?) {
        val intent = Intent(context, MyCoupleRelieveActivity::class.java)
        TransportHelper.putTransportable("MyCoupleRelieveActivity", coupleData)
        context.startActivity(intent)
    }

    override fun showCoupleCard(userData: UserInfoResult, coupleCardView: View) {
        // If there is no couple object, the method returns before touching the view, so its
        // visibility and click listener stay as they were.
        val coupleData = userData.couple ?: return

        // The name is passed through Utils.filterUserName with 8 before formatting. pass_days is
        // converted to text, so 12 becomes "12" in the days string.
        if (coupleData.has_couple) {
            coupleCardView.setVisibility(View.VISIBLE)
            (coupleCardView!!.findViewById(R.id.id_couple_text) as TextView).setText(
                    MessageUtils.getString(R.string.string_personal_dialog_couple,
                            Utils.filterUserName(coupleData.name, 8)))
            (coupleCardView.findViewById(R.id.id_couple_days) as TextView).setText(
                    MessageUtils.getString(R.string.string_personal_dialog_couple_days, coupleData.pass_days.toString()))
        } else {
            coupleCardView.setVisibility(View.GONE)
        }

        // The listener is attached in both branches, even when the card is GONE; this method
        // passes 0 and bindCoupleView passes 1.
        coupleCardView.setOnClickListener(PersonalInfoClickListener(coupleCardView, userData, 0))
    }

    override fun showCoupleDialogInActivity(activity: FragmentActivity, coupleData: CoupleInfoResult?) {
        CPAllCertificatesDialog(activity, coupleData).show()
    }

    override fun startCoupleRoom(context: Context, roomEntity: String?, type: String?, roomId: String?, password: String?) {
        // All arguments are passed unchanged to CoupleUtils.openCoupleHome.
        CoupleUtils.openCoupleHome(context, roomEntity, type, roomId, password)
    }

    override fun bindCoupleView(coupleCardView: View, userData: UserInfoResult?, imageViewId: Int) {
        // Any exception here is printed and swallowed, such as a failed TextView cast or a missing
        // HeadDecorView. The card can then be left half bound, for example visible but with old
        // text.
        try {
            // Returns early when either userData or its couple is null.
            val coupleData = userData?.couple ?: return
            if (coupleData.has_couple) {
                coupleCardView?.setVisibility(View.VISIBLE)
                // Loads coupleData.image at 150 by 150 into the real head image inside the
                // HeadDecorView found by imageViewId, with R.mipmap.default_head as the fallback
                // image.
                PicassoUtils.loadSizedWithPlaceholder(
                        coupleCardView.context,
                        coupleData.image,
                        coupleCardView.findViewById<HeadDecorView>(imageViewId).getRealHeadImage(),
                        150,
                        150,
                        R.mipmap.default_head)
                (coupleCardView!!.findViewById(R.id.id_couple_text) as TextView).setText(
                        MessageUtils.getString(R.string.str_couple_txt))
                (coupleCardView!!.findViewById(R.id.id_couple_days) as TextView).setText(coupleData.name)
            } else {
                coupleCardView.setVisibility(View.GONE)
            }

            coupleCardView.setOnClickListener(
                    PersonalInfoClickListener(
                            coupleCardView, userData, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openCoupleInfoForResult(context: Context, coupleInfo: CoupleInfoResult?, coupleId: String?, isSelf: Boolean) {
        val data = CoupleLaunchData()
        data.coupleId = coupleId
        data.coupleType = if (isSelf) "COUPLE_TYPE_SELF" else "COUPLE_TYPE_OTHER"

        // A null coupleInfo counts as not blocked, so "Block" is false.
        val isBlocked = coupleInfo != null && coupleInfo.is_any_blocked
        val intent = Intent(context, CoupleCommentListActivity::class.java)
        intent.putExtra("CoupleCommentList", data)
        intent.putExtra("Block", isBlocked)
        context.startActivity(intent)
    }


}
