/*
 * Shows a couple's certificate in a full-width, transparent dialog built from one
 * CoupleInfoResult: both partners' avatars and names, the day count, the married date in two
 * formats, a ring decoration and up to sixteen witness avatars. The constructor inflates the
 * layout, makes a tap on the root view dismiss the dialog, sets up the window, and then calls
 * initView, which looks up every view once and calls initDataAndView to fill them. The share
 * button appears only when the couple includes the signed-in user. Tapping it briefly restyles the
 * certificate container, passes it to ShareViewShotActivity and then restores the normal look.
 */
package cybemex.couple.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState
import com.mirezo.ClickProtector
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.couple.CoupleInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.RingDecorView

class CoupleCertificateDialog(mContext: Context, mCoupleInfoResult: CoupleInfoResult?) : SafeDialog(mContext, R.style.DarkDialog) {

    /**
     * Certificate container (id_container). The share tap swaps its background and passes it to
     * ShareViewShotActivity.
     */
    var shareView: View? = null

    /**
     * Share button. Its visibility depends on whether the couple includes the current user, and it
     * is hidden during the share step.
     */
    var share: View? = null

    private var mCoupleInfoResult: CoupleInfoResult? = mCoupleInfoResult

    override fun release() {

    }

    /**
     * Runs the share step; each share tap posts its work here instead of running it inside the
     * click callback.
     */
    private var mSafeHandler = SafeCoroutineDispatcher()

    private fun initWindow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Assigning the attributes back is what makes the window apply the MATCH_PARENT width set
        // on the copy above.
        window?.attributes = window?.attributes
    }

    private var days: TextView? = null

    private var leftIv: ImageView? = null
    private var leftTv: TextView? = null

    private var rightIv: ImageView? = null
    private var rightTv: TextView? = null

    private var ring: RingDecorView? = null

    private var text: TextView? = null
    private var time: TextView? = null

    private var someone: TextView? = null
    private var witnessIv1: ImageView? = null
    private var witnessIv2: ImageView? = null
    private var witnessIv3: ImageView? = null
    private var witnessIv4: ImageView? = null
    private var witnessIv5: ImageView? = null
    private var witnessIv6: ImageView? = null
    private var witnessIv7: ImageView? = null
    private var witnessIv8: ImageView? = null
    private var witnessIv9: ImageView? = null
    private var witnessIv10: ImageView? = null
    private var witnessIv11: ImageView? = null
    private var witnessIv12: ImageView? = null
    private var witnessIv13: ImageView? = null
    private var witnessIv14: ImageView? = null
    private var witnessIv15: ImageView? = null
    private var witnessIv16: ImageView? = null

    /**
     * Shown only while the share step runs and hidden again right after, so it appears only in the
     * certificate handed to the share screen.
     */
    var scrop: View? = null

    init {
        // Inflated with a null parent; setContentView below attaches it, and initWindow then
        // overrides the window sizing.
        val view = LayoutInflater.from(mContext).inflate(cybemex.couple.R.layout.layout_couple_dialog_certificate, null)
        // Any tap on the root view goes to onViewClick in the companion object.
        view.setOnClickListener { onViewClick(this, it) }
        setContentView(view)
        setCancelable(true)
        initWindow()
        // Must run after setContentView and initWindow; it looks up views on this inflated tree
        // and fills them right away.
        initView(view)
    }

    private fun initView(view: View) {
        shareView = view.findViewById(cybemex.couple.R.id.id_container)
        days = view.findViewById(cybemex.couple.R.id.couple_days)
        leftIv = view.findViewById(cybemex.couple.R.id.couple_left)
        leftTv = view.findViewById(cybemex.couple.R.id.couple_left_name)
        rightIv = view.findViewById(cybemex.couple.R.id.couple_right)
        rightTv = view.findViewById(cybemex.couple.R.id.couple_right_name)
        ring = view.findViewById(cybemex.couple.R.id.couple_ring)
        text = view.findViewById(cybemex.couple.R.id.couple_text)
        time = view.findViewById(cybemex.couple.R.id.couple_time)
        share = view.findViewById(cybemex.couple.R.id.share)
        someone = view.findViewById(cybemex.couple.R.id.someone)
        witnessIv1 = view.findViewById(cybemex.couple.R.id.someone_0)
        witnessIv2 = view.findViewById(cybemex.couple.R.id.someone_1)
        witnessIv3 = view.findViewById(cybemex.couple.R.id.someone_2)
        witnessIv4 = view.findViewById(cybemex.couple.R.id.someone_3)
        witnessIv5 = view.findViewById(cybemex.couple.R.id.someone_4)
        witnessIv6 = view.findViewById(cybemex.couple.R.id.someone_5)
        witnessIv7 = view.findViewById(cybemex.couple.R.id.someone_6)
        witnessIv8 = view.findViewById(cybemex.couple.R.id.someone_7)
        witnessIv9 = view.findViewById(cybemex.couple.R.id.someone_8)
        witnessIv10 = view.findViewById(cybemex.couple.R.id.someone_9)
        witnessIv11 = view.findViewById(cybemex.couple.R.id.someone_10)
        witnessIv12 = view.findViewById(cybemex.couple.R.id.someone_11)
        witnessIv13 = view.findViewById(cybemex.couple.R.id.someone_12)
        witnessIv14 = view.findViewById(cybemex.couple.R.id.someone_13)
        witnessIv15 = view.findViewById(cybemex.couple.R.id.someone_14)
        witnessIv16 = view.findViewById(cybemex.couple.R.id.someone_15)
        // Every field above is looked up once here. A field stays null if its id is missing, and
        // the later safe calls then skip it.
        scrop = view.findViewById(cybemex.couple.R.id.couple_scrop)
        initDataAndView()
    }


    private fun initDataAndView() {
        try {
            // The current user is drawn on the left and the partner on the right, both at 150 by
            // 150 with the default head as placeholder.
            PicassoUtils.loadSizedWithPlaceholder(context, mCoupleInfoResult?.user_info?.image, leftIv, 150, 150, R.mipmap.default_head)
            PicassoUtils.loadSizedWithPlaceholder(context, mCoupleInfoResult?.target_info?.image, rightIv, 150, 150, R.mipmap.default_head)
            // Both names go through Utils.filterUserName with the same argument 8, so the two
            // sides are formatted alike.
            leftTv?.text = Utils.filterUserName(mCoupleInfoResult?.user_info?.name, 8)
            rightTv?.text = Utils.filterUserName(mCoupleInfoResult?.target_info?.name, 8)
            days?.text = mCoupleInfoResult?.pass_days.toString()
            // married_at is formatted twice: once inside the couple_certificate_text string here,
            // and once on its own in the time view below.
            text?.text = MessageUtils.getString(cybemex.couple.R.string.couple_certificate_text, Utils.sGetCoupleMarriedDateChina(mCoupleInfoResult?.married_at))
            time?.text = Utils.sGetCoupleMarriedDateCertificate(mCoupleInfoResult?.married_at)
            // Compares the couple with the global user id. INVISIBLE rather than GONE keeps the
            // button's space, so the layout does not shift between the two cases.
            if (mCoupleInfoResult != null && mCoupleInfoResult!!.isSelfCouple(GlobalUserState.getGlobalState().getUserId())) {
                share?.visibility = View.VISIBLE
            } else {
                share?.visibility = View.INVISIBLE
            }

            val safeClick = object : ClickProtector() {
                override fun onClickWithProtector(v: View) {
                    // Within this block the button is hidden and the overlay and wedding
                    // background are applied before the launch call, then all three are reverted
                    // right after it. The view passed in therefore has the share-only look when
                    // the call is made, and the dialog afterwards looks as it did before.
                    mSafeHandler.post {
                        share?.visibility = View.INVISIBLE
                        scrop?.visibility = View.VISIBLE
                        shareView?.setBackgroundResource(com.R.drawable.drawable_wedding_bg)
                        ShareViewShotActivity.launchWithShareType(context, shareView, "from_cp_credentials")
                        shareView?.setBackgroundResource(com.R.drawable.trancparent_bg)
                        share?.visibility = View.VISIBLE
                        scrop?.visibility = View.INVISIBLE
                    }
                }
            }
            // The ClickTimeIntercept of 2000 is added before the listener is attached, so it
            // already applies to the first tap.
            safeClick.addIntercept(ClickProtector.ClickTimeIntercept(2000))
            share?.setOnClickListener(safeClick)



            // The condition is true when the list is null (null != false) or empty, so the witness
            // label is hidden in both cases; it is shown only for a non-empty list.
            if (mCoupleInfoResult?.witnesseList?.isEmpty() != false) {
                someone?.visibility = View.GONE
            } else {
                someone?.visibility = View.VISIBLE
            }

            // giftType is passed as-is, even when null, and RingDecorView decides what to draw.
            ring?.setRingDecorate(mCoupleInfoResult?.giftType)


            // Positions 0 to 15 of the list map in order to someone_0 through someone_15, at 100
            // by 100. For example, list[3] goes to witnessIv4. A null entry is skipped and its
            // view keeps whatever it already shows.
            mCoupleInfoResult?.witnesseList?.let { list ->
                if (list[0] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv1?.context, list[0]?.image, witnessIv1, 100, 100, R.mipmap.default_head)
                }
                if (list[1] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv2?.context, list[1]?.image, witnessIv2, 100, 100, R.mipmap.default_head)
                }
                if (list[2] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv3?.context, list[2]?.image, witnessIv3, 100, 100, R.mipmap.default_head)
                }
                if (list[3] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv4?.context, list[3]?.image, witnessIv4, 100, 100, R.mipmap.default_head)
                }
                if (list[4] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv5?.context, list[4]?.image, witnessIv5, 100, 100, R.mipmap.default_head)
                }
                if (list[5] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv6?.context, list[5]?.image, witnessIv6, 100, 100, R.mipmap.default_head)
                }
                if (list[6] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv7?.context, list[6]?.image, witnessIv7, 100, 100, R.mipmap.default_head)
                }
                if (list[7] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv8?.context, list[7]?.image, witnessIv8, 100, 100, R.mipmap.default_head)
                }
                if (list[8] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv9?.context, list[8]?.image, witnessIv9, 100, 100, R.mipmap.default_head)
                }
                if (list[9] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv10?.context, list[9]?.image, witnessIv10, 100, 100, R.mipmap.default_head)
                }
                if (list[10] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv11?.context, list[10]?.image, witnessIv11, 100, 100, R.mipmap.default_head)
                }
                if (list[11] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv12?.context, list[11]?.image, witnessIv12, 100, 100, R.mipmap.default_head)
                }
                if (list[12] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv13?.context, list[12]?.image, witnessIv13, 100, 100, R.mipmap.default_head)
                }
                if (list[13] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv14?.context, list[13]?.image, witnessIv14, 100, 100, R.mipmap.default_head)
                }
                if (list[14] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv15?.context, list[14]?.image, witnessIv15, 100, 100, R.mipmap.default_head)
                }
                if (list[15] !== null) {
                    PicassoUtils.loadSizedWithPlaceholder(witnessIv16?.context, list[15]?.image, witnessIv16, 100, 100, R.mipmap.default_head)
                }
            }
        } catch (e: Throwable) {
            // Any error while filling the views is only printed. Views filled before the error
            // keep their values, and the dialog still shows.
            e.printStackTrace()
        }
    }

    companion object {
        /** A tap on the root view dismisses the dialog (ActionClickListener kind 1). */
        @JvmStatic
        fun onViewClick(dialog: CoupleCertificateDialog, view: View?) {
            // Each tap on the root view closes the dialog. No other cleanup happens here.
            dialog.dismiss()
        }
    }
}
