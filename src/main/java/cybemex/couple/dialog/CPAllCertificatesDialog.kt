/*
 * Shows a full-width dialog that pages through a couple's certificates in a ViewPager2, with a row
 * of dot indicators below it. The constructor puts one CoupleCertificateFragment into the shared
 * fragments list. initView then binds that list to the pager adapter and calls initData, which
 * asks ApiManager for golden wedding certificates and, on the main thread, appends one fragment
 * per certificate. Once those are appended, indicators are created to match the page count, and
 * onPageSelected keeps the highlighted dot in step with the pager. Each fragment gets
 * setPagerIndexView as a callback, so it can show or hide the indicator row.
 */
package cybemex.couple.dialog

import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.R

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.couple.adapter.FragmentViewPagerAdapter
import cybemex.couple.fragment.CoupleCertificateFragment
import cybemex.couple.fragment.GoldenWeddingCertificateFragment
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.couple.CoupleCertificateInfoResult
import cybemex.project.common.model.couple.CoupleInfoResult

class CPAllCertificatesDialog : SafeDialog {

    var mContext: FragmentActivity
    private var mCoupleInfoResult: CoupleInfoResult?
    private val fragments = arrayListOf<Fragment>()
    private var vpCouple: ViewPager2? = null
    private var fragmentViewPagerAdapter: FragmentViewPagerAdapter? = null
    private var mPagerIndex: LinearLayout? = null
    /**
     * Holds one indicator per page, index-aligned with fragments. It is filled only after the
     * certificate request succeeds, so it stays empty if that request fails.
     */
    private var mPagerIndexView = ArrayList<ImageView>()

    constructor(mContext: FragmentActivity, mCoupleInfoResult: CoupleInfoResult?) : super(mContext, R.style.DarkDialog) {
        this.mContext = mContext
        this.mCoupleInfoResult = mCoupleInfoResult
        fragments.add(CoupleCertificateFragment(mCoupleInfoResult) { state ->
            setPagerIndexView(state)
        })
        // initWindow runs before initView, so window sizing and transparency are set before the
        // content view is inflated and the data request starts.
        initWindow()
        initView()
    }

    private fun initWindow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = layoutParams
    }

    private fun initData() {
        ApiManager.getWeddingCertificate(
            mCoupleInfoResult?._id
        ) { e, response ->
            val result = response as CoupleCertificateInfoResult?
            if (e == null) {
                // The response callback switches to the main scope before it touches fragments,
                // the adapter or any views.
                MainScope().launch {
                    result!!.certificate.forEach {
                        fragments.add(GoldenWeddingCertificateFragment(it, result.userInfoList) { state ->
                            setPagerIndexView(state)
                        })
                        fragmentViewPagerAdapter?.notifyItemInserted(fragments.size - 1)
                    }
                    // Tops up the indicators to the page count. For example, with 2 certificates,
                    // fragments has 3 entries and the list is empty, so 3 ImageViews are created.
                    for (i in 0 until fragments.size - mPagerIndexView.size) {
                        mPagerIndexView.add(ImageView(mContext))
                    }

                    // The dot at the pager's current item gets the selected drawable and every
                    // other dot the unselected one, and each dot is then added to the indicator
                    // row.
                    mPagerIndexView?.forEachIndexed { index, item ->
                        if (vpCouple != null && index == vpCouple!!.currentItem) {
                            mPagerIndexView[index].setImageResource(R.drawable.drawable_voice_room_pager_selected)
                        } else {
                            mPagerIndexView[index].setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                        }
                        item.setPadding(5, 3, 5, 3)
                        mPagerIndex?.addView(mPagerIndexView[index])
                    }
                }
            }
        }
    }

    override fun release() {}

    private fun selectedPagerIndex(currentPager: Int) {
        // A position outside the indicator list, such as before initData has filled it, leaves
        // every dot unselected.
        for (i in 0 until mPagerIndexView.size) {
            if (i == currentPager) {
                mPagerIndexView[i].setImageResource(R.drawable.drawable_voice_room_pager_selected)
            } else {
                mPagerIndexView[i].setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
            }
        }
    }

    fun initView() {
        val inflate = LayoutInflater.from(mContext)
            .inflate(cybemex.couple.R.layout.layout_couple_dialog_certificate_all, null)
        inflate.isFocusable = true
        inflate.isFocusableInTouchMode = true
        inflate.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this@CPAllCertificatesDialog.dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        setContentView(inflate);
        vpCouple = inflate.findViewById(cybemex.couple.R.id.vp_couple)
        fragmentViewPagerAdapter = FragmentViewPagerAdapter(mContext, fragments)
        vpCouple?.adapter = fragmentViewPagerAdapter
        // This is evaluated before initData appends anything, so with only the first fragment
        // present the limit is 1.
        vpCouple?.offscreenPageLimit = fragments.size
        mPagerIndex = inflate.findViewById(R.id.pager_index)

        vpCouple?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectedPagerIndex(position)
            }
        })
        // Called last so that vpCouple, the adapter and mPagerIndex already exist when the
        // request's result is applied.
        initData()
    }

    /**
     * true shows the indicator row and false removes it from the layout with GONE. Nothing happens
     * if the row was not found.
     */
    fun setPagerIndexView(state: Boolean) {
        if (state) {
            mPagerIndex?.visibility = View.VISIBLE
        } else {
            mPagerIndex?.visibility = View.GONE
        }
    }
}
