/*
 * Shows a pager of three ranking pages, with tabs above it and a bottom panel for the current
 * user's own rank and couple. initView binds the views and builds the three
 * CoupleRankInnerFragment pages with rankType "d", "m" and "a". It gives each page a listener that
 * calls updateMyRankView, so a load on any page repaints the bottom panel, even a page that is not
 * on screen. Tab clicks go to CoupleRankClickListener with tab indices 0 to 2. Page changes arrive
 * in onPageSelected, which moves the tab indicator and asks the chosen page to refresh.
 */
package cybemex.couple.fragment

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils

import cybemex.couple.R
import cybemex.couple.model.CoupleRankInfoResult
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.RingDecorView

import unnamed.ClickActionDispatcher
import unnamed.CoupleRankClickListener

/**
 * 情侣榜单Fragment:显示三种榜单
 */
class CoupleRankFragment : BaseFragment() , ViewPager.OnPageChangeListener{

    //当前页码 0 表示日榜,1表示月榜， 2 为总榜
    var currentPage : Int = 0

    /**
     * These lateinit views are assigned only in initView; touching any of them before initView has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var mViewPager: ViewPager
    lateinit var mDayRank: TextView
    lateinit var mMonthRanK: TextView
    lateinit var mTotalRank: TextView

    /**
     * The list index equals the pager position and the tab index, so fragments[position] in
     * onPageSelected is the page the user just selected.
     */
    private val fragments = ArrayList<CoupleRankInnerFragment>()

    lateinit var mMyRank: TextView
    lateinit var mMyValue: TextView
    lateinit var mMyHeart : ImageView
    lateinit var mMyCrown : ImageView
    lateinit var mMyHeadImage: HeadDecorView
    lateinit var mMyName: TextView
    lateinit var mMyCoupleHeadImage: HeadDecorView
    lateinit var mMyCoupleName: TextView
    lateinit var mBottomCouple: View
    lateinit var coupleRing: RingDecorView
    lateinit var coupleRingName: TextView

    override fun getLayoutId(): Int {
        return R.layout.layout_couple_activity_rank
    }

    override fun initView(contentView: View) {
        // The !! makes a missing view id fail at once with a NullPointerException instead of
        // leaving a null field.
        mViewPager = contentView?.findViewById(R.id.viewpager)!!
        mDayRank = contentView?.findViewById(R.id.dailyRank)!!
        mMonthRanK = contentView?.findViewById(R.id.monthRank)!!
        mTotalRank = contentView?.findViewById(R.id.totleRank)!!
        mMyRank = contentView.findViewById(R.id.number)
        mMyValue = contentView.findViewById(R.id.value)
        mMyHeart = contentView.findViewById(R.id.heart)
        mMyCrown = contentView.findViewById(R.id.crown)
        mMyHeadImage = contentView.findViewById(R.id.headDecorView1)
        mMyName = contentView.findViewById(R.id.name1)
        mMyCoupleHeadImage = contentView.findViewById(R.id.headDecorView2)
        mMyCoupleName = contentView.findViewById(R.id.name2)
        mBottomCouple = contentView.findViewById(R.id.couple_rank_bottom)
        coupleRing = contentView.findViewById(R.id.couple_ring)
        coupleRingName = contentView.findViewById(R.id.couple_ring_name)

        mDayRank.setOnClickListener(CoupleRankClickListener(this,0))
        mMonthRanK.setOnClickListener(CoupleRankClickListener(this,1))
        mTotalRank.setOnClickListener(CoupleRankClickListener(this,2))
        mViewPager.addOnPageChangeListener(this)

        // The pager shows pages in the order they are added here: "d", "m", "a". This order has to
        // match the tab indices passed to CoupleRankClickListener and the mapping in
        // onPageSelected.
        val dInnerFragment = CoupleRankInnerFragment()
        dInnerFragment.rankType = "d"
        fragments.add(dInnerFragment)

        val mInnerFragment = CoupleRankInnerFragment()
        mInnerFragment.rankType = "m"
        fragments.add(mInnerFragment)

        val aInnerFragment = CoupleRankInnerFragment()
        aInnerFragment.rankType = "a"
        fragments.add(aInnerFragment)

        // The adapter shares this list instance, so it serves the same three page objects that
        // hold the listeners set below; the !! throws if the fragment has no activity.
        val adapter = ViewPagerAdapter(activity?.supportFragmentManager!!,fragments)
        mViewPager.adapter = adapter
        // A limit of 2 around any position from 0 to 2 covers the whole pager, so all three pages
        // stay created and any of them can report a load at any time.
        mViewPager.offscreenPageLimit = 2

        //数据加载后回调
        aInnerFragment.listener = object : CoupleRankInnerFragment.MyCoupleRankListener{
            // All three listeners do the same thing, so the bottom panel shows whichever page
            // reported last, not necessarily the visible one.
            override fun onRankLoaded(rankInfoResult: CoupleRankInfoResult) {
                updateMyRankView(rankInfoResult)
            }
        }
        dInnerFragment.listener = object : CoupleRankInnerFragment.MyCoupleRankListener{
            override fun onRankLoaded(rankInfoResult: CoupleRankInfoResult) {
                updateMyRankView(rankInfoResult)
            }
        }
        mInnerFragment.listener = object : CoupleRankInnerFragment.MyCoupleRankListener{
            override fun onRankLoaded(rankInfoResult: CoupleRankInfoResult) {
                updateMyRankView(rankInfoResult)
            }
        }

        // Sets the first-screen state by putting the indicator on the day tab the way
        // onPageSelected does for position 0: it keeps the right drawable (index 2) and places the
        // indicator as the bottom drawable.
        val rightDrawable = resources.getDrawable(R.drawable.drawable_couple_rank_index, null)
        rightDrawable?.setBounds(0,0,rightDrawable.minimumWidth,rightDrawable.minimumHeight)
        mDayRank?.setCompoundDrawables(null,null,mDayRank?.compoundDrawables?.get(2),rightDrawable)

        mMyHeart.setImageResource(com.R.drawable.ico_couple_info_heart)
    }

    /**
     * Returns the prebuilt page objects by position instead of creating new ones, and reports a
     * count equal to the list size.
     */
    class ViewPagerAdapter: FragmentPagerAdapter{
        private val mFragments : ArrayList<CoupleRankInnerFragment>
        constructor(fm: FragmentManager,mFragments : ArrayList<CoupleRankInnerFragment>) : super(fm){
            this.mFragments = mFragments
        }
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    /**
     * Left empty; ViewPager.OnPageChangeListener requires it.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Left empty; only selection changes matter here.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Clears the bottom indicator on all three tabs, then sets it on the chosen tab. For example,
     * a swipe to position 1 marks the month tab and calls refreshRank on the "m" page. The else
     * branch falls back to the day tab for any position outside 0 to 2.
     */
    override fun onPageSelected(position: Int) {
        currentPage = position
        mDayRank.setCompoundDrawables(null,null,mDayRank.compoundDrawables[2],null)
        mMonthRanK.setCompoundDrawables(null,null,mMonthRanK.compoundDrawables[2],null)
        mTotalRank.setCompoundDrawables(null,null,mTotalRank.compoundDrawables[2],null)

        var currentTV = when(currentPage){
            0->mDayRank
            1->mMonthRanK
            2->mTotalRank
            else->mDayRank
        }
        val rightDrawable = resources.getDrawable(R.drawable.drawable_couple_rank_index, null)
        rightDrawable?.setBounds(0,0,rightDrawable.minimumWidth,rightDrawable.minimumHeight)
        currentTV?.setCompoundDrawables(null,null,currentTV?.compoundDrawables?.get(2),rightDrawable)

        fragments[position].refreshRank()
        mMyHeart.setImageResource(com.R.drawable.ico_couple_info_heart)
    }

    /**
     * myRankIndex is zero-based, with -1 meaning not ranked. An index of 0 shows "1" at 14dip,
     * while the no-rank text is drawn at 10dip.
     */
    private fun updateMyRankView(rankInfoResult : CoupleRankInfoResult){
        val myRankIndex = rankInfoResult.myRankIndex
        if(myRankIndex != -1) {
            //显示我的排名
            mMyRank.text = (myRankIndex + 1).toString()
            // Both branches drop the background, so the rank shows as text only.
            mMyRank.background = null
            mMyRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14F)
        }else{
            mMyRank.text = MessageUtils.getString(R.string.couple_no_rank)
            mMyRank.background = null
            mMyRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10F)
        }
        mMyName.text = rankInfoResult?.user_info?.name

        mMyHeadImage.setHeadDecorate(rankInfoResult.user_info?.avatar_box)
        PicassoUtils.loadThumbnail(activity,rankInfoResult.user_info?.image,mMyHeadImage.realHeadImage,
            com.R.mipmap.default_head)
        //要看看rankInfoResult.target_info 是否为空：
        if(rankInfoResult.target_info != null) {
            // A non-null target_info means the user has a partner, so the heart, the score and the
            // partner's name and avatar are shown.
            mMyHeart?.visibility = View.VISIBLE
            //对榜单页数值进行显示
            mMyValue.text = rankInfoResult.myRankScore.toString()
            // Removes all compound drawables from the score text and turns off its click handling.
            mMyValue.setCompoundDrawables(null, null, null, null)
            mMyValue.isClickable =  false
            mMyCoupleName.text = rankInfoResult?.target_info?.name
            mMyCoupleHeadImage.setHeadDecorate(rankInfoResult.target_info?.avatar_box)
            PicassoUtils.loadThumbnail(activity,rankInfoResult.target_info?.image,mMyCoupleHeadImage.realHeadImage,
                com.R.mipmap.default_head)
            //设置皇冠
            if (myRankIndex == 0) {
                // Ranks 0, 1 and 2 each get their own crown image; any other rank hides the crown.
                mMyCrown.visibility = View.VISIBLE
                mMyCrown.setImageResource(R.drawable.ico_cp_crown1)
            } else if (myRankIndex == 1) {
                mMyCrown.visibility = View.VISIBLE
                mMyCrown.setImageResource(R.drawable.ico_cp_crown2)
            } else if (myRankIndex == 2) {
                mMyCrown.visibility = View.VISIBLE
                mMyCrown.setImageResource(R.drawable.ico_cp_crown3)
            } else {
                mMyCrown.visibility = View.GONE
            }
            // A click on the bottom panel is sent to ClickActionDispatcher with code 22 and the
            // whole result.
            mBottomCouple.setOnClickListener(ClickActionDispatcher(22,this,rankInfoResult))
            if(rankInfoResult?.self_couple_info != null){
                // The ring uses self_couple_info.giftType, and the label shows pass_days followed
                // by " 天".
                coupleRing.setRingDecorate(rankInfoResult?.self_couple_info?.giftType)
                coupleRingName.text = rankInfoResult?.self_couple_info?.pass_days.toString() + " 天"
            }else{
                coupleRing.visibility = View.GONE
                coupleRingName.visibility = View.GONE
            }

        }else{
            //隐藏心，显示为去找CP
            mMyHeart?.visibility = View.GONE
            // Without a partner, the heart and crown are hidden and the score slot shows the
            // couple_make_cp text with 4dip left padding.
            mMyCrown?.visibility = View.GONE
            mMyValue.setCompoundDrawables(null,null,null,null)
            mMyValue.setPadding(ScreenUtils.dip2px(4f),0,0,0)
            mMyValue.text = MessageUtils.getString(R.string.couple_make_cp)
            // Index 3 goes past the three tab indices; the same listener class handles this
            // action.
            mMyValue.setOnClickListener(CoupleRankClickListener(this,3))
            mMyCoupleName.text = MessageUtils.getString(R.string.couple_where_cp)
            // The partner slot shows the couple_where_cp text and a fixed placeholder head image
            // instead of loading one from the network.
            mMyCoupleHeadImage.realHeadImage.setImageResource(R.drawable.ico_cp_no_cp_head)
        }
    }

}
