/*
 * Fills the couple section of a profile page from a UserInfoResult and, for non-memorial pages,
 * fetches extra ring and achievement data. handleUserInfo hides the section unless a couple
 * exists, then binds both avatars, the names and the day count, and installs click handlers. It
 * then releases any previous SafeCoroutineDispatcher, creates a new one and starts
 * ApiManager.getCoupleProfileConfig, whose result onCoupleProfileResult posts back through that
 * dispatcher. The companion functions take the view as a parameter and use with(view) to reach its
 * private fields. destroy releases the current dispatcher.
 */
package cybemex.project.common.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.dialog.LoginRegisterDialog
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.couple.CoupleProfileInfo
import cybemex.project.common.service.CoupleServiceHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import unnamed.LogStringUtils

class PersonalInfoCoupleView(private var mRootView: View) : Destroyable {

    // couple
    private var mBg: View = mRootView.findViewById(R.id.couple_bg)
    private var mLeftHeadDecorView: HeadDecorView = mRootView.findViewById<HeadDecorView>(R.id.id_couple_left_head)
    private var mLeftText: TextView = mRootView.findViewById<TextView>(R.id.id_couple_left_name)
    private var mRightHeadDecorView: HeadDecorView = mRootView.findViewById<HeadDecorView>(R.id.id_couple_right_head)
    private var mRightText: TextView = mRootView.findViewById<TextView>(R.id.id_couple_right_name)
    private var mCoupleDate: TextView = mRootView.findViewById<TextView>(R.id.couple_date_bottom)
    private val mCoupleAlias: TextView = mRootView.findViewById<TextView>(R.id.id_couple_text)
    private var mRingDecor: RingDecorView = mRootView.findViewById<RingDecorView>(R.id.couple_ring)
    private var mCoupleAchieve: ImageView = mRootView.findViewById<ImageView>(R.id.couple_achieve_icon)
    private var mCoupleAchieveValue: TextView = mRootView.findViewById<TextView>(R.id.couple_achieve_value)

    /**
     * Invoked by onUserCoupleClick for tourists instead of opening the couple room. It may stay
     * null, and then the tap does nothing.
     */
    private var callback: LoginRegisterDialog.LoginRegisterListener? = null

    /**
     * Stays null on memorial pages, because it is only created when a profile request is started.
     */
    private var mHandler: SafeCoroutineDispatcher? = null
    fun setLoginRegisterListener(callback: LoginRegisterDialog.LoginRegisterListener?) {
        this.callback = callback
    }

    override fun destroy() {
        mHandler?.release()
    }

    /**
     * A missing couple object and a has_couple of false both hide the whole root view and skip all
     * binding, including the click handlers.
     */
    fun handleUserInfo(result: UserInfoResult?, isFromMemorial: Boolean) {
        if (result?.couple == null) {
            mRootView.visibility = View.GONE
            return
        }
        val couple = result.couple
        if (!couple.has_couple) {
            mRootView.visibility = View.GONE
            return
        }
        mRootView.visibility = View.VISIBLE

        setLightColor()
        mLeftHeadDecorView.setUserHeadImageUrl(result.image)
        mLeftText.text = result.name

        // Writes couple.pass_days into the date text together with a fixed string.
        LogStringUtils.setTextWithIntPrefix(mCoupleDate, "天", couple.pass_days)

        mRightHeadDecorView.setUserHeadImageUrl(couple.image)
        Utils.showHtmlTextView(mRightText, MessageUtils.getString(R.string.string_personal_info_couple_text, couple.name))

        // Listeners are replaced on every call, so they capture the latest couple and result.
        mRightHeadDecorView.setOnClickListenerWithProtector {
            onCoupleInfoClick(this, couple)
        }
        mRootView.setOnClickListenerWithProtector {
            onUserCoupleClick(this, result)
        }

        if (result.isSelf()) {
            mCoupleAlias.setText(R.string.couple_string_detail_self_angle)
        } else {
            mCoupleAlias.setText(R.string.string_personal_info_couple)
        }
        // Memorial pages skip the avatar frames and the remote ring and achievement fetch, which
        // leaves those views as they were.
        if (!isFromMemorial) {
            mLeftHeadDecorView.setHeadDecorate(result.avatar_box)
            mRightHeadDecorView.setHeadDecorate(couple.avatar_box)
            // The old dispatcher is released before a new one is made, so only one is held at a
            // time. The new one is the dispatcher that onCoupleProfileResult posts to.
            mHandler?.release()
            mHandler = SafeCoroutineDispatcher()
            ApiManager.getCoupleProfileConfig(couple.couple_info_id) { error: Exception?, data: Any? ->
                onCoupleProfileResult(this, data as CoupleProfileInfo?, error)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onCoupleProfileResult(view: PersonalInfoCoupleView, info: CoupleProfileInfo?, error: Exception?): Unit = with(view) {
            if (info != null) {
                // UI updates go through mHandler; if it is null, nothing is applied.
                mHandler?.post {
                    mRingDecor.setRingDecorate(info.propose_gift_type_view)
                    val achievement = info.achievement
                    if (achievement != null) {
                        // The value and icon are made visible only when lv is above 0. For an lv
                        // of 0 or a null achievement, their visibility is left unchanged.
                        if (achievement.lv > 0) {
                            mCoupleAchieveValue.visibility = View.VISIBLE
                            mCoupleAchieveValue.text = achievement.value.toString()
                            mCoupleAchieve.visibility = View.VISIBLE
                            PicassoUtils.loadSimple(mCoupleAchieve.context, achievement.url, mCoupleAchieve)
                        }
                    }
                }
            } else {
                // A null info is treated as a failure and its error message is toasted, even when
                // error itself is null.
                ToastToolKit.showSafe(error?.message)
            }
        }

        @JvmStatic
        fun onCoupleInfoClick(view: PersonalInfoCoupleView, couple: UserInfoResult.UserInfoResultCouple) {
            PersonalInfoActivity.Launch(view.mRootView.context, couple.couple_user_id)
        }

        @JvmStatic
        fun onUserCoupleClick(view: PersonalInfoCoupleView, result: UserInfoResult) {
            // Comparing with true means a null from isTourist counts as not a tourist.
            val isTourist = GlobalUserState.getGlobalState().isTourist()
            if (isTourist == true) {
                view.callback?.onConfirm()
            } else {
                CoupleServiceHelper.startCoupleRoom(view.mRootView.context, result.id, result.couple.couple_user_id, result.couple.couple_info_id, "个人Profile")
            }
        }
    }

    private fun setLightColor() {
        if (GlobalUserState.getGlobalState().getProfileLight()) {
            mCoupleAlias.setTextColor(ContextCompat.getColor(mRootView.context, R.color.color_000000))
            mBg.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
        }
    }
}
