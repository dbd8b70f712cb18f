/*
 * Shows a couple's record: days together, home warmth, happiness total and marriage date, all read
 * from coupleInfo. It also labels the keepsake section and links the ring collection entry.
 * coupleInfo and launchData must be set before initView runs, because they are read only there.
 * initView also starts a request for the couple's sent gifts and places the blessing list fragment
 * into bless_list_container. If the activity's fragment manager already holds that fragment under
 * its tag, it is reused rather than created again.
 */
package cybemex.couple.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cybemex.couple.R
import cybemex.couple.adapter.CoupleBlessGiftsAdapter
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.model.CoupleLaunchData
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.model.couple.CoupleInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.utils.setOnClickListenerWithProtector

import unnamed.CoupleRecordInvoker
import unnamed.DispatchingListener

class CoupleRecordFragment : BaseFragment() {

    var totalHappy: TextView? = null

    var totalHome: TextView? = null

    var totalDay: TextView? = null

    var dayText: TextView? = null

    var giftText: TextView? = null

    var ringCollect: TextView? = null

    var giftRecycler: RecyclerView? = null

    var blessMore: TextView? = null

    @JvmField
    var giftAdapter: CoupleBlessGiftsAdapter? = null

    @JvmField
    var coupleInfo: CoupleInfoResult? = null

    /**
     * Chooses the keepsake label and is handed to the blessing list fragment under the key
     * "COUPLE_LAUNCH".
     */
    @JvmField
    var launchData: CoupleLaunchData? = null

    override fun getLayoutId(): Int = R.layout.layout_couple_fragment_record

    override fun initView(view: View) {
        totalHappy = view.findViewById(R.id.couple_total_happy)
        totalHome = view.findViewById(R.id.couple_total_home)
        totalDay = view.findViewById(R.id.couple_total_day)
        dayText = view.findViewById(R.id.couple_day)
        giftText = view.findViewById(R.id.couple_gift)
        ringCollect = view.findViewById(R.id.couple_ring_collect)
        giftRecycler = view.findViewById(R.id.couple_gift_recycler)
        blessMore = view.findViewById(R.id.couple_bless_more)

        totalDay?.text = "${coupleInfo?.pass_days}天"
        totalHome?.text = "${coupleInfo?.couple_home_warm}"
        dayText?.text = Utils.sGetCoupleMarriedDateCertificate(coupleInfo?.married_at)
        // A null launchData, or isSelf() returning false, gives the "TA" label.
        if (launchData?.isSelf() == true) {
            giftText?.text = MessageUtils.getString(R.string.couple_keepsake, "我")
        } else {
            giftText?.text = MessageUtils.getString(R.string.couple_keepsake, "TA")
        }

        CoupleApiManager.getSendCoupleGift(coupleInfo?._id, DispatchingListener(this, 7))
        // The search runs in the activity's fragment manager, not a child manager, so the tagged
        // fragment can outlive this fragment's view and be found again. Only a newly created
        // instance gets the launchData arguments.
        var fragment = activity?.supportFragmentManager?.findFragmentByTag(
            "CoupleBlessingPartListFragment"
        )
        if (fragment == null) {
            fragment = CoupleBlessingPartListFragment()
            val bundle = Bundle()
            bundle.putParcelable("COUPLE_LAUNCH", launchData)
            fragment.arguments = bundle
        }
        // Adding only when not yet added keeps one instance in the container; commit schedules the
        // transaction rather than running it at once.
        if (!fragment.isAdded) {
            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.apply {
                    this.add(R.id.bless_list_container, fragment, "CoupleBlessingPartListFragment")
                    this.commit()
                }
        }
        // A missing happy_val is shown as 0 rather than left blank.
        val happyVal = coupleInfo?.happy_val
        if (happyVal == null) {
            totalHappy?.text = "0"
        } else {
            totalHappy?.text = "${happyVal.total}"
        }

        // The click handler is attached only if the layout contains the ring collection view.
        ringCollect?.let {
            it.setOnClickListenerWithProtector { CoupleRecordInvoker(this, 0).invoke() }
        }
    }
}
