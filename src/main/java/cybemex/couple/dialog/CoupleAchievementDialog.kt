/*
 * Shows one couple achievement in a dialog: its image, its name and description in simplified or
 * traditional Chinese, and, for the viewer's own achievement with more than one level, a progress
 * count and a swipeable banner of levels. The constructor runs initView, initWindow and then
 * initData, and initData needs the views that initView looks up. When a banner page is selected,
 * the image, description and count are looked up again for that page's level. Each lookup sits
 * inside a catch-all try block, so a missing entry leaves the views as they were.
 */
package cybemex.couple.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.mirezo.ToolKit
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.AlphaPageTransformer
import cybemex.couple.adapter.CoupleAchievementLevelAdapter
import cybemex.couple.model.CoupleAchievement
import cybemex.couple.model.CoupleAchievement.AchievementLevel
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import unnamed.MessageFormatUtil

/**
 * mSelf and a maxLv above 1 together decide whether the count and the level banner appear; in
 * every other case both are hidden.
 */
class CoupleAchievementDialog(private val mContext: Context, private val mAchievement: CoupleAchievement.Achievement
        , private val mSelf: Boolean) : SafeDialog(mContext, R.style.DarkDialog) {

    private var mName: TextView? = null
    private var mContent: TextView? = null
    private var mAchievementLevel: Banner<Any, CoupleAchievementLevelAdapter>? = null
    private var mCancel: View? = null
    private var mCount: TextView? = null
    private var mImage: ImageView? = null

    init {
        initView()
        initWindow()
        initData()
    }

    private fun initData() {
        try {
            // Lookups into urls, describe and values are keyed by level, and a level below 1 is
            // read as 1: lv 0 uses key 1, and lv 3 uses key 3. The image loads only when an entry
            // exists for that key.
            mAchievement.info?.urls?.get(if (mAchievement.lv < 1) 1 else mAchievement.lv).let {
                if (it != null) {
                    ImageLoader.loadImage(mContext, mAchievement.info?.urls?.get(if (mAchievement.lv < 1) 1 else mAchievement.lv), mImage)
                }
            }
            if (ToolKit.isSimplifiedChinese) {
                mName?.text = mAchievement.info?.name
                mContent?.text = mAchievement.info?.describe?.get(if (mAchievement.lv < 1) 1 else mAchievement.lv)
            } else {
                mName?.text = mAchievement.info?.name_tw
                mContent?.text = mAchievement.info?.describe_tw?.get(if (mAchievement.lv < 1) 1 else mAchievement.lv)
            }

            if (mSelf && (mAchievement.info?.maxLv ?: 0) > 1) {
                mCount?.visibility = View.VISIBLE
                mCount?.let {
                    // The first number is the progress capped at the level's target. With a target
                    // of 5, value 3 shows 3 and 5, and value 7 shows 5 and 5.
                    it.text = MessageUtils.getString(R.string.string_common_number
                            , if (mAchievement.value < (mAchievement.info?.values?.get(if (mAchievement.lv < 1) 1 else mAchievement.lv)
                                            ?: 0)) {
                        mAchievement.value
                    } else mAchievement.info?.values?.get(if (mAchievement.lv < 1) 1 else mAchievement.lv)
                            , mAchievement.info?.values?.get(if (mAchievement.lv < 1) 1 else mAchievement.lv))
                }

                mAchievementLevel?.visibility = View.VISIBLE
                val levels = ArrayList<AchievementLevel>()
                // maxLv cannot be null here, because the check above needs it to be greater than
                // 1. With lv 2 and maxLv 3, the flags come out as (1,true,true,false),
                // (2,true,false,false) and (3,false,false,true).
                for (a in 1..mAchievement.info?.maxLv!!) {
                    levels.add(AchievementLevel(a, mAchievement.lv >= a, mAchievement.lv >= a + 1, a == mAchievement.info?.maxLv!!))
                }
                val adapter = CoupleAchievementLevelAdapter(ArrayList<Any>(levels))
                adapter.context = context
                adapter.currentLevel = mAchievement.lv
                // Banner positions start at zero, so page lv-1 is the current level. Level 0 opens
                // on the first page.
                if (mAchievement.lv > 0)
                    mAchievementLevel?.setStartPosition(mAchievement.lv - 1)
                else mAchievementLevel?.setStartPosition(0)
                mAchievementLevel?.setAdapter(adapter)
                mAchievementLevel?.setBannerGalleryEffect(50, 0, 1f)
                mAchievementLevel?.addPageTransformer(AlphaPageTransformer(1f))
                // Tapping a neighbouring page scrolls the banner to it.
                mAchievementLevel?.setOnBannerListener { _, position ->
                    mAchievementLevel?.setCurrentItem(position, true)
                }
                mAchievementLevel?.addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        MessageFormatUtil.logWithCode(position, "onPageSelected", "onPageSelected,")
                        try {
                            // The page position starts at zero while the levels start at 1, so
                            // position+1 is the level key for the selected page.
                            mAchievement.info?.urls?.get(position + 1).let {
                                if (it != null) {
                                    ImageLoader.loadImage(mContext, mAchievement.info?.urls?.get(position + 1), mImage)
                                }
                            }
                            if (ToolKit.isSimplifiedChinese) {
                                mContent?.let {
                                    it.text = mAchievement.info?.describe?.get(position + 1)
                                }
                            } else {
                                mContent?.let {
                                    it.text = mAchievement.info?.describe_tw?.get(position + 1)
                                }
                            }
                            // The count uses the same capping rule as initData, checked against
                            // the selected level's target instead of the current level's.
                            mCount?.let {
                                it.text = MessageUtils.getString(R.string.string_common_number
                                        , if (mAchievement.value < (mAchievement.info?.values?.get(position + 1)
                                                        ?: 0)) {
                                    mAchievement.value
                                } else mAchievement.info?.values?.get(position + 1)
                                        , mAchievement.info?.values?.get(position + 1))
                            }
                        } catch (e: Exception) {

                        }
                    }
                })
            } else {
                mCount?.visibility = View.GONE
                mAchievementLevel?.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    private fun initWindow() {
        var width = ScreenUtils.dp2px(360f)
        val lp = window?.attributes
        // The dialog uses 360dp only when that leaves more than a quarter of the screen width
        // spare. Otherwise it takes 95% of the screen. On a 1080px screen where 360dp comes to
        // 1080px, nothing is spare, so the width becomes 1026px.
        if (ScreenUtils.screenWidth - width > (ScreenUtils.screenWidth * 0.25f).toInt())
            lp?.width = width
        else {
            width = (ScreenUtils.screenWidth * 0.95f).toInt()
            lp?.width = width
        }
        // Assigning the attributes back to the window is what applies the new width.
        window?.attributes = lp
    }

    private fun initView() {
        val contentView = LayoutInflater.from(mContext).inflate(cybemex.couple.R.layout.layout_couple_dialog_achievement, null)
        // Swallow clicks on the content area
        contentView.setOnClickListener {

        }
        setContentView(contentView)
        setCancelable(true)
        // The back key closes the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false)
        mImage = findViewById(cybemex.couple.R.id.achievement) as ImageView
        mName = findViewById(cybemex.couple.R.id.achievement_name) as TextView
        mContent = findViewById(cybemex.couple.R.id.achievement_content) as TextView
        mCount = findViewById(cybemex.couple.R.id.achievement_count) as TextView
        // This cast is unchecked. The banner's generic types are not verified at runtime.
        mAchievementLevel = findViewById(cybemex.couple.R.id.achievement_lvl) as Banner<Any, CoupleAchievementLevelAdapter>
        mCancel = findViewById(cybemex.couple.R.id.btn_ok)
        mCancel?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * No resources are held, so there is nothing to release.
     */
    override fun release() {

    }

    companion object {
        /** A tap on the content area is swallowed. */
        @JvmStatic
        fun onDialogClick(view: View?) {
        }

        /** The OK button closes the dialog. */
        @JvmStatic
        fun handleClick(dialog: CoupleAchievementDialog, view: View?) {
            dialog.dismiss()
        }

        /** A tap on a neighbouring level page scrolls it to the centre. */
        @JvmStatic
        fun scrollToLevel(dialog: CoupleAchievementDialog, level: CoupleAchievement.AchievementLevel?, position: Int) {
            // The page is chosen by position alone; the level argument is not read.
            dialog.mAchievementLevel?.setCurrentItem(position, true)
        }
    }
}
