/*
 * Shows a user's profile header inside a dialog. The constructor inflates the default layout and
 * caches its child views in nullable fields. bindUserInfo then fills those fields from a
 * UserInfoResult. For a kako user, bindUserInfo first swaps in a different layout and looks up
 * every field again, so any listener attached to the old views is lost. bindReportListener must
 * therefore run after bindUserInfo. bindEnterRoomUser fills only the id and head views from a
 * room-entry record and wires the close button.
 */
package cybemex.project.dialog

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.LConstraintLayout
import cybemex.project.UserMonitor
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.NameDecorView
import cybemex.project.common.view.SpecialIdView
import cybemex.project.common.view.VipNameView
import cybemex.project.common.view.WealthDecorView
import cybemex.project.optimize.AppLifecycleDataStore
import unnamed.ActionClickListener2
import unnamed.SharedClickListener
import unnamed.DialogClickListener
import unnamed.SwitchClickListener

/**
 *  头部信息展示View包括用户信息以及交互按钮信息
 */
internal class UserProfileBaseView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = DEFAULT_FLAG
) : LConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * DEFAULT_FLAG is passed as defStyleAttr when the view is built from XML; 0 means no default
     * style attribute is applied.
     */
    companion object {
        private const val DEFAULT_FLAG = 0
    }

    @JvmField
    val dispatcher: SafeCoroutineDispatcher = SafeCoroutineDispatcher()

    /**
     * Every view field is nullable and reassignable because bindUserInfo may replace the whole
     * layout. findViewById yields null for ids the current layout lacks, and every use goes
     * through a safe call.
     */
    var container: View? = null
    var backgroundImage: ImageView? = null
    var closeButton: View? = null
    var uidView: SpecialIdView? = null
    var headView: HeadDecorView? = null

    var sexImage: ImageView? = null
    var nameView: VipNameView? = null
    var nameDecorView: NameDecorView? = null
    var vipView: TextView? = null
    var locationView: TextView? = null

    var levelView: TextView? = null
    var popularView: TextView? = null
    var reportView: TextView? = null

    /**
     * kakoReportView and kakoImage are assigned only in the kako branch of bindUserInfo, so they
     * stay null while the default layout is shown.
     */
    var kakoReportView: TextView? = null
    var kakoPopup: KakoInfoPopupWindow? = null

    var blockView: TextView? = null
    var medalView: UserProfileNMedalView? = null
    var wealthView: WealthDecorView? = null

    var kakoImage: ImageView? = null

    /**
     * Inflates dialog_user_top attached to this view, then caches its children. Ids absent from
     * that layout leave their fields null.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_user_top, this, true)
        container = findViewById(R.id.cl_container)
        backgroundImage = findViewById(R.id.dialog_bg_top)
        closeButton = findViewById(R.id.iv_close)
        uidView = findViewById(R.id.tv_uid)
        headView = findViewById(R.id.iv_head)

        sexImage = findViewById(R.id.iv_sex)
        nameView = findViewById(R.id.tv_name)
        nameDecorView = findViewById(R.id.name_decor)
        vipView = findViewById(R.id.tv_vip)
        locationView = findViewById(R.id.tv_location)

        levelView = findViewById(R.id.tv_lv)
        popularView = findViewById(R.id.tv_popular)
        reportView = findViewById(R.id.tv_report)
        blockView = findViewById(R.id.tv_block)
        medalView = findViewById(R.id.n_medal_view)
        wealthView = findViewById(R.id.wealth)

    }

    /**
     * 绑定举报的点击事件
     */
    fun bindReportListener(listener: OnClickListener) {
        // Hides the close and block controls before attaching the report listener. bindUserInfo
        // later gives reportView its own listener, and a kako bind replaces both views, so a
        // listener set before that bind is lost.
        closeButton?.visibility = View.GONE
        blockView?.visibility = View.GONE
        reportView?.setOnClickListener(listener)
        kakoReportView?.setOnClickListener(listener)
    }

    /**
     * 绑定用户的基本信息
     */
    fun bindUserInfo(userInfo: UserInfoResult, dialog: SafeDialog, callback: IUserProfileContext?) {

        // For a kako user the whole child tree is rebuilt from dialog_user_top_kako, and every
        // field is looked up again against the new views.
        val isKako = userInfo.isKako()
        if (isKako) {
            // Clears the default layout first so the two layouts are not stacked inside this
            // container.
            removeAllViews()
            LayoutInflater.from(context).inflate(R.layout.dialog_user_top_kako, this, true)
            container = findViewById(R.id.cl_container)
            backgroundImage = findViewById(R.id.dialog_bg_top)
            closeButton = findViewById(R.id.iv_close)
            uidView = findViewById(R.id.tv_uid)
            headView = findViewById(R.id.iv_head)

            sexImage = findViewById(R.id.iv_sex)
            nameView = findViewById(R.id.tv_name)
            nameDecorView = findViewById(R.id.name_decor)
            vipView = findViewById(R.id.tv_vip)
            locationView = findViewById(R.id.tv_location)

            levelView = findViewById(R.id.tv_lv)
            popularView = findViewById(R.id.tv_popular)
            reportView = findViewById(R.id.tv_report)
            kakoReportView = findViewById(R.id.tv_report_kako)
            blockView = findViewById(R.id.tv_block)
            medalView = findViewById(R.id.n_medal_view)
            kakoImage = findViewById(R.id.kako)
            wealthView = findViewById(R.id.wealth)
            // The close button gets a listener only in this kako branch; with the default layout,
            // bindUserInfo leaves it unwired.
            kakoImage?.setOnClickListener(SharedClickListener(this, 19))
            closeButton?.setOnClickListener(DialogClickListener(dialog, 3))
            // The extra close control exists only in the kako layout. It is shown and wired only
            // when UserMonitor.isWerewolf() is true.
            if (UserMonitor.isWerewolf()) {
                findViewById<View>(R.id.iv_close_game)?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(DialogClickListener(dialog, 4))
                }
            }
        }
        val userId = GlobalUserState.getGlobalState().userId
        // isMe decides whether report and block controls appear. TextUtils.equals also treats two
        // null ids as equal.
        val isMe = TextUtils.equals(userId, userInfo.id)

        // A special id is shown only when sid is positive. A null special_id_info counts as 0, so
        // for uid 123 the plain uid string is formatted with "123".
        if ((userInfo.special_id_info?.sid ?: 0) > 0) {
            uidView?.setSpecial(userInfo.special_id_info)
        } else {
            uidView?.textView?.text = MessageUtils.getString(R.string.string_user_info_uid, "${userInfo.uid}")
        }
        val blackListManager = AppLifecycleDataStore.blackListManager
        AppLifecycleDataStore.bindDisplayName(nameView, userInfo.id, userInfo.name)
        nameView?.handleVipInfo(userInfo.vipInfo, -1)
        nameView?.setNameEffect(userInfo.name_effect)
        nameDecorView?.setNameDecorate(userInfo.pendant_effect?.decor_type)
        headView?.setUserHeadImageUrl(userInfo.image)
        headView?.setUserSex(-1)
        headView?.updateUserSex(sexImage, userInfo.sex)
        headView?.setHeadDecorate(userInfo.avatar_box)
        headView?.setOnClickListener(SwitchClickListener(userInfo, 23, this, dialog))
        // The wealth decoration and popularView both derive from userInfo.popular.
        wealthView?.setWealthDecorate(userInfo.popular)
        levelView?.text = MessageUtils.getString(R.string.dialog_user_detail_user_level, "${userInfo.game.level}")

        popularView?.text = "${userInfo.popular}"

        // Privacy is checked before location data, so disabled location hides the view even when
        // location_v2.s is set. Kako layouts hide it with INVISIBLE, keeping its space, while the
        // default layout uses GONE.
        if (userInfo.isKako()) {
            kakoImage?.visibility = VISIBLE
            PicassoUtils.loadSimple(context, userInfo.kako?.kako_user_url, kakoImage)
            if (userInfo.privacy?.disableLocation() == true) {
                locationView?.visibility = INVISIBLE
            } else if (userInfo.location_v2 != null && !TextUtils.isEmpty(userInfo.location_v2!!.s)) {
                locationView?.visibility = VISIBLE
                locationView?.text = userInfo.location_v2!!.s
            } else {
                locationView?.visibility = INVISIBLE
            }
        } else {
            kakoImage?.visibility = GONE
            if (userInfo.privacy?.disableLocation() == true) {
                locationView?.visibility = GONE
            } else if (userInfo.location_v2 != null && !TextUtils.isEmpty(userInfo.location_v2!!.s)) {
                locationView?.visibility = VISIBLE
                locationView?.text = userInfo.location_v2!!.s
            } else {
                locationView?.visibility = GONE
            }
        }

        // A VIP label needs an active vipInfo and a positive level. Active with lvl 3 shows
        // "VIP3"; a null lvl becomes 0 and hides the label.
        val vipInfo = userInfo.vipInfo
        val vipLevel = vipInfo?.lvl ?: 0
        if (vipInfo != null && vipInfo.active && vipLevel > 0) {
            vipView?.text = "VIP$vipLevel"
            vipView?.visibility = VISIBLE
        } else {
            vipView?.visibility = GONE
        }

        medalView?.initDressMedalData(userInfo.id)
        // This replaces any listener bindReportListener set earlier on reportView.
        reportView?.setOnClickListener(SwitchClickListener(callback, 24, this, userInfo))
        // Reporting is offered only for another, non-tourist user. In the werewolf case only
        // kakoReportView is shown, and it stays null until a kako bind, so reporting is then
        // hidden entirely.
        if (!isMe && !Utils.checkUserIdIsTourist(userInfo.id)) {
            if (UserMonitor.isWerewolf()) {
                reportView?.visibility = INVISIBLE
                kakoReportView?.visibility = VISIBLE
            } else {
                reportView?.visibility = VISIBLE
                kakoReportView?.visibility = INVISIBLE
            }
        } else {
            reportView?.visibility = INVISIBLE
            kakoReportView?.visibility = INVISIBLE
        }

        blockView?.setOnClickListener(ActionClickListener2(2, this, userInfo))

        // Block appears only when viewing someone else, neither the viewer nor the viewed user is
        // a tourist, and the user is not already blocked.
        if (!isMe && !Utils.checkUserIdIsTourist(userId) && !Utils.checkUserIdIsTourist(userInfo.id) && !userInfo.isBlock) {
            blockView?.visibility = VISIBLE
        } else {
            blockView?.visibility = GONE
        }

    }

    /**
     * A null item skips all view updates, but the close button is still wired.
     */
    fun bindEnterRoomUser(dialog: SafeDialog, enterRoomUserItem: EnterRoomResult.EnterRoomUserItem?) {
        if (enterRoomUserItem != null) {
            if ((enterRoomUserItem.special_id_info?.sid ?: 0) > 0) {
                uidView?.setSpecial(enterRoomUserItem.special_id_info)
            } else {
                uidView?.textView?.text = MessageUtils.getString(R.string.string_user_info_uid, "${enterRoomUserItem.uid}")
            }
            headView?.setUserHeadImageUrl(enterRoomUserItem.avatar)
            headView?.setUserSex(-1)
            headView?.setHeadDecorate(enterRoomUserItem.avatar_box)
        }
        closeButton?.setOnClickListener(SharedClickListener(dialog, 18))
    }

}
