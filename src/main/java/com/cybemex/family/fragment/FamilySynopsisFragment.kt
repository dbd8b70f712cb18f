/*
 * Shows a family's summary page: the broadcast post, a grid of members, the member count, honor
 * badges, the introduction and an edit control for the broadcast. initView finds the views and
 * sets up both folding texts, then renders at once if apiResult was already set. setApiResult runs
 * the same chain for new data: buildLightInfo, FamilyMemo.UpdateMemo, bindDetails, then
 * bindBroadcast. The bind methods all read the shared apiResult, and bindFamilyHonor also reads
 * familyId, which is replaced by group._id whenever data arrives.
 */
package com.cybemex.family.fragment

import android.text.TextUtils
import android.view.View
import android.widget.GridView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.garteria.RxToolKit
import com.garteria.view.ExpandableTextView
import com.garteria.view.ScreenUtils
import com.cybemex.family.R
import com.cybemex.family.adapter.FamilyInfoMemberListAdapter
import com.cybemex.family.event.FamilyEvent
import com.cybemex.family.render.FamilyHonorViewRenderData
import com.cybemex.family.view.FamilyHonorBriefView
import com.mirezo.ToolKit

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.model.FamilyHonorBean
import cybemex.project.common.family.model.FamilyInfoApiResult
import cybemex.project.common.family.model.FamilyLightInfo
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils

import unnamed.FamilySynopsisClickListener
import unnamed.HonorRuleClickListener
import unnamed.ItemClickDispatcher
import unnamed.MessageFormatUtil

class FamilySynopsisFragment : BaseFragment() {

    /**
     * Written only through setApiResult, so outside code can read the latest result but must go
     * through the full render chain to change it.
     */
    var apiResult: FamilyInfoApiResult? = null
        private set
    private var lightInfo: FamilyLightInfo? = null

    private var honorView: FamilyHonorBriefView? = null
    private var newNoticeView: View? = null

    private var memberGrid: GridView? = null
    /**
     * Exposed as a plain JVM field; initView creates it with an empty list, and bindDetails later
     * swaps in the group's members.
     */
    @JvmField
    var memberAdapter: FamilyInfoMemberListAdapter? = null

    private var membersCountView: TextView? = null
    private var wantMoreView: TextView? = null

    private var editBroadcastView: View? = null                      // 编辑
    private var squareText: ExpandableTextView? = null             // 家族广场
    private var posterView: TextView? = null

    private var introduceText: ExpandableTextView? = null           // 家族简介

    /**
     * Starts as "", is overwritten by the intent extra (which may be null) and later by group._id;
     * bindFamilyHonor passes it to FamilyMemo.IsMyFamily and the rule listener.
     */
    private var familyId: String? = ""
    /**
     * Comes from the FAMILY_CLICK_BLOCK extra; it is null when there is no activity, and
     * bindDetails shows the edit control only when this is exactly false.
     */
    var clickBlock: Boolean? = false

    override fun getLayoutId(): Int {
        return R.layout.layout_family_fragment_synopsis
    }

    override fun initView(view: View) {
        familyId = activity?.intent?.getStringExtra("FAMILY_ID")
        clickBlock = activity?.intent?.getBooleanExtra("FAMILY_CLICK_BLOCK", false)
        if (TextUtils.isEmpty(familyId)) {
            activity?.intent?.getStringExtra("FAMILY_SHORT_ID")
        }
        editBroadcastView = view.findViewById<View>(R.id.id_family_edit_broadcast)
        editBroadcastView?.apply {
            // The same listener type is built with the integers 0 and 1, and ItemClickDispatcher
            // with 2, each bound to this fragment.
            setOnClickListener(FamilySynopsisClickListener(this@FamilySynopsisFragment, 0))
        }
        squareText = view.findViewById<ExpandableTextView>(R.id.id_family_square)
        introduceText = view.findViewById<ExpandableTextView>(R.id.id_family_info_introduce)
        // Stays hidden until bindDetails finds one of the four editor titles.
        editBroadcastView?.visibility = View.GONE

        posterView = view.findViewById(R.id.id_family_square_poster)
        introduceText = view.findViewById<ExpandableTextView>(R.id.id_family_info_introduce)
        honorView = view.findViewById<FamilyHonorBriefView>(R.id.family_honor_brief_view)
        membersCountView = view.findViewById<TextView>(R.id.id_family_info_members)
        wantMoreView = view.findViewById<TextView>(R.id.id_family_info_want_more)
        memberGrid = view.findViewById<GridView>(R.id.id_family_info_members_short_list)
        memberAdapter = FamilyInfoMemberListAdapter()
        memberAdapter!!.members = ArrayList()

        val linearLayout = WrapContentLinearLayoutManager(this@FamilySynopsisFragment.activity)
        linearLayout.orientation = LinearLayoutManager.HORIZONTAL
        newNoticeView = view.findViewById<View>(R.id.id_family_info_new_notice)

        wantMoreView?.setOnClickListener(FamilySynopsisClickListener(this@FamilySynopsisFragment, 1))
        memberGrid?.apply {
            adapter = memberAdapter
            onItemClickListener = ItemClickDispatcher(this@FamilySynopsisFragment, 2)
        }
        // 折叠
        val foldingTextUp = MessageFormatUtil.concatThree(" ", MessageUtils.getString(R.string.string_family_text_folder_up), " ")
        val foldingTextDown = MessageFormatUtil.concatThree(" ", MessageUtils.getString(R.string.string_family_text_folder_down), " ")
        // Screen width less 15dp of margin on each side; for example, 1080px at density 3 gives
        // 1080 - 45*2 = 990px as the width used to measure line breaks.
        val maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(15F) * 2
        // Both texts fold after five lines with no animation, and the open and close labels sit on
        // their own lines; the introduction is set up the same way below.
        squareText?.apply {
            maxLines = 5
            originalMaxWidth = maxWidth
            hasAnimation = false
            isCloseInNewLine = true
            isOpenInNewLine = true
            openSuffix = foldingTextUp
            closeSuffix = foldingTextDown
        }
        // Suffix colors are resolved through the activity's base context, so they are left unset
        // if the fragment has no activity yet.
        activity?.baseContext?.apply {
            squareText?.openSuffixColor = ContextCompat.getColor(this, com.R.color.color_FFC568)
            squareText?.closeSuffixColor = ContextCompat.getColor(this, com.R.color.color_FFC568)
            introduceText?.openSuffixColor = ContextCompat.getColor(this, com.R.color.color_FFC568)
            introduceText?.closeSuffixColor = ContextCompat.getColor(this, com.R.color.color_FFC568)
        }
        introduceText?.apply {
            maxLines = 5
            originalMaxWidth = maxWidth
            hasAnimation = false
            isCloseInNewLine = true
            openSuffix = foldingTextUp
            isOpenInNewLine = true
            closeSuffix = foldingTextDown
        }
        // 渲染普通状态数据
        if (this@FamilySynopsisFragment.apiResult != null) {
            familyId = this@FamilySynopsisFragment.apiResult?.group?._id
            buildLightInfo()
            FamilyMemo.UpdateMemo(this@FamilySynopsisFragment.apiResult)
            bindDetails()
            bindBroadcast()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, not only the first, through RxToolKit for any subscriber.
        RxToolKit.post(FamilyEvent.RefreshFamilyInfoEvent())
        memberAdapter?.notifyDataSetChanged()
    }

    fun bindBroadcast() {
        val broadcast = apiResult?.group?.broadcast
        // With no broadcast or no post, the text is set from a resource id, and the poster line
        // keeps whatever visibility it already had.
        if (broadcast == null || apiResult?.group?.broadcast?.post == null) {
            squareText?.setText(R.string.str_family_action_default)
        } else {
            // An empty post text falls back to the same default string, but through
            // setOriginalText so the five-line folding still applies.
            if (TextUtils.isEmpty(apiResult?.group?.broadcast?.post?.text)) {
                squareText?.setOriginalText(MessageUtils.getString(R.string.str_family_action_default))
            } else {
                squareText?.setOriginalText(apiResult?.group?.broadcast?.post?.text)
            }
            if (apiResult?.group?.broadcast?.post?.poster_info != null) {
                posterView?.visibility = View.VISIBLE
                posterView?.apply {
                    val titleName = apiResult?.group?.broadcast?.post?.poster_info?.title_name
                    val name = apiResult?.group?.broadcast?.post?.poster_info?.name
                    // Prefixes an en dash, e.g. title "Elder" and name "Amy" give "–Elder Amy".
                    text = "\u2013$titleName $name"
                }
            } else {
                posterView?.visibility = View.GONE
            }
        }
    }

    // 渲染信息
    fun bindDetails() {
        // members list
        if (apiResult?.group?.members != null) {
            memberAdapter?.let { adapter ->
                val members = apiResult?.group?.members
                adapter.members?.clear()
                adapter.members = members
                adapter.notifyDataSetChanged()
            }
            wantMoreView?.visibility = View.VISIBLE
            // The notice dot shows only for a positive require_count; for example, 3 shows it,
            // while 0 or null hides it.
            if ((apiResult?.group?.require_count != null) && ((apiResult?.group?.require_count ?: 0) > 0)) {
                newNoticeView?.visibility = View.VISIBLE
            } else {
                newNoticeView?.visibility = View.GONE
            }
        }

        // With member_count 12 and max_members 50, "12" and "50" are formatted into the string
        // resource; at 0 or null the view keeps its previous text and visibility.
        if ((apiResult?.group?.member_count ?: 0) > 0) {
            membersCountView?.apply {
                text = MessageUtils.getString(
                        R.string.string_family_detail_members,
                        (apiResult?.group?.member_count ?: 0).toString(),
                        (apiResult?.group?.max_members ?: 0).toString())
                visibility = View.VISIBLE
            }
        }
        // badge
        bindFamilyHonor()
        // 渲染简介
        if (!TextUtils.isEmpty(apiResult?.group?.desc)) {
            introduceText?.setOriginalText(apiResult?.group?.desc)
        }
        // Only owner, deputy, elder and elite titles can see the edit control, and only when
        // clickBlock is false.
        val title = apiResult?.group?.title
        if (TextUtils.equals(title, "owner") ||
                TextUtils.equals(title, "deputy") ||
                TextUtils.equals(title, "elder") ||
                TextUtils.equals(title, "elite")) {
            if (clickBlock == false) {
                editBroadcastView?.visibility = View.VISIBLE
            } else {
                editBroadcastView?.visibility = View.GONE
            }
        } else {
            editBroadcastView?.visibility = View.GONE
        }
    }

    // 渲染徽章
    private fun bindFamilyHonor() {
        // Any exception while building or rendering badges is printed and swallowed, so
        // bindDetails still goes on to render the introduction and edit control.
        try {
            val honorList = ArrayList<FamilyHonorBean.FamilyHonorInnerBean>()
            // Each badge entry is copied into a new inner bean, with img going to imgeUrl and name
            // to name.
            apiResult?.group?.badges?.let { badges ->
                badges.datas.forEach {
                    val bean = FamilyHonorBean.FamilyHonorInnerBean().apply {
                        this.imgeUrl = it.img
                        this.name = it.name
                    }
                    honorList.add(bean)
                }
            }
            // The viewer's own family always shows the badge view, even with no badges; other
            // families show it only when at least one badge exists.
            val isMyFamily = (FamilyMemo.IsMyFamily(familyId))
            // Defaults to 0 when absent and is handed to the rule listener together with familyId.
            val badgeActivePoint = apiResult?.group?.badge_active_point ?: 0L
            if (isMyFamily) {
                honorView?.visibility = View.VISIBLE
                honorView?.toH5View?.setOnClickListener(HonorRuleClickListener(honorView!!, familyId, badgeActivePoint))
                honorView?.render(FamilyHonorViewRenderData.FamilyHonorListRenderData(FamilyHonorBean(honorList)))
            } else {
                if (ToolKit.isCollectionEmpty(honorList)) {
                    honorView?.visibility = View.GONE
                } else {
                    honorView?.visibility = View.VISIBLE
                    honorView?.toH5View?.setOnClickListener(HonorRuleClickListener(honorView!!, familyId, badgeActivePoint))
                    honorView?.render(FamilyHonorViewRenderData.FamilyHonorListRenderData(FamilyHonorBean(honorList)))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * familyId must be set before bindDetails, because bindFamilyHonor checks it to decide whether
     * to show badges.
     */
    fun setApiResult(data: FamilyInfoApiResult) {
        apiResult = data
        familyId = data.group?._id
        buildLightInfo()
        FamilyMemo.UpdateMemo(apiResult)
        bindDetails()
        bindBroadcast()
    }

    /**
     * Builds a fresh FamilyLightInfo on each call, so values from an earlier result never carry
     * over; it stays blank when apiResult or its group is null.
     */
    fun buildLightInfo() {
        lightInfo = FamilyLightInfo()
        if (apiResult != null) {
            apiResult?.group?.let { group ->
                lightInfo?.familyId = group._id
                lightInfo?.familyShortId = group.gid
                lightInfo?.familyName = group.name
                lightInfo?.familyDesc = group.desc
                lightInfo?.familyShortName = group.short_name
                lightInfo?.familyImage = group.image
                // Missing join-policy values become 0, and min_pop is widened to Long.
                lightInfo?.familyJoinPolicyType = group.setting?.join_policy?.p_type ?: 0
                lightInfo?.familyJoinPolicyMinPop = (group.setting?.join_policy?.min_pop?.toLong() ?: 0)
                lightInfo?.familyJoinPolicyMinLevel = group.setting?.join_policy?.min_level ?: 0
                lightInfo?.attached_rooms = group.attached_rooms_info

                // Each title_type is appended to familyTitles, which is skipped through the safe
                // call if that list is null.
                group.has_title_types?.let {
                    val datas = it.datas
                    if (!ToolKit.isCollectionEmpty(datas)) {
                        it.datas.forEach {
                            lightInfo?.familyTitles?.add(it.title_type)
                        }
                    }
                }
                lightInfo?.familyTitleType = group.current_title_type
                lightInfo?.familyTitle = group.titleTypeName
            }
        }
    }

}
