/*
 * Renders a wedding certificate for one room and lets the couple share it as an image. initView
 * binds every view and, when the global rewedding config holds a combo for the room's combo_id,
 * themes the certificate with its colors and images. onResume runs only on its first call and
 * fills in the data: the two partners' avatars and names, the date text, the ring effect, the
 * optional emcee and up to sixteen witness avatars. It looks each person up by id in a map built
 * from userInfoList. The share button is shown only to a member of the couple; tapping it swaps in
 * the share layout around a call to ShareViewShotActivity.
 */
package cybemex.couple.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garteria.DateToolKit
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.ClickProtector
import java.util.Date
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import cybemex.couple.R
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.model.couple.CoupleInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.RingDecorView
import cybemex.project.voice.wedding.ReweddingConfig
import cybemex.project.voice.wedding.ReweddingConfigManager
import cybemex.project.voice.wedding.ReweddingRoomInfo
import unnamed.LogStringUtils

/**
 * roomInfo may be null, in which case ids, dates and witness data all fall back to null or empty
 * values. shareCallback is called with false before the share layout is set up and with true once
 * it has been restored.
 */
class GoldenWeddingCertificateFragment constructor(
        private val roomInfo: ReweddingRoomInfo?,
        private val userInfoList: List<CoupleInfoResult.CoupleUserInfo>,
        private val shareCallback: (Boolean) -> Unit
) : BaseFragment() {

    /**
     * Read once, when the fragment is constructed; if it is null, initView shows an error toast
     * and skips all theming.
     */
    private val reweddingConfig = ReweddingConfigManager.getReweddingConfig()
    /**
     * Set in initView from the config's combo map using roomInfo.combo_id as the key, and read
     * again in onResume for the ring effect; it stays null when the config or key has no match.
     */
    var combo: ReweddingConfig.ReweddingConfigCombo? = null
    /**
     * Keyed by each user's _id; if two users share an id, the one later in userInfoList wins.
     */
    private val userInfoMap = hashMapOf<String?, CoupleInfoResult.CoupleUserInfo>()

    /**
     * The view handed to ShareViewShotActivity when sharing.
     */
    var container: View? = null

    var certificateView: View? = null

    var backgroundImage: ImageView? = null //背景

    var shareImage: ImageView? = null //背景

    var leftAvatar: ImageView? = null //左侧头像

    var leftName: TextView? = null //左侧昵称

    var rightAvatar: ImageView? = null //右侧头像

    var rightName: TextView? = null //右侧昵称

    var witnessLabel: TextView? = null //座位冠名

    var placeholderText: TextView? = null //座位占位符

    var shareButton: View? = null //分享按钮

    var ringView: RingDecorView? = null //戒指光效

    var coupleText: TextView? = null //证书文案

    var coupleTime: TextView? = null //日期文案

    /**
     * Slots 0 to 15 match witness list indices 0 to 15; witnesses past index 15 have no slot and
     * are never shown.
     */
    var witnessAvatar0: ImageView? = null
    var witnessAvatar1: ImageView? = null
    var witnessAvatar2: ImageView? = null
    var witnessAvatar3: ImageView? = null
    var witnessAvatar4: ImageView? = null
    var witnessAvatar5: ImageView? = null
    var witnessAvatar6: ImageView? = null
    var witnessAvatar7: ImageView? = null
    var witnessAvatar8: ImageView? = null
    var witnessAvatar9: ImageView? = null
    var witnessAvatar10: ImageView? = null
    var witnessAvatar11: ImageView? = null
    var witnessAvatar12: ImageView? = null
    var witnessAvatar13: ImageView? = null
    var witnessAvatar14: ImageView? = null
    var witnessAvatar15: ImageView? = null

    /**
     * All four show resource.license_decor. Pendants 1 and 2 are shown or hidden with the witness
     * row, and pendants 3 and 4 with the emcee.
     */
    var pendant1: ImageView? = null
    var pendant2: ImageView? = null
    var pendant3: ImageView? = null
    var pendant4: ImageView? = null
    var emceeAvatar: ImageView? = null
    /**
     * Hidden while the certificate is on screen and made visible only while a share is in
     * progress.
     */
    var couplePosterView: View? = null //海报

    override fun getLayoutId(): Int {
        return R.layout.layout_golden_wedding_certificate
    }

    /**
     * Binds views first, so they are set even when the config is missing and onResume can still
     * fill in user data.
     */
    override fun initView(view: View) {
        container = view.findViewById(R.id.id_container)
        leftAvatar = view.findViewById(R.id.couple_left)
        leftName = view.findViewById(R.id.couple_left_name)
        rightAvatar = view.findViewById(R.id.couple_right)
        rightName = view.findViewById(R.id.couple_right_name)
        ringView = view.findViewById(R.id.couple_ring)
        coupleText = view.findViewById(R.id.couple_text)
        coupleTime = view.findViewById(R.id.couple_time)
        shareButton = view.findViewById(R.id.share)
        witnessLabel = view.findViewById(R.id.someone)
        placeholderText = view.findViewById(R.id.placeholder)
        shareImage = view.findViewById(R.id.iv_share_show)
        backgroundImage = view.findViewById(R.id.v_bg)
        certificateView = view.findViewById(R.id.couple_certificate)

        witnessAvatar0 = view.findViewById(R.id.someone_0)
        witnessAvatar1 = view.findViewById(R.id.someone_1)
        witnessAvatar2 = view.findViewById(R.id.someone_2)
        witnessAvatar3 = view.findViewById(R.id.someone_3)
        witnessAvatar4 = view.findViewById(R.id.someone_4)
        witnessAvatar5 = view.findViewById(R.id.someone_5)
        witnessAvatar6 = view.findViewById(R.id.someone_6)
        witnessAvatar7 = view.findViewById(R.id.someone_7)
        witnessAvatar8 = view.findViewById(R.id.someone_8)
        witnessAvatar9 = view.findViewById(R.id.someone_9)
        witnessAvatar10 = view.findViewById(R.id.someone_10)
        witnessAvatar11 = view.findViewById(R.id.someone_11)
        witnessAvatar12 = view.findViewById(R.id.someone_12)
        witnessAvatar13 = view.findViewById(R.id.someone_13)
        witnessAvatar14 = view.findViewById(R.id.someone_14)
        witnessAvatar15 = view.findViewById(R.id.someone_15)

        pendant1 = view.findViewById(R.id.liv_pendant_1)
        pendant2 = view.findViewById(R.id.liv_pendant_2)
        pendant3 = view.findViewById(R.id.liv_pendant_3)
        pendant4 = view.findViewById(R.id.liv_pendant_4)

        emceeAvatar = view.findViewById(R.id.mc_0)
        couplePosterView = view.findViewById(R.id.couple_scrop)

        // This return skips only theming; the layout keeps its default colors and images.
        if (reweddingConfig == null) {
            ToastToolKit.showRes(com.R.string.webview_error_load)
            return
        }
        // With a null roomInfo the lookup key is null.
        combo = reweddingConfig.config?.combo?.get(roomInfo?.combo_id)
        val resource = combo?.resource
        // No resource leaves the layout's default look in place.
        if (resource != null) {
            // One oval drawable is shared by both avatars. bg_color must be a color string
            // Color.parseColor accepts; an invalid value throws here, outside any try block.
            val backgroundShape = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(resource.bg_color))
            }
            leftAvatar?.background = backgroundShape
            rightAvatar?.background = backgroundShape
            // The same text_color is applied to all six text views.
            leftName?.apply {
                LogStringUtils.setTextColorFromString(resource.text_color, "text_color", resource.text_color, this)
            }
            rightName?.apply {
                LogStringUtils.setTextColorFromString(resource.text_color, "text_color", resource.text_color, this)
            }
            witnessLabel?.apply {
                LogStringUtils.setTextColorFromString(resource.text_color, "text_color", resource.text_color, this)
            }
            placeholderText?.apply {
                LogStringUtils.setTextColorFromString(resource.text_color, "text_color", resource.text_color, this)
            }
            coupleTime?.apply {
                LogStringUtils.setTextColorFromString(resource.text_color, "text_color", resource.text_color, this)
            }
            coupleText?.apply {
                LogStringUtils.setTextColorFromString(resource.text_color, "text_color", resource.text_color, this)
            }
            // The big background goes on shareImage, which is visible only while sharing; the
            // small one is the on-screen background.
            PicassoUtils.loadWithLoader(shareImage, resource.license_bg_big)
            PicassoUtils.loadWithLoader(backgroundImage, resource.license_bg_small)
            PicassoUtils.loadWithLoader(pendant1, resource.license_decor)
            PicassoUtils.loadWithLoader(pendant2, resource.license_decor)
            PicassoUtils.loadWithLoader(pendant3, resource.license_decor)
            PicassoUtils.loadWithLoader(pendant4, resource.license_decor)
        }
    }

    /**
     * The flag is set on the first resume and never cleared in this class, so each later resume
     * returns at once and the views keep the data from the first fill.
     */
    private var dataLoaded = false
    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            dataLoaded = true
        } else {
            return
        }
        // Built before any lookups below, because every avatar and name resolves through this map.
        userInfoList.forEach {
            userInfoMap[it._id] = it
        }
        // Any Throwable is caught and printed, so a failure partway through leaves every later
        // step undone.
        try {
            // user_id fills the left side and target_id the right. A missing user or image gives
            // an empty URL, and the default_head placeholder is used, sized 150 by 150.
            PicassoUtils.loadSizedWithPlaceholder(context, userInfoMap?.get(roomInfo?.user_id)?.image
                    ?: "", leftAvatar, 150, 150, com.R.mipmap.default_head)
            PicassoUtils.loadSizedWithPlaceholder(context, userInfoMap?.get(roomInfo?.target_id)?.image
                    ?: "", rightAvatar, 150, 150, com.R.mipmap.default_head)
            // Names go through Utils.filterUserName with a limit of 8; a missing user gives an
            // empty name.
            leftName?.setText(Utils.filterUserName(userInfoMap?.get(roomInfo?.user_id)?.name ?: "", 8))
            rightName?.setText(Utils.filterUserName(userInfoMap?.get(roomInfo?.target_id)?.name ?: "", 8))
            // start_time is passed to Date as milliseconds since the epoch. A null roomInfo gives
            // a null date, which is still passed to formatDate.
            var date: Date? = if (roomInfo != null) Date(roomInfo.start_time) else null
            // The certificate text gets two arguments: the date in yyyy年MM月dd日 form and room_id,
            // or an empty string when there is no room.
            coupleText?.setText(MessageUtils.getString(R.string.couple_review_certificate_text,
                    DateToolKit.formatDate(date, "yyyy年MM月dd日"), roomInfo?.room_id ?: ""))
            coupleTime?.setText(DateToolKit.formatDate(date, "yyyy-MM-dd"))
            // isSelfCouple is checked against the logged-in user id. INVISIBLE keeps the button's
            // space in the layout, so the layout does not shift for other viewers.
            if (roomInfo?.isSelfCouple(GlobalUserState.getGlobalState().userId) == true) {
                shareButton?.visibility = View.VISIBLE
            } else {
                shareButton?.visibility = View.INVISIBLE
            }

            // Created on every first resume and set as the share button's listener below.
            val protector = object : ClickProtector() {
                override fun onClickWithProtector(v: View) {
                    // Runs on the main scope. The share layout, with the button hidden and the
                    // poster and big background shown, stays in place only while
                    // launchWithShareType runs. Once that call returns, every view is put back to
                    // its on-screen state, and shareCallback brackets the swap.
                    MainScope().launch {
                        // Switch to the share layout while the shot is taken, then restore it
                        shareCallback.invoke(false)
                        shareButton?.visibility = View.INVISIBLE
                        couplePosterView?.visibility = View.VISIBLE
                        shareImage?.visibility = View.VISIBLE
                        ShareViewShotActivity.launchWithShareType(context, container, "from_cp_credentials")
                        shareCallback.invoke(true)
                        shareButton?.visibility = View.VISIBLE
                        couplePosterView?.visibility = View.INVISIBLE
                        shareImage?.visibility = View.INVISIBLE
                    }
                }
            }.apply {
                // 2 * 1000L is 2000 ms, the interval that ClickTimeIntercept is given.
                addIntercept(ClickProtector.ClickTimeIntercept(2 * 1000L))
            }
            shareButton?.setOnClickListener(protector)

            // Without a combo or a wedding ring, ringView is left untouched.
            combo?.wedding_ring?.let { ring ->
                ringView?.setRingDecorate(ring.gift_type)
            }
            // emceeId ends up as revisit_info.emcee_id, or null when there is no revisit_info.
            var emceeId: String? = null
            emceeId = if (roomInfo?.revisit_info != null) {
                roomInfo.revisit_info!!.emcee_id
            } else {
                emceeId
            }
            // TextUtils.isEmpty is true for both null and "". In that case the emcee avatar, its
            // placeholder text and pendants 3 and 4 are all hidden together.
            if (TextUtils.isEmpty(emceeId)) {
                emceeAvatar?.visibility = View.INVISIBLE
                placeholderText?.visibility = View.INVISIBLE
                pendant3?.visibility = View.INVISIBLE
                pendant4?.visibility = View.INVISIBLE
            } else {
                emceeAvatar?.visibility = View.VISIBLE
                placeholderText?.visibility = View.VISIBLE
                pendant3?.visibility = View.VISIBLE
                pendant4?.visibility = View.VISIBLE
                // Looks up the same emcee_id again to load the emcee's image at 100 by 100. An
                // unknown id falls back to the default_head placeholder.
                PicassoUtils.loadSizedWithPlaceholder(witnessAvatar0?.context, userInfoMap?.get(if (roomInfo?.revisit_info != null) {
                    roomInfo.revisit_info!!.emcee_id
                } else {
                    null
                })?.image
                        ?: "", emceeAvatar, 100, 100, com.R.mipmap.default_head)
            }
            // A null list counts as size 0 and takes the hiding branch below.
            val witness: List<String?>? = roomInfo?.revisit_info?.witness
            var witnessSize: Int = 0
            witness?.let {
                witnessSize = it.size
            }
            // At least one entry shows the witness label and pendants 1 and 2. Each index is then
            // filled separately, so a list of 3 fills slots 0 to 2 and leaves slots 3 to 15 as the
            // layout defines them.
            if (witnessSize > 0 && witness != null) {
                witnessLabel?.visibility = View.VISIBLE
                pendant2?.visibility = View.VISIBLE
                pendant1?.visibility = View.VISIBLE
                // getOrNull returns null both past the end of the list and for a null entry, and
                // either case leaves that slot unloaded. An id missing from userInfoMap still
                // loads the default_head placeholder.
                witness.getOrNull(0)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar0?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar0, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(1)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar1?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar1, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(2)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar2?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar2, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(3)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar3?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar3, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(4)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar4?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar4, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(5)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar5?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar5, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(6)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar6?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar6, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(7)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar7?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar7, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(8)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar8?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar8, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(9)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar9?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar9, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(10)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar10?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar10, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(11)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar11?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar11, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(12)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar12?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar12, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(13)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar13?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar13, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(14)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar14?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar14, 100, 100, com.R.mipmap.default_head)
                }
                witness.getOrNull(15)?.let {
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar15?.context, userInfoMap?.get(it)?.image
                            ?: "", witnessAvatar15, 100, 100, com.R.mipmap.default_head)
                }
            } else {
                // Only the label and pendants 1 and 2 are hidden; the sixteen avatar slots keep
                // their layout visibility.
                witnessLabel?.visibility = View.INVISIBLE
                pendant2?.visibility = View.INVISIBLE
                pendant1?.visibility = View.INVISIBLE
            }
        } catch (e: Throwable) {
            // The error is only printed, and views already set before the failure keep their
            // values.
            e.printStackTrace()
        }
    }
}
