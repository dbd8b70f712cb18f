/*
 * Renders a couple certificate from a CoupleInfoResult: both partners' avatars and names, the day
 * count, two formatted forms of the married date, a ring decoration, and up to sixteen witness
 * avatars. initView first looks up every view by id, then fills them all inside one try block, so
 * a failure part-way leaves the earlier views filled and is only printed. The share button is
 * visible only when isSelfCouple is true for the global user id. Tapping it switches the layout
 * into its capture look, hands the container to ShareViewShotActivity, then restores the on-screen
 * look, calling the callback with false before and true after.
 */
package cybemex.couple.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState
import com.mirezo.ClickProtector

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.couple.R
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.model.couple.CoupleInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.RingDecorView

/**
 * Both parameters have defaults, so the fragment can be built with no arguments; coupleInfo is
 * then null, every safe call below yields null, and the callback does nothing.
 */
class  CoupleCertificateFragment(private val coupleInfo: CoupleInfoResult? = null,
                                 private val callback: (Boolean)->Unit = {}) : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.layout_couple_dialog_certificate
    // The view whose background is swapped for the shot and which is passed to
    // ShareViewShotActivity, so it bounds what gets shared.
    private var container: View? = null
    private var days: TextView? = null
    private var leftAvatar: ImageView? = null
    private var leftName: TextView? = null
    private var rightAvatar: ImageView? = null
    private var rightName: TextView? = null
    private var ring: RingDecorView? = null
    private var text: TextView? = null
    private var time: TextView? = null
    private var shareButton:View? = null
    private var witnessLabel:TextView? = null
    private var witnessAvatar0:ImageView? = null
    private var witnessAvatar1:ImageView? = null
    private var witnessAvatar2:ImageView? = null
    private var witnessAvatar3:ImageView? = null
    private var witnessAvatar4:ImageView? = null
    private var witnessAvatar5:ImageView? = null
    private var witnessAvatar6:ImageView? = null
    private var witnessAvatar7:ImageView? = null
    private var witnessAvatar8:ImageView? = null
    private var witnessAvatar9:ImageView? = null
    private var witnessAvatar10:ImageView? = null
    private var witnessAvatar11:ImageView? = null
    private var witnessAvatar12:ImageView? = null
    private var witnessAvatar13:ImageView? = null
    private var witnessAvatar14:ImageView? = null
    private var witnessAvatar15:ImageView? = null
    // Kept INVISIBLE on screen and made VISIBLE only while a share is being prepared, so its
    // content appears only in the shared shot.
    private var captureArea:View? =null


    override fun initView(rootView: View) {
        container = rootView?.findViewById(R.id.id_container)
        days = rootView?.findViewById(R.id.couple_days)
        leftAvatar = rootView?.findViewById(R.id.couple_left)
        leftName = rootView?.findViewById(R.id.couple_left_name)

        rightAvatar = rootView?.findViewById(R.id.couple_right)
        rightName = rootView?.findViewById(R.id.couple_right_name)

        ring = rootView?.findViewById(R.id.couple_ring)
        text = rootView?.findViewById(R.id.couple_text)
        time = rootView?.findViewById(R.id.couple_time)
        shareButton = rootView?.findViewById(R.id.share)
        witnessLabel = rootView?.findViewById(R.id.someone)
        witnessAvatar0 = rootView?.findViewById(R.id.someone_0)
        witnessAvatar1 = rootView?.findViewById(R.id.someone_1)
        witnessAvatar2 = rootView?.findViewById(R.id.someone_2)
        witnessAvatar3 = rootView?.findViewById(R.id.someone_3)
        witnessAvatar4 = rootView?.findViewById(R.id.someone_4)
        witnessAvatar5 = rootView?.findViewById(R.id.someone_5)
        witnessAvatar6 = rootView?.findViewById(R.id.someone_6)

        witnessAvatar7 = rootView?.findViewById(R.id.someone_7)
        witnessAvatar8 = rootView?.findViewById(R.id.someone_8)
        witnessAvatar9 = rootView?.findViewById(R.id.someone_9)
        witnessAvatar10 = rootView?.findViewById(R.id.someone_10)
        witnessAvatar11 = rootView?.findViewById(R.id.someone_11)

        witnessAvatar12 = rootView?.findViewById(R.id.someone_12)
        witnessAvatar13 = rootView?.findViewById(R.id.someone_13)
        witnessAvatar14 = rootView?.findViewById(R.id.someone_14)
        witnessAvatar15 = rootView?.findViewById(R.id.someone_15)
        captureArea = rootView?.findViewById(R.id.couple_scrop)
        try {
            // Partner avatars are requested at 150 by 150 and witness avatars below at 100 by 100,
            // all with default_head as placeholder.
            PicassoUtils.loadSizedWithPlaceholder(context, coupleInfo?.user_info?.image, leftAvatar, 150, 150, com.R.mipmap.default_head)
            PicassoUtils.loadSizedWithPlaceholder(context, coupleInfo?.target_info?.image, rightAvatar, 150, 150, com.R.mipmap.default_head)
            leftName?.text = Utils.filterUserName(coupleInfo?.user_info?.name, 8)
            rightName?.text = Utils.filterUserName(coupleInfo?.target_info?.name, 8)
            // The safe call yields a nullable value and Kotlin's toString on null returns the text
            // "null", so a missing coupleInfo shows that word rather than failing.
            days?.text = coupleInfo?.pass_days.toString()
            // married_at is formatted twice: one form is inserted into the couple_certificate_text
            // template, the other is shown on its own in time.
            text?.text = MessageUtils.getString(R.string.couple_certificate_text, Utils.sGetCoupleMarriedDateChina(coupleInfo?.married_at))
            time?.text = Utils.sGetCoupleMarriedDateCertificate(coupleInfo?.married_at)
            // The safe call gives a Boolean?, so the explicit == true sends a null coupleInfo to
            // the else branch; INVISIBLE keeps the button's space, so the layout does not shift.
            if (coupleInfo?.isSelfCouple(GlobalUserState.getGlobalState().userId) == true) {
                shareButton?.visibility = View.VISIBLE
            } else {
                shareButton?.visibility = View.INVISIBLE
            }
            val protector = object : ClickProtector() {
                override fun onClickWithProtector(v: View) {
                    MainScope().launch {
                        // Hide the share button and use the certificate background while the shot is taken
                        shareButton?.visibility = View.INVISIBLE
                        captureArea?.visibility = View.VISIBLE
                        // The callback is always called in pairs, false before the capture look is
                        // applied and true after it is removed, so the host can change its own
                        // views around the shot.
                        callback(false)
                        container?.setBackgroundResource(com.R.drawable.drawable_wedding_bg)
                        // The restore steps below run as soon as this call returns, so anything
                        // the share needs from container must be read from it during this call.
                        ShareViewShotActivity.launchWithShareType(context,container,"from_cp_credentials")
                        // Puts back trancparent_bg, the on-screen background that the wedding
                        // background temporarily replaced.
                        container?.setBackgroundResource(com.R.drawable.trancparent_bg)
                        callback(true)
                        // Showing the button again unconditionally is consistent, because this
                        // handler only runs after a click on that button, which was visible.
                        shareButton?.visibility = View.VISIBLE
                        captureArea?.visibility = View.INVISIBLE
                    }
                }
            }
            // The time intercept, built with 2 * 1000, must be added before the listener is
            // attached so that the first click is already protected.
            protector.addIntercept(ClickProtector.ClickTimeIntercept(2 * 1000))
            shareButton?.setOnClickListener(protector)
            // isNullOrEmpty treats a null list and an empty list alike; GONE, unlike INVISIBLE,
            // removes the label's space when there are no witnesses.
            if (!coupleInfo?.witnesseList.isNullOrEmpty()) {
                witnessLabel?.visibility = View.VISIBLE
            } else {
                witnessLabel?.visibility = View.GONE
            }
            ring?.setRingDecorate(coupleInfo?.giftType)
            // Each index is matched to one fixed slot, someone_0 to someone_15, and getOrNull
            // skips missing entries. With 3 witnesses, slots 0 to 2 are loaded and slots 3 to 15
            // keep their layout state; entries from index 16 on are never shown. Each load uses
            // its own view's context.
            coupleInfo?.witnesseList?.let{
                it.getOrNull(0)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar0?.context,it.image,witnessAvatar0,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(1)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar1?.context,it.image,witnessAvatar1,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(2)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar2?.context,it.image,witnessAvatar2,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(3)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar3?.context,it.image,witnessAvatar3,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(4)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar4?.context,it.image,witnessAvatar4,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(5)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar5?.context,it.image,witnessAvatar5,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(6)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar6?.context,it.image,witnessAvatar6,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(7)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar7?.context,it.image,witnessAvatar7,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(8)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar8?.context,it.image,witnessAvatar8,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(9)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar9?.context,it.image,witnessAvatar9,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(10)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar10?.context,it.image,witnessAvatar10,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(11)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar11?.context,it.image,witnessAvatar11,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(12)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar12?.context,it.image,witnessAvatar12,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(13)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar13?.context,it.image,witnessAvatar13,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(14)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar14?.context,it.image,witnessAvatar14,100,100,com.R.mipmap.default_head)
                }
                it.getOrNull(15)?.let{
                    PicassoUtils.loadSizedWithPlaceholder(witnessAvatar15?.context,it.image,witnessAvatar15,100,100,com.R.mipmap.default_head)
                }
            }
        } catch (e: Throwable) {
            // Throwable also covers Errors, so nothing raised while binding leaves initView; views
            // set before the failing step keep their values.
            e.printStackTrace()
        }
    }
}
