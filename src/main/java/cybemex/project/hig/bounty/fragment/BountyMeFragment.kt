/*
 * Shows three entry tiles: record, coupons and certificates. Each tile's tap goes to its own
 * BountyMeClickListener, built with this fragment and a fixed index.
 */
package cybemex.project.hig.bounty.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.R

import cybemex.project.common.activity.SafeFragment

import unnamed.BountyMeClickListener

/**
 * 猎人赛事：我的（记录、优惠券、证书入口）
 */
class BountyMeFragment : SafeFragment() {

    private var recordLayout: FrameLayout? = null
    private var couponsLayout: FrameLayout? = null
    private var certificatesLayout: FrameLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.layout_fragment_bounty_me, container, false)
        recordLayout = inflate.findViewById(R.id.fl_record)
        couponsLayout = inflate.findViewById(R.id.fl_coupons)
        certificatesLayout = inflate.findViewById(R.id.fl_certificates)

        // The index is all that tells the three listeners apart: 0 for record, 1 for coupons, 2
        // for certificates. Swapping the numbers changes which entry each tile opens.
        recordLayout?.setOnClickListener(BountyMeClickListener(this, 0))
        couponsLayout?.setOnClickListener(BountyMeClickListener(this, 1))
        certificatesLayout?.setOnClickListener(BountyMeClickListener(this, 2))
        return inflate
    }


}
