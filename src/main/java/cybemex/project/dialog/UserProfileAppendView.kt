/*
 * Fills a user profile section with role medals, a family row, a couple card and a photo grid from
 * a UserInfoResult, and shows divider lines only between sections that are present. The init block
 * inflates the layout and caches its views, so initData can be called any time after construction.
 * initData needs the hosting Dialog because tapping the family row opens the family page and then
 * dismisses that dialog. Tapping a medal goes through the companion to open a medal list dialog.
 * The owner calls destroy to release the medal flow layout.
 */
package cybemex.project.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.view.LConstraintLayout
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable
import cybemex.project.UserMonitor
import cybemex.project.common.effect.medal.MedalListInfoDialog
import cybemex.project.common.effect.medal.MedalPatch
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.FamilyTools
import cybemex.project.common.family.model.FamilyInfo
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.service.CoupleServiceHelper
import cybemex.project.common.service.FamilyServiceHelper
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.FlowLayout
import cybemex.project.findFragmentActivity
import unnamed.CommonHelper

class UserProfileAppendView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LConstraintLayout(context, attrs, defStyleAttr), Destroyable {

    private val llFamily: View
    private val rvPhotos: RecyclerView
    private val roleLayout: FlowLayout
    private val tvCPName: TextView
    private val tvCPDes: TextView
    /**
     * Nullable, so the later visibility changes use safe calls and do nothing if the layout has no
     * such id.
     */
    private val lineRole: View?
    private val lineFamily: View?

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_user_bottom, this, true)
        llFamily = findViewById<View>(R.id.ll_family)
        rvPhotos = findViewById<RecyclerView>(R.id.rv_photos)
        roleLayout = findViewById<FlowLayout>(R.id.flow_layout)
        // Limits the medal flow layout's height to 75 dp, converted to pixels.
        roleLayout.setMaxHeight(ScreenUtils.dpToPx(75f))
        tvCPName = findViewById<TextView>(R.id.id_couple_text)
        tvCPDes = findViewById<TextView>(R.id.id_couple_days)
        lineRole = findViewById(R.id.line_flow)
        lineFamily = findViewById(R.id.line_family)
    }

    override fun destroy() {
        roleLayout.destroy()
    }

    fun initData(info: UserInfoResult, dialog: Dialog) {
        // True only if role is non-null and at least one of customs or titles is non-empty; for
        // example, empty customs with two titles still counts as present.
        val roleExist = info.role != null && (!ToolKit.isCollectionEmpty(info.role?.customs) || !ToolKit.isCollectionEmpty(info.role?.titles))
        val familyExist = info.group != null
        // Needs both a couple object and hasCouple() to be true, so a couple object alone is not
        // enough.
        val coupleExist = info.couple != null && info.hasCouple()
        val photosExist = info.photos != null && info.photos?.isNotEmpty() == true
        if (roleExist) {
            // The click callback casts the effect to MedalEffect, so an effect of any other type
            // would throw ClassCastException.
            MedalPatch.bindMedals(info.role, info.vipInfo, roleLayout, null, "#2d1c4c", 13, 1.25f, 3) { effect ->
                showMedalList(this, effect as UserInfoResult.MedalEffect)
            }
        }
        //family exist
        if (familyExist) {
            llFamily.visibility = View.VISIBLE
            val ivFmIcon = findViewById<ImageView>(R.id.iv_fm_icon)
            val tvFmName = findViewById<TextView>(R.id.tv_fm_name)
            val tvFmJob = findViewById<TextView>(R.id.tv_fm_job)
            val ivFmTag = findViewById<ImageView>(R.id.id_family_tag)
            val group = info.group
            if (group != null) {
                FamilyTools.showLevelBadge(context, group, ivFmIcon)
                // Uses pf_dis when it is non-empty, and falls back to short_name when it is null
                // or empty.
                if (!TextUtils.isEmpty(group.pf_dis)) {
                    tvFmName.text = MessageUtils.getString(R.string.string_family_detail_dialog_shortname, group.pf_dis)
                } else {
                    tvFmName.text = MessageUtils.getString(R.string.string_family_detail_dialog_shortname, group.short_name)
                }
                llFamily.setOnClickListener { view -> onFamilyClick(this, group, dialog, view) }
                // Owners get a fixed text color; every other member gets the color for their
                // title.
                if (group.is_owner) {
                    tvFmJob.setTextColor(Color.parseColor("#BE2E2E"))
                } else {
                    tvFmJob.setTextColor(FamilyTools.getTitleColor(group.title))
                }
                if (!TextUtils.isEmpty(group.title_name)) {
                    tvFmJob.text = group.title_name
                } else {
                    tvFmJob.text = FamilyTools.getTitleName(group.title)
                }
                // Updates the memo only when the profile shown belongs to the current user.
                if (CommonHelper.isCurrentUser(info.id)) {
                    FamilyMemo.UpdateMemo(group)
                }
                // Shows the tag only if the list is non-empty, its first entry has an image and
                // isAvalon is false; otherwise this code leaves the tag's visibility unchanged.
                if (!ToolKit.isCollectionEmpty(group.group_tag) && !TextUtils.isEmpty(group.group_tag[0].img) && !UserMonitor.isAvalon()) {
                    ivFmTag.visibility = View.VISIBLE
                    ImageLoader.loadImage(ivFmTag.context, group.group_tag[0].img, ivFmTag)
                }
            }
        } else {
            llFamily.visibility = View.GONE
        }
        // cp card
        if (coupleExist) {
            // There is no else branch, so when there is no couple the couple views keep the
            // visibility set by the layout.
            CoupleServiceHelper.showCoupleCard(info, findViewById(R.id.id_couple_container))
            tvCPName.text = info.couple.name
            tvCPDes.text = MessageUtils.getString(R.string.str_cp_days2, info.couple.pass_days)
        }
        if (photosExist) {
            rvPhotos.visibility = View.VISIBLE
            // A four-column grid with scrolling turned off in both directions, so the grid never
            // scrolls on its own inside the dialog.
            rvPhotos.layoutManager = object : WrapContentGridLayoutManager(context, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            rvPhotos.adapter = UserProfilePhotoAdapter(info.photos)
        } else {
            rvPhotos.visibility = View.GONE
        }

        //设置分割线
        if (roleExist) {
            if (familyExist || coupleExist) {
                lineRole?.visibility = View.VISIBLE
            }
        }
        if (familyExist && coupleExist) {
            lineFamily?.visibility = View.VISIBLE
        }
    }

    companion object {
        private fun onFamilyClick(profileView: UserProfileAppendView, info: FamilyInfo, dialog: Dialog, clickedView: View?) {
            val context = profileView.context
            // Opens the family by group_id before dismissing the dialog that hosts this view.
            FamilyServiceHelper.openFamilyWithId(context, info.group_id)
            dialog.dismiss()
        }

        fun showMedalList(profileView: UserProfileAppendView, medalEffect: UserInfoResult.MedalEffect) {
            // If no FragmentActivity can be found from the view's context, no dialog is shown.
            findFragmentActivity(profileView.context)?.let { activity ->
                val dialog = MedalListInfoDialog().apply { buildMedalList(medalEffect) }
                dialog.showSafe(activity.supportFragmentManager, "medal_list")
            }
        }
    }
}
