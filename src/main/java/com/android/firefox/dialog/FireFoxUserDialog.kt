/*
 * Shows a profile card for one user. It first shows the name and image passed to the constructor,
 * then requests the user's full info by id. When the reply arrives it fills in sex, location,
 * friend status and game statistics. The reply is kept in mResult, which the gift and profile
 * actions read, so before a reply or after an error those actions use defaults or only close the
 * dialog. The init order matters: views are looked up before listeners are attached and before the
 * request whose callback writes to them, and every button action ends by dismissing the dialog.
 */
package com.android.firefox.dialog

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.R
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankConfigManager
import com.android.firefox.model.FireFoxUserInfo
import com.android.firefox.view.FireFoxRankIconView
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import de.hdodenhof.circleimageview.CircleImageView
import cybemex.project.UserMonitor
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoSimplification
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.NameDecorView
import cybemex.thirdparty.leancloud.chatkit.utils.UserData
import unnamed.CommonHelper
import unnamed.LogStringUtils

/**
 * The position value -2 selects a different gift launch path. kickOut allows the kick-out button
 * to show.
 */
class FireFoxUserDialog(
    private val mContext: Context,
    private val mUserId: String?,
    private val mName: String?,
    private val mImage: String?,
    private val position: Int,
    private val kickOut: Boolean,
    private val roomId: String?

) :
    SafeDialog(mContext, R.style.DarkerDialogAllowDismiss) {


    private var mClose: Button? = null
    private var mUserHead: CircleImageView? = null
    private var mUserName: TextView? = null
    private var mUserNameDecor: NameDecorView? = null
    private var mUserSex: ImageView? = null
    private var mUserLocation: TextView? = null
    private var mTotal: TextView? = null
    private var mRate: TextView? = null
    private var mSendGift: Button? = null
    private var mAddFriend: Button? = null
    private var mKickOut: Button? = null
    private var mRankIcon: FireFoxRankIconView? = null
    private var mRateText: TextView? = null

    /**
     * Stays null until a successful reply arrives. openPersonalInfo and sendGiftClick read it.
     */
    private var mResult: FireFoxUserInfo? = null

    init {
        initView()
        initWindow()
        initListener()
        initRequest()
    }

    private fun initData(result: FireFoxUserInfo?) {
        // A reply without an error but with a null result leaves the name and image that were
        // passed in.
        if (result == null) {
            return
        }
        // Loads the reply's image only when the caller passed none, so an image that was passed in
        // is never replaced.
        if (TextUtils.isEmpty(mImage)) {
            PicassoUtils.loadSizedWithPlaceholder(context, result.image, mUserHead, 150, 150, R.mipmap.default_head)
        }
        mUserName?.text = result.name
        mUserNameDecor?.setNameDecorate(result.pendant_effect?.decor_type)
        updateSex(result.sex)
        updateLocation(result.location_v2)
        // Hides the add-friend button for existing friends and on the current user's own card.
        updateButtonStatus(result.is_friend || UserMonitor.isCurrentUser(mUserId))
        updateGameInfo(result.rocket_game_info)
    }

    private fun initListener() {
        mClose?.setOnClickListenerWithProtector {
            dismiss()
        }
        mUserHead?.setOnClickListenerWithProtector {
            openPersonalInfo()
        }
        mSendGift?.setOnClickListenerWithProtector {
            sendGiftClick()
        }
        mAddFriend?.setOnClickListenerWithProtector {
            addFriendClick()
        }
    }

    private fun initRequest() {
        // With no user id there is nothing to request, so the dialog closes itself during
        // construction.
        if (TextUtils.isEmpty(mUserId)) {
            dismiss()
            return
        }
        // The reply goes to handleUserInfoResult, which stores it and fills in the views.
        FireFoxApiManager.getUserInfo(mUserId) { e, result ->
            runSafely { handleUserInfoResult(result, e) }
        }
    }

    private fun initView() {
        val inflater = LayoutInflater.from(mContext)
        val view = CommonHelper.inflateView(inflater, com.android.firefox.R.layout.dialog_firefox_user, null, true, true)
        view.setOnKeyListener { v, keyCode, event -> onKeyDismiss(this, v, keyCode, event) }
        setContentView(view)
        mClose = findViewById(com.android.firefox.R.id.close)
        mUserHead = findViewById(com.android.firefox.R.id.user_head)
        mUserName = findViewById(com.android.firefox.R.id.user_name)
        mUserNameDecor = findViewById(com.android.firefox.R.id.name_decor)
        mUserSex = findViewById(com.android.firefox.R.id.user_sex)
        mUserLocation = findViewById(com.android.firefox.R.id.user_location)
        mTotal = findViewById(com.android.firefox.R.id.total)
        mRate = findViewById(com.android.firefox.R.id.rate)
        mRateText = findViewById(com.android.firefox.R.id.rate_text)
        mSendGift = findViewById(com.android.firefox.R.id.send_gift)
        mAddFriend = findViewById(com.android.firefox.R.id.add_friend)
        mKickOut = findViewById(com.android.firefox.R.id.kick_out)
        mRankIcon = findViewById(com.android.firefox.R.id.rank_icon)
        // The rank view gets the whole inflated layout, not only itself.
        mRankIcon?.initView(view)

        // These values come from the caller and stay on screen until the request returns.
        mUserName?.text = mName
        PicassoUtils.loadSizedWithPlaceholder(context, mImage, mUserHead, 150, 150, R.mipmap.default_head)
        // The kick-out button keeps its layout visibility unless kicking is allowed and the card
        // is not the current user's.
        if (kickOut && !UserMonitor.isCurrentUser(mUserId)) {
            mKickOut?.visibility = View.VISIBLE
            mKickOut?.setOnClickListener { onViewClick(this, it) }
        }
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dip2px(360f)

        val window = this.window!!
        val params = window.attributes
        val displayWidth = ScreenUtils.screenWidth
        // Use the fixed width only when the screen leaves more than a quarter of its width free
        if (displayWidth - dialogWidth > (0.25f * displayWidth).toInt()) {
            // Example: at density 3, 360 dp is 1080 px. On a 1440 px screen the 360 px left over
            // is not more than 360, so the dialog takes the full 1440.
            params.width = dialogWidth
        } else {
            params.width = displayWidth
        }
        this.window!!.attributes = params
    }

    override fun release() {

    }


    private fun updateButtonStatus(isFriend: Boolean) {
        if (isFriend) {
            mAddFriend?.visibility = View.GONE
        } else {
            mAddFriend?.visibility = View.VISIBLE
        }
    }

    private fun updateGameInfo(info: FireFoxUserInfo.FireFoxGameInfo?) {
        if (info != null) {
            val played = info.played_count
            // If the played count is zero or less, the total keeps the text the layout gives it.
            if (played > 0) {
                mTotal?.text = played.toString()
            }

            val rankConfigInfo = FireFoxRankConfigManager.INSTANCE.fireFoxRankConfigInfo
            // A null config counts as false, so the win-rate views are shown instead of the rank
            // icon.
            if (rankConfigInfo?.matchFlag == true) {
                mRate?.visibility = View.GONE
                mRateText?.visibility = View.GONE
                mRankIcon?.visibility = View.VISIBLE
                mRankIcon?.updateRankInfo(
                    info.matchInfo,
                    true,
                    8f,
                    ContextCompat.getColor(context, com.android.firefox.R.color.color_97d4ff)
                )
            } else {
                mRate?.visibility = View.VISIBLE
                mRateText?.visibility = View.VISIBLE
                mRankIcon?.visibility = View.GONE

                val rate = info.win_ratio
                // A ratio of zero or less leaves the rate text unchanged; a higher one is shown
                // with a "%" added by LogStringUtils.
                if (rate > 0) {
                    mRate?.let { LogStringUtils.setTextWithIntPrefix(it, "%", rate) }
                }
            }
        }
    }

    private fun updateLocation(info: FireFoxUserInfo.LocationInfo?) {
        // An empty location string hides the view, the same as a missing location.
        if (info != null && !TextUtils.isEmpty(info.s)) {
            mUserLocation?.visibility = View.VISIBLE
            mUserLocation?.text = info.s
        } else {
            mUserLocation?.visibility = View.GONE
        }
    }

    private fun updateSex(sex: Int) {
        // Visible by default, so only -1 hides it. The value 1 shows ic_flight_male, and any other
        // value shows ic_flight_female.
        mUserSex?.visibility = View.VISIBLE
        when (sex) {
            -1 -> {
                mUserSex?.visibility = View.GONE
            }
            1 -> {
                mUserSex?.setImageResource(com.android.firefox.R.drawable.ic_flight_male)
            }
            else -> {
                mUserSex?.setImageResource(com.android.firefox.R.drawable.ic_flight_female)
            }
        }
    }

    fun showToast(type: Int, msg: String?) {
        ToastToolKit.showSafe(msg)
    }

    private fun openPersonalInfo() {
        try {
            val info = UserInfoSimplification()
            info.id = mUserId
            info.name = mResult?.name
            // If mResult is null, sex becomes 0, is_friend becomes false and the other fields stay
            // null. The id always comes from the constructor.
            info.sex = mResult?.sex ?: 0
            info.image = mResult?.image
            info.is_friend = mResult != null && mResult!!.is_friend
            info.pendant_effect = mResult?.pendant_effect
            PersonalInfoActivity.LaunchWithUserInfo(mContext, info)
            dismiss()
        } catch (e: Exception) {
            dismiss()
        }
    }

    private fun sendGiftClick() {
        // Before a successful reply mResult is null, so a click only dismisses the dialog.
        mResult?.let {
            // Any position other than -2 goes through startFromGame with that position. -2 builds
            // the intent by hand, with the target user's data and a FROM_MAIN_PAGE source.
            if (position != -2) {
                ExhibitionsActivity.startFromGame(
                    "hig_rocket",
                    mContext,
                    mUserId,
                    it.name,
                    it.sex,
                    it.image,
                    position
                )
            } else {
                val intent = Intent(mContext, ExhibitionsActivity::class.java)
                intent.putExtra("TO_USER_DATA", UserData.create(it.sex, mUserId, it.name, it.image))
                intent.putExtra("FROM_TYPE", "FROM_MAIN_PAGE")
                mContext.startActivity(intent)
            }
        }

        dismiss()
    }

    private fun addFriendClick() {
        // Sends the friend request and dismisses right away, without waiting for its result.
        ApiManager.addFriend(null, null, null, mUserId, true)
        // The report carries one of two fixed labels, chosen by whether roomId is empty. The room
        // id goes in only when it is non-empty.
        if (TextUtils.isEmpty(roomId)) {
            ReportUtils.friendRequestSend("火箭狐大厅", "", "", mUserId)
        } else {
            ReportUtils.friendRequestSend("火箭狐房间", roomId, "", mUserId)
        }
        dismiss()
    }

    fun handleUserInfoResult(result: FireFoxUserInfo?, e: Exception?) {
        // On an error mResult keeps its previous value, and only the exception message is shown.
        if (e == null) {
            mResult = result
            initData(result)

        } else {
            ToastToolKit.showSafe(e.message)
        }
    }

    companion object {
        // The kick-out button's handler, under the name that the shared click listener calls it.
        @JvmStatic
        fun onViewClick(dialog: FireFoxUserDialog, v: View?) {
            // The kick-out result comes back through showToast, which shows only the message. The
            // dialog is dismissed at once, without waiting for that result.
            RoomSocketEngineHelper.kickOut(dialog.mUserId, null) { type, msg -> dialog.showToast(type, msg) }
            dialog.dismiss()
        }

        // The back key's handler, under the name that the shared key listeners call it.
        @JvmStatic
        fun onKeyDismiss(dialog: FireFoxUserDialog, v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Consumes only the back key, which also dismisses the dialog. Other keys return
            // false.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }
    }
}
