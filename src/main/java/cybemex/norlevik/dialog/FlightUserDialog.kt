/*
 * Shows a player's profile card inside a game room: avatar, name, sex icon, location, win rate and
 * games played, plus a row of action buttons. Construction reads whether the current user is the
 * room master and whether the shown user is the current user, builds and sizes the window, wires
 * click handlers, and then starts an asynchronous fetch of the user's info. A successful fetch is
 * stored in mResult and passed to initData, which fills the views and picks the button layout. The
 * caller supplies the kick and watch actions through the two add…Listener methods, and every
 * action dismisses the dialog.
 */
package cybemex.norlevik.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.AvatarBox
import cybemex.norlevik.bean.FlightUserInfo
import cybemex.norlevik.manager.FlightApiManager
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.project.UserMonitor
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoSimplification
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.HeadDecorView
import unnamed.CommonHelper
import unnamed.LogStringUtils

/**
 * position is forwarded unchanged to the gift screen, and isUpSeat only affects which buttons
 * updateButtonStatus shows.
 */
class FlightUserDialog(private val mContext: Context, private val mUserId: String?, private var position: Int, private var isUpSeat: Boolean) : SafeDialog(mContext, R.style.DarkDialogAllowDismiss) {

    companion object {
        /**
         * Computed once when the class loads: 40dp is each button's height, 20dp the outer side
         * margin and 10dp the gap between buttons.
         */
        private val DIP_40 = ScreenUtils.dip2px(40F)
        private val DIP_20 = ScreenUtils.dip2px(20F)

        private val DIP_10 = ScreenUtils.dip2px(10F)
    }


    private var mAddFriend: Button? = null

    private var mButtonContainer: ConstraintLayout? = null

    private var mKickClick: KickClickListener? = null

    private var mKickOut: ImageView? = null

    private var mRate: TextView? = null

    /**
     * Stays null until the fetch succeeds; the avatar and gift handlers check it, so before then a
     * tap only dismisses.
     */
    private var mResult: FlightUserInfo? = null

    private var mSendGift: Button? = null

    private var mTotal: TextView? = null

    private var mUserHead: HeadDecorView? = null

    private var mUserLocation: TextView? = null

    private var mUserName: TextView? = null

    private var mUserSex: ImageView? = null

    private var mWatch: Button? = null

    private var mWatchClick: WatchedClickListener? = null

    /**
     * Both flags are set once in init and are not refreshed, so a role change while the dialog is
     * open is not reflected in the buttons.
     */
    private var isMaster: Boolean = false
    private var isSelf: Boolean = false

    /**
     * The order matters: the two flags must be set before initRequest because updateButtonStatus
     * reads them. initView must run before initListener, because listeners attach through safe
     * calls and would be skipped silently on views not yet found.
     */
    init {
        this.isMaster = NorleVikDataSourceManager.getInstance().selfIsMaster()
        this.isSelf = UserMonitor.isCurrentUser(mUserId)
        initView()
        initWindow()
        initListener()
        initRequest()
    }


    /**
     * A null result changes nothing. Otherwise the avatar URL is set before its decoration, and
     * is_friend and hig_fc go to the button layout and the stats respectively.
     */
    private fun initData(result: FlightUserInfo?) {
        result?.let {
            mUserHead?.setUserHeadImageUrl(it.image)

            mUserHead?.setHeadDecorate(it.avatar_box)
            mUserName?.text = it.name
            updateSex(it.sex)
            updateLocation(it.location_v2)
            updateButtonStatus(it.is_friend)
            updateGameInfo(it.hig_fc)
        }
    }

    private fun initListener() {
        mUserHead?.setOnClickListenerWithProtector {
            mResult?.let {
                // Builds a reduced profile for the personal-info screen; only the box type is
                // copied into a new AvatarBox, not the whole avatar_box object.
                val user = UserInfoSimplification().apply {
                    id = it.id
                    name = it.name
                    uid = it.uid
                    is_friend = it.is_friend
                    sex = it.sex
                    image = it.image
                    avatar_box = AvatarBox().apply {
                        avatar_box_type = it.avatar_box.avatar_box_type
                    }
                }

                PersonalInfoActivity.LaunchWithUserInfo(mContext, user)
            }
            // Dismisses even when mResult is still null and nothing was launched.
            dismiss()
        }

        mKickOut?.setOnClickListenerWithProtector {
            mKickClick?.onKick()
            dismiss()
        }

        mSendGift?.setOnClickListenerWithProtector {
            mResult?.let {
                // Passes the "hig_ludo" source tag, the shown user's name, sex and image, and the
                // constructor's position.
                ExhibitionsActivity.startFromGame(
                    "hig_ludo",
                    mContext,
                    mUserId,
                    it.name,
                    it.sex,
                    it.image,
                    position
                )
            }
            dismiss()
        }

        mAddFriend?.setOnClickListenerWithProtector {
            // Sends the friend request and reports it, reading the room id from the room config at
            // click time rather than when the dialog was built.
            ApiManager.addFriend(null, null, null, mUserId, true)
            ReportUtils.friendRequestSend("飞行棋房", NorleVikDataSourceManager.getInstance().roomConfig.room_info.room_id, "飞行棋房", mUserId)
            dismiss()
        }
        mWatch?.setOnClickListenerWithProtector {
            mWatchClick?.onWatch()
            dismiss()
        }
    }

    private fun initRequest() {
        // A null or empty id closes the dialog before any request, leaving every view at its
        // layout default.
        if (TextUtils.isEmpty(mUserId)) {
            dismiss()
            return
        }
        FlightApiManager.getUserInfo(mUserId) { errorMsg, result ->
            runSafely {
                // On error only a toast is shown and mResult stays null, so the avatar and gift
                // buttons just dismiss.
                if (errorMsg == null) {
                    mResult = result
                    initData(result)
                } else {
                    ToastToolKit.showSafe(errorMsg.message)
                }
            }
        }
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), com.norlevik.R.layout.dialog_flight_user, null, true, true)
        // Consumes the back key to dismiss and returns false for every other key so it propagates.
        // The lambda's view parameter shadows the outer view.
        view.setOnKeyListener { view, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        setContentView(view)
        // These lookups must come after setContentView, because the dialog's findViewById searches
        // its content view.
        mKickOut = findViewById(com.norlevik.R.id.kick_out)
        mUserHead = findViewById(com.norlevik.R.id.user_head)
        mUserName = findViewById(com.norlevik.R.id.user_name)
        mUserSex = findViewById(com.norlevik.R.id.user_sex)
        mUserLocation = findViewById(com.norlevik.R.id.user_location)
        mTotal = findViewById(com.norlevik.R.id.total)
        mRate = findViewById(com.norlevik.R.id.rate)
        mButtonContainer = findViewById(com.norlevik.R.id.button_container)
        mSendGift = findViewById(com.norlevik.R.id.send_gift)
        mAddFriend = findViewById(com.norlevik.R.id.add_friend)
        mWatch = findViewById(com.norlevik.R.id.watch)


    }

    private fun initWindow() {
        // With the screen 1440px wide and 360dp equal to 720px, 1440−720=720 exceeds 360, so the
        // width is 720. With 360dp equal to 1080px, 360 does not exceed 360, so the dialog takes
        // the full width. Requires the window to exist, since it is dereferenced with !!.
        val width = ScreenUtils.dip2px(360F)
        val attributes = window!!.attributes
        // Use the fixed width only if it leaves more than a quarter of the screen free
        if ((ScreenUtils.screenWidth - width) > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            attributes.width = width
        } else {
            attributes.width = ScreenUtils.screenWidth
        }
        window!!.attributes = attributes
    }

    override fun release() {
    }

    /**
     * Only called for a viewer other than the shown user; when viewing yourself the kick icon
     * keeps its layout visibility.
     */
    private fun showKickOutStatus(flag: Boolean) {
        mKickOut?.visibility = if (flag) View.VISIBLE else View.GONE
    }


    /**
     * Target id 0 is ConstraintSet.PARENT_ID, so the gift button is pinned to the container with
     * 20dp on both sides. Width 0 means match-constraints, which makes it stretch between them.
     */
    private fun showOneButton() {
        mSendGift?.visibility = View.VISIBLE
        mAddFriend?.visibility = View.GONE
        mWatch?.visibility = View.GONE
        // The set starts empty, so only the visible button gets constraints here; the hidden ones
        // are removed from layout by View.GONE.
        val set = ConstraintSet()
        val sendGiftId = mSendGift?.id ?: 0
        set.connect(sendGiftId, ConstraintSet.START, 0, ConstraintSet.START, DIP_20)
        set.connect(sendGiftId, ConstraintSet.END, 0, ConstraintSet.END, DIP_20)
        set.connect(sendGiftId, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        set.constrainWidth(sendGiftId, 0)
        set.constrainHeight(sendGiftId, DIP_40)
        set.applyTo(mButtonContainer)
    }

    /**
     * Gift and add-friend are linked end-to-start and start-to-end, so with zero widths they share
     * the top row with a 10dp gap. Watch sits on a second row 10dp below the gift button and spans
     * the full width.
     */
    private fun showThreeButton() {
        mSendGift?.visibility = View.VISIBLE
        mAddFriend?.visibility = View.VISIBLE
        mWatch?.visibility = View.VISIBLE
        val set = ConstraintSet()
        val sendGiftId = mSendGift?.id ?: 0
        set.connect(sendGiftId, ConstraintSet.START, 0, ConstraintSet.START, DIP_20)
        set.connect(sendGiftId, ConstraintSet.END, mAddFriend?.id ?: 0, ConstraintSet.START)
        set.connect(sendGiftId, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        set.constrainWidth(sendGiftId, 0)
        set.constrainHeight(sendGiftId, DIP_40)
        set.getConstraint(sendGiftId)

        val addFriendId = mAddFriend?.id ?: 0
        set.connect(addFriendId, ConstraintSet.START, sendGiftId, ConstraintSet.END, DIP_10)
        set.connect(addFriendId, ConstraintSet.END, 0, ConstraintSet.END, DIP_20)
        set.connect(addFriendId, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        set.constrainWidth(addFriendId, 0)
        set.constrainHeight(addFriendId, DIP_40)
        set.getConstraint(addFriendId)

        val watchId = mWatch?.id ?: 0
        set.connect(watchId, ConstraintSet.START, 0, ConstraintSet.START, DIP_20)
        set.connect(watchId, ConstraintSet.END, 0, ConstraintSet.END, DIP_20)
        set.connect(watchId, ConstraintSet.TOP, sendGiftId, ConstraintSet.BOTTOM, DIP_10)
        set.constrainWidth(watchId, 0)
        set.constrainHeight(watchId, DIP_40)
        set.applyTo(mButtonContainer)
    }

    /**
     * Same top row as the three-button layout, without the watch row.
     */
    private fun showTwoButtonByFriend() {
        mSendGift?.visibility = View.VISIBLE
        mAddFriend?.visibility = View.VISIBLE
        mWatch?.visibility = View.GONE
        val set = ConstraintSet()
        val sendGiftId = mSendGift?.id ?: 0
        set.connect(sendGiftId, ConstraintSet.START, 0, ConstraintSet.START, DIP_20)
        set.connect(sendGiftId, ConstraintSet.END, mAddFriend?.id ?: 0, ConstraintSet.START)
        set.connect(sendGiftId, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        set.constrainWidth(sendGiftId, 0)
        set.constrainHeight(sendGiftId, DIP_40)
        set.getConstraint(sendGiftId)

        val addFriendId = mAddFriend?.id ?: 0
        set.connect(addFriendId, ConstraintSet.START, sendGiftId, ConstraintSet.END, DIP_10)
        set.connect(addFriendId, ConstraintSet.END, 0, ConstraintSet.END, DIP_20)
        set.connect(addFriendId, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        set.constrainWidth(addFriendId, 0)
        set.constrainHeight(addFriendId, DIP_40)
        set.getConstraint(addFriendId)
        set.applyTo(mButtonContainer)
    }

    /**
     * Gift and watch share one row. When viewing yourself, the watch label is swapped for a
     * self-specific string before layout.
     */
    private fun showTwoButtonByWatch() {
        mSendGift?.visibility = View.VISIBLE
        mAddFriend?.visibility = View.GONE
        mWatch?.visibility = View.VISIBLE
        if (isSelf) {
            mWatch?.text = MessageUtils.getString(com.norlevik.R.string.flight_self_watch)
        }
        val set = ConstraintSet()
        val sendGiftId = mSendGift?.id ?: 0
        set.connect(sendGiftId, ConstraintSet.START, 0, ConstraintSet.START, DIP_20)
        set.connect(sendGiftId, ConstraintSet.END, mWatch?.id ?: 0, ConstraintSet.START)
        set.connect(sendGiftId, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        set.constrainWidth(sendGiftId, 0)
        set.constrainHeight(sendGiftId, DIP_40)
        set.getConstraint(sendGiftId)

        val watchId = mWatch?.id ?: 0
        set.connect(watchId, ConstraintSet.START, sendGiftId, ConstraintSet.END, DIP_10)
        set.connect(watchId, ConstraintSet.END, 0, ConstraintSet.END, DIP_20)
        set.connect(watchId, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        set.constrainWidth(watchId, 0)
        set.constrainHeight(watchId, DIP_40)
        set.getConstraint(watchId)
        set.applyTo(mButtonContainer)
    }

    /**
     * Decision table: for the current user, a seated view gives gift+watch and otherwise gift
     * only. The master gets kick plus: seated friend → gift+watch, seated non-friend → all three,
     * unseated friend → gift, unseated non-friend → gift+friend. Anyone else gets gift, or
     * gift+friend for a non-friend, with kick hidden. Example: the master viewing a seated
     * non-friend sees three buttons and the kick icon.
     */
    private fun updateButtonStatus(is_friend: Boolean) {
        if (isSelf) {
            if (isUpSeat) {
                showTwoButtonByWatch()
                return
            }
            showOneButton()
            return
        }
        if (isMaster) {
            if (isUpSeat) {
                if (is_friend) {
                    showTwoButtonByWatch()
                } else {
                    showThreeButton()
                }
            } else {
                if (is_friend) {
                    showOneButton()
                } else {
                    showTwoButtonByFriend()
                }
            }
            showKickOutStatus(true)
        } else {
            if (is_friend) {
                showOneButton()
            } else {
                showTwoButtonByFriend()
            }
            showKickOutStatus(false)
        }
    }

    private fun updateGameInfo(flightGameInfo: FlightUserInfo.FlightGameInfo?) {
        // Each stat is written only when it is above zero, so a zero or negative value leaves
        // whatever text the layout set.
        flightGameInfo?.let {
            if (it.win_ratio > 0) {
                mRate?.apply {
                    LogStringUtils.setTextWithIntPrefix(this, "%", it.win_ratio)
                }
            }

            if (it.played_count > 0) {
                mTotal?.text = it.played_count.toString()
            }
        }
    }

    private fun updateLocation(locationInfo: FlightUserInfo.LocationInfo?) {
        // The location is shown only when the object exists and its s text is non-empty; otherwise
        // the view is removed from layout.
        if (locationInfo != null && !TextUtils.isEmpty(locationInfo.s)) {
            mUserLocation?.visibility = View.VISIBLE
            mUserLocation?.text = locationInfo.s
        } else {
            mUserLocation?.visibility = View.GONE
        }
    }

    private fun updateSex(sex: Int) {
        // Made visible first so only the -1 branch hides it. A value of 1 shows the male icon, and
        // any other value, including 0, shows the female icon.
        mUserSex?.visibility = View.VISIBLE
        when (sex) {
            -1 -> {
                mUserSex?.visibility = View.GONE
            }
            1 -> {
                mUserSex?.setImageResource(com.norlevik.R.drawable.ic_flight_male)
            }
            else -> {
                mUserSex?.setImageResource(com.norlevik.R.drawable.ic_flight_female)
            }
        }
    }

    /**
     * The kick and watch handlers read these fields at click time, so they can be set after
     * construction. Passing null makes the button just dismiss.
     */
    fun addKickClickListener(kickClick: KickClickListener?) {
        this.mKickClick = kickClick
    }

    fun addWatchClickListener(watchClick: WatchedClickListener?) {
        this.mWatchClick = watchClick
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface KickClickListener {
        fun onKick()
    }

    fun interface WatchedClickListener {
        fun onWatch()
    }
}
