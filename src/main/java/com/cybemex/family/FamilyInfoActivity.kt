package com.cybemex.family

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.transport.TransportHelper
import com.cybemex.family.dialog.FamilyApplyInDialog
import com.cybemex.family.event.FamilyEvent
import com.cybemex.family.fragment.FamilyDynamicFragment
import com.cybemex.family.fragment.FamilyPhotosFragment
import com.cybemex.family.fragment.FamilySynopsisFragment
import com.cybemex.family.fragment.FamilyTaskFragment
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.model.FamilyInfoApiResult
import cybemex.project.common.family.model.FamilyLightInfo
import cybemex.project.common.manager.FamilyApiManager
import unnamed.FamilyInfoApiResultCallback
import unnamed.FamilyInfoEventAction

/**
 * A family's page: the header with name, badge, activity and honor points and this week's rank,
 * the apply button for a family that is not the user's, and the synopsis, feed, photo and task
 * tabs. The family comes as its id ("FAMILY_ID") or as its short id ("FAMILY_SHORT_ID").
 */
class FamilyInfoActivity : SafeActivity() {

    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun Launch(context: Context, familyId: String?) {
            val intent = Intent(context, FamilyInfoActivity::class.java)
            intent.putExtra("FAMILY_ID", familyId)
            context.startActivity(intent)
        }

        /** Opens the family by its short id, as shown to users. */
        @JvmStatic
        fun start(context: Context, gid: String?) {
            val intent = Intent(context, FamilyInfoActivity::class.java)
            intent.putExtra("FAMILY_SHORT_ID", gid)
            context.startActivity(intent)
        }
    }

    @JvmField
    var familyId: String? = null
    private var familyShortId: String? = null
    @JvmField
    var data: FamilyInfoApiResult? = null
    @JvmField
    var lightInfo: FamilyLightInfo? = null
    @JvmField
    var applying = false
    private var clickBlock = false

    lateinit var bgImage: ImageView
    lateinit var livingView: TextView
    lateinit var honorView: TextView
    lateinit var weekRankView: TextView
    private lateinit var familyImage: ImageView
    private lateinit var levelImage: ImageView
    private lateinit var nameView: TextView
    private lateinit var shortIdView: TextView
    private lateinit var applyButton: View
    private lateinit var settingButton: View

    @JvmField
    var synopsisFragment: FamilySynopsisFragment? = null
    private val photosFragment = FamilyPhotosFragment()
    private val taskFragment = FamilyTaskFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_family_info)
        familyId = intent.getStringExtra("FAMILY_ID")
        familyShortId = intent.getStringExtra("FAMILY_SHORT_ID")
        clickBlock = intent.getBooleanExtra("FAMILY_CLICK_BLOCK", false)

        bgImage = findViewById(R.id.id_family_info_top)
        familyImage = findViewById(R.id.id_family_info_image)
        levelImage = findViewById(R.id.id_family_info_level_icon)
        nameView = findViewById(R.id.id_family_info_name)
        shortIdView = findViewById(R.id.id_family_id)
        livingView = findViewById(R.id.id_family_info_living_value)
        honorView = findViewById(R.id.id_family_info_honor_value)
        weekRankView = findViewById(R.id.id_family_week_active_rank)
        applyButton = findViewById(R.id.id_family_apply_in)
        settingButton = findViewById(R.id.id_family_info_setting)
        weekRankView.visibility = View.GONE
        applyButton.visibility = View.GONE
        settingButton.visibility = View.GONE

        findViewById<View>(R.id.id_family_info_back).setOnClickListener { finish() }
        settingButton.setOnClickListener {
            TransportHelper.putTransportable("FAMILY_LIGHT_INFO", lightInfo)
            startActivity(Intent(this, FamilySettingActivity::class.java))
        }
        applyButton.setOnClickListener { showApplyDialog() }

        synopsisFragment = FamilySynopsisFragment()
        photosFragment.familyId = familyId
        taskFragment.familyId = familyId
        val pages = arrayOf<Fragment>(synopsisFragment!!, FamilyDynamicFragment(), photosFragment, taskFragment)
        val tabs = arrayOf<View>(
            findViewById(R.id.tv_family_intro), findViewById(R.id.tv_family_dynamic_state),
            findViewById(R.id.tv_family_photo_album), findViewById(R.id.tv_family_task)
        )
        val pager = findViewById<ViewPager>(R.id.family_list_vp)
        pager.offscreenPageLimit = pages.size
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size

            override fun getItem(position: Int): Fragment = pages[position]
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
            }
        })
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { pager.currentItem = index } }
        tabs[0].isSelected = true

        register(ActivityEvent.GotoSquareEvent::class.java, 0)
        register(FamilyEvent.QuitFamilyEvent::class.java, 1)
        register(FamilyEvent.TransferEvent::class.java, 2)
        register(FamilyEvent.RefreshFamilyInfoEvent::class.java, 3)
        register(FamilyEvent.FamilyBackgroundEvent::class.java, 4)
        fetchFamilyInfo()
    }

    private fun register(eventType: Class<*>, mode: Int) {
        val builder = RxToolKit.forName(eventType, mActivityKey)
        builder.action = FamilyInfoEventAction(this, mode)
        builder.subscribe2()
    }

    /**
     * Loads the family by its id; with only a short id the result names the id, which is kept
     * from then on.
     */
    fun fetchFamilyInfo() {
        if (TextUtils.isEmpty(familyId) && !TextUtils.isEmpty(familyShortId)) {
            FamilyApiManager.findFamilyByGid(familyShortId, FamilyInfoApiResultCallback(this, 4))
        } else {
            FamilyApiManager.getGroupInfo(FamilyInfoApiResultCallback(this, 2), familyId)
        }
    }

    fun loadInfo() {
        fetchFamilyInfo()
    }

    /** What the settings screen reads of the family, taken from the last result. */
    fun buildLightInfo() {
        val group = data?.group ?: return
        val info = FamilyLightInfo()
        info.familyId = group._id
        info.familyShortId = group.gid
        info.familyName = group.name
        info.familyDesc = group.desc
        info.familyShortName = group.short_name
        info.familyImage = group.image
        info.familyJoinPolicyType = group.setting?.join_policy?.p_type ?: 0
        info.familyJoinPolicyMinPop = group.setting?.join_policy?.min_pop?.toLong() ?: 0
        info.familyJoinPolicyMinLevel = group.setting?.join_policy?.min_level ?: 0
        group.attached_rooms_info?.let { info.attached_rooms = it }
        // The title sets the family owns, which the title list offers.
        group.has_title_types?.datas?.forEach { info.familyTitles.add(it.title_type) }
        info.familyTitleType = group.current_title_type
        info.familyTitle = group.titleTypeName
        lightInfo = info
    }

    fun bindInfo() {
        val group = data?.group ?: return
        photosFragment.familyId = group._id
        taskFragment.familyId = group._id
        nameView.text = group.name
        shortIdView.text = group.gid
        livingView.text = group.active_point.toString()
        honorView.text = group.badge_active_point.toString()
        PicassoUtils.loadPlaceholderCallback(this, group.image, familyImage, com.R.mipmap.ico_family_default, null)
        PicassoUtils.loadPlaceholderCallback(this, group.level_image, levelImage, com.R.mipmap.ico_family_default, null)
        settingButton.visibility = if (FamilyMemo.IsMyFamily(group._id)) View.VISIBLE else View.GONE
    }

    /**
     * Only a family that is not the user's can be applied to; once applied, the button stays
     * disabled until the answer comes.
     */
    fun updateApplyButton() {
        val group = data?.group ?: return
        val canApply = !clickBlock && !FamilyMemo.IsMyFamily(group._id)
        applyButton.visibility = if (canApply) View.VISIBLE else View.GONE
        applyButton.isEnabled = !applying && !group.sended_join_require
    }

    private fun showApplyDialog() {
        val group = data?.group ?: return
        val dialog = FamilyApplyInDialog(this, group.image, group.level)
        dialog.setOnSureListener { reason ->
            FamilyApiManager.joinFamily(group._id, reason, FamilyInfoApiResultCallback(this, 0))
        }
        dialog.show()
    }

    override fun finish() {
        super.finish()
        RxToolKit.removeByTag(mActivityKey)
    }
}
