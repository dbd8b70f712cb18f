/*
 * Drives the title bar of an FM room screen. The init block looks up every child view in
 * contentView, wires click handlers that open dialogs, screens and sharing, and subscribes to the
 * room context's LiveData so that the title, room level, owner-only buttons, connection dot,
 * online count and popularity stay current. Two requests, the pendant list and the room
 * decoration, hand their results back through mFMRoomContext.post before they touch views or room
 * state. The title's maximum width is recalculated whenever a header button's visibility changes.
 * Callers construct the view, may call pressBack, and must call destroy.
 */
package cybemex.project.fmroom.ui

import com.mirezo.action.ApiResult
import com.mirezo.action.Action
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant
import com.mirezo.ClickProtector
import com.mirezo.action.Destroyable
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.ScaleInTransformer

import cybemex.project.findActivity
import cybemex.project.common.effect.room.RoomDecorationBean
import cybemex.project.common.effect.room.RoomPendantBean
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.RoundNavigationView
import cybemex.project.common.web.WebViewActivity
import cybemex.project.dialog.media.AudioTypeChangeDialog
import cybemex.project.fmroom.FMOnLineActivity
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.fmroom.dialog.FMBottomSettingDialog
import cybemex.project.fmroom.dialog.FMNoticeDialog
import cybemex.project.notice.dialog.ActivityNoticeDialogFragment
import cybemex.project.store.StoreUtils
import cybemex.project.voice.activity.HalfScreenWebActivity
import cybemex.project.voice.adapter.HangCoverAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceRankDialog
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.utils.VoiceRoomDecorate
import cybemex.share.CommonShareUtils

import unnamed.MultiModeAction

/**
 * All setup happens in the constructor, so contentView must already hold every referenced id when
 * the object is built. A null contentView leaves every view field null, and each later ?. call
 * then does nothing.
 */
class FMTitleView(private var contentView: View?, @JvmField val mFMRoomContext: IFMRoomContext) : Destroyable {

    private val TAG = "FMTitleView"

    private var ivBack: View? = null
    private var ivWifi: ImageView? = null
    private var mRoomLevelIv: AppCompatImageView? = null
    private var tvTitle: TextView? = null
    private var ivSetting: ImageView? = null
    private var ivShare: ImageView? = null
    private var ivMedia: ImageView? = null
    private var ivNotice: ImageView? = null
    private var ivRoomRank: ImageView? = null
    private var tvFMNumber: TextView? = null
    private var tvOnlineNumberContainer: View? = null
    private var tvOnlineNumber: TextView? = null
    private var tvPopularity: TextView? = null

    private var coverClose: ImageView? = null
    /**
     * A banner of pendant items that setRoomPendand fills once the pendant request succeeds.
     */
    private var coverPager: Banner<RoomPendantBean.RoomItem, HangCoverAdapter>? = null
    private var coverRnv: RoundNavigationView? = null
    /**
     * The page selected most recently in coverPager. openHalfScreenPendant passes it on when a
     * pendant is tapped.
     */
    private var coverPosition: Int = 0

    /**
     * Kotlin's nullable toString turns a missing LiveData value into the literal text "null".
     * updateTitle later overwrites it only with a non-empty title.
     */
    private var title: String = mFMRoomContext.getSeatLiveData().value.toString()

    private var password = mFMRoomContext.getRoomPassword().value.toString()

    private var mSettingDialog: FMBottomSettingDialog? = null

    /**
     * These pixel widths are set in init before bindData and setMaxWidthTitle read them: 104dp of
     * fixed margins and 39dp for each visible header button.
     */
    var marginsWidth: Int
    var buttonWidth: Int
    var screenWidth: Int

    /**
     * Registered in initListener and removed in destroy. After a reconnect it asks for the
     * decoration again unless getRoomDataLiveData holds exactly true, so a null or false value
     * both trigger the request.
     */
    private val emptyFMRoomObserver = object : EmptyFMRoomObserver() {

        override fun onRoomReconnectSuccess() {
            super.onRoomReconnectSuccess()
            if (mFMRoomContext.getRoomDataLiveData()?.value != true) {
                roomDecoration()
            }
        }

    }

    /**
     * The order matters here. Views are found first and the widths computed next, because the
     * listeners, bindData and setMaxWidthTitle all read those fields.
     */
    init {

        ivBack = contentView?.findViewById(R.id.iv_back)
        ivWifi = contentView?.findViewById(R.id.online_point)
        mRoomLevelIv = contentView?.findViewById(R.id.room_level_iv)
        tvTitle = contentView?.findViewById(R.id.tv_title)
        ivSetting = contentView?.findViewById(R.id.iv_setting)
        ivShare = contentView?.findViewById(R.id.iv_share)
        ivMedia = contentView?.findViewById(R.id.iv_media)
        ivNotice = contentView?.findViewById(R.id.iv_notice)
        ivRoomRank = contentView?.findViewById(R.id.iv_room_rank)
        tvFMNumber = contentView?.findViewById(R.id.tv_room_id)
        tvOnlineNumberContainer = contentView?.findViewById(R.id.title_bg)
        tvOnlineNumber = contentView?.findViewById(R.id.tv_online_number)
        tvPopularity = contentView?.findViewById(R.id.room_popularity)
        coverClose = contentView?.findViewById(R.id.cover_close)
        coverPager = contentView?.findViewById(R.id.cover_pager)
        coverRnv = contentView?.findViewById(R.id.cover_rnv)

        marginsWidth = ScreenUtils.dip2px(104f)
        buttonWidth = ScreenUtils.dip2px(39f)
        screenWidth = ScreenUtils.screenWidth

        ivSetting?.setOnClickListenerWithProtector {
            showSettingDialog()
        }
        ivShare?.setOnClickListenerWithProtector {
            shareRoom()
        }

        // 房间排行榜
        ivRoomRank?.setOnClickListenerWithProtector {
            // 跳转排行榜单
            this@FMTitleView.contentView?.context?.let { editContext ->
                VoiceRankDialog(editContext).show()
            }
        }

        // High mode means one of two things. Either no audio type has been stored yet (0) and the
        // room's sound type is 1, or a type has been stored and it is type two. For example,
        // stored 0 with sound type 1 gives true, while stored 1 gives false.
        val audioChangeListener = object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                val isHighMode = ((StoreUtils.getAudioType() == 0 && mFMRoomContext.getSoundType() == 1) ||
                        (StoreUtils.getAudioType() != 0 && StoreUtils.isAudioTypeTwo()))
                this@FMTitleView.contentView?.context?.let { context ->
                    AudioTypeChangeDialog(context, isHighMode, MultiModeAction(isHighMode, this@FMTitleView) as Action<Boolean>).show()
                }
            }
        }
        // The intercept belongs to this one protector object, so only the media button is filtered
        // by it.
        audioChangeListener.addIntercept(ClickProtector.ClickTimeIntercept(3000))
        ivMedia?.setOnClickListener(audioChangeListener)

        // 活动公告
        ivNotice?.setOnClickListener { launchNoticeDialog() }

        bindData()
        initListener()
        setMaxWidthTitle()
    }

    /**
     * Everything here sits in a single try block. An exception logs the error and skips every step
     * after the failing one.
     */
    private fun bindData() {
        try {
            // The room id is written once and is not observed.
            tvFMNumber?.text = mFMRoomContext.getRoomId()
            with(mFMRoomContext) {
                observeLiveData(this.getSeatLiveData(), Observer { this@FMTitleView.updateTitle(it) })
                observeLiveData(this.getUserLiveData(), Observer { this@FMTitleView.updateRoomLevel(it) })
                observeLiveData(this.getRoomOwnerLiveData(), Observer { this@FMTitleView.updateButtonsForUser(it) })
                observeLiveData(this.getRoomStatusLiveData(), Observer { this@FMTitleView.updateWifiIcon(it) })
                // The packet value itself is ignored; any change simply reruns the media-button
                // logic.
                observeLiveData(this.getPacketLiveData(), Observer { this@FMTitleView.refreshMediaType() })
                observeLiveData(this.getRoomStateLiveData(), Observer { this@FMTitleView.updateOnlineNumber(it as Int?) })
                observeLiveData(this.getRoomPopular(), Observer { this@FMTitleView.updatePopularity(it as Long?) })
            }

            // 房间挂件
            roomPendantConfig()

            //房间装饰
            if (GlobalUserState.getGlobalState() != null && !TextUtils.isEmpty(GlobalUserState.getGlobalState().getRoom_decor_using())) {
                // When the global state already names a decoration in use, auto-rejoin is switched
                // on directly. Otherwise it comes from the decoration request's is_open flag.
                mFMRoomContext.setAutoRejoin(true)
            } else {
                roomDecoration()
            }
            refreshMediaType()

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error occur when bindData, error is " + e.message)
        }
    }

    private fun initListener() {
        mRoomLevelIv?.setOnClickListener { onRoomGradeClick() }
        tvOnlineNumberContainer?.setOnClickListener { onOnlineMemberClick() }
        mFMRoomContext.addFMObserver(emptyFMRoomObserver)
    }

    /**
     * Each call replaces the earlier back listener, and tapping back does nothing until this has
     * been called.
     */
    fun pressBack(func: () -> Unit) {
        ivBack?.setOnClickListener { func() }
    }

    /**
     * A new dialog is created on each tap. It is kept in mSettingDialog so that destroy can
     * dismiss it.
     */
    private fun showSettingDialog() {
        this.ivSetting?.context?.let {
            mSettingDialog = FMBottomSettingDialog(it, mFMRoomContext)
            mSettingDialog?.show()
        }
    }

    /**
     * Sharing always goes to the system share sheet. A screenshot of the activity's content view
     * is captured first only when a share content config exists. The bitmap is stored under
     * "fm_content_view" only when the capture returns one.
     */
    private fun shareRoom() {
        val shareData = ShareBridgeData("share_from_fm")
        shareData.userName = GlobalUserState.getGlobalState().userName
        shareData.roomId = mFMRoomContext.getRoomId()
        shareData.password = mFMRoomContext.getRoomPassword().value

        PublicShareManager.getFMRoomShareContent()?.let {
            val activity = findActivity(contentView?.context)
            CommonShareUtils.captureView(activity?.findViewById<View>(android.R.id.content), it.jump_screen, true, 0, 0)?.let { bitmap ->
                TransportHelper.putTransportable("fm_content_view", bitmap)
            }
        }
        SharePoolManager.getProvider("werewolf").shareToSystem(contentView?.context, shareData)
    }

    /**
     * A null or empty title is ignored, so the last shown title remains.
     */
    fun updateTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            this.tvTitle?.text = title
            this.title = title ?: ""
        }
    }

    fun updatePopularity(popularity: Long?) {
        if (popularity != null) {
            this.tvPopularity?.text = "$popularity"
        }
    }

    fun updateOnlineNumber(number: Int?) {
        if (number != null) {
            tvOnlineNumber?.text = MessageUtils.getString(R.string.str_on_line, number)
        }
    }

    /**
     * The user counts as the owner when the user's id equals getRoomCode. The owner gets the
     * settings button and everyone else gets share. A null user compares a null id, which matches
     * only when the room code is also null. The title width is then recalculated for the new
     * button set.
     */
    fun updateButtonsForUser(userItem: EnterRoomResult.EnterRoomUserItem?) {
        if (TextUtils.equals(userItem?.id, mFMRoomContext.getRoomCode())) {
            ivSetting?.visibility = View.VISIBLE
            ivShare?.visibility = View.GONE
        } else {
            ivSetting?.visibility = View.GONE
            ivShare?.visibility = View.VISIBLE
        }
        setMaxWidthTitle()
    }

    /**
     * A song LiveData value of 1 opens the activity notice fragment; any other value, null
     * included, opens FMNoticeDialog. The fragment's first flag is true when the room is locked
     * and the user is master, or the user is admin. The second flag is true when the room is
     * locked or the user is admin. For example, an admin gets true for both flags.
     */
    private fun launchNoticeDialog() {
        val songListFromPlugin: Int? = mFMRoomContext.getSongLiveData().value as Int?
        if (songListFromPlugin == 1) {
            val activityNoticeDialogFragment = ActivityNoticeDialogFragment.newInstance(((mFMRoomContext.isRoomLocked() && mFMRoomContext.selfIsRoomMaster()) || mFMRoomContext.selfIsAdmin()), (mFMRoomContext.isRoomLocked() || mFMRoomContext.selfIsAdmin()))
            // The cast requires the host context to be an FMRoomActivity.
            activityNoticeDialogFragment.show((this@FMTitleView.contentView?.context as FMRoomActivity).supportFragmentManager, "activity_notice")
        } else {
            this@FMTitleView.contentView?.context?.let { FMNoticeDialog(it, mFMRoomContext.selfIsRoomMaster(), mFMRoomContext.getRoomId()).show() }
        }
    }

    /**
     * 房间挂件
     */
    private fun roomPendantConfig() {
        // The request uses the "fm" tag. A failed request is dropped silently, and a successful
        // one is applied on the room context's posted callback.
        ApiManager.getRoomLinkList({ e, bean ->
            if (e == null) {
                mFMRoomContext.post { setRoomPendand(bean as RoomPendantBean?) }
            }
        }, "fm")
    }

    private fun setMaxWidthTitle() {
        // The cast requires the title's parent to be a ConstraintLayout.
        val params = tvTitle?.layoutParams as ConstraintLayout.LayoutParams
        params.matchConstraintMaxWidth = ScreenUtils.dip2px(100f)
        var w = 0
        if (ivSetting?.visibility == View.VISIBLE) w += buttonWidth
        if (ivNotice?.visibility == View.VISIBLE) w += buttonWidth
        if (ivMedia?.visibility == View.VISIBLE) w += buttonWidth
        if (ivRoomRank?.visibility == View.VISIBLE) w += buttonWidth
        if (ivShare?.visibility == View.VISIBLE) w += buttonWidth
        // The earlier 100dp value is always overwritten here. For example, with a 1080px screen at
        // 3x density the margins are 312px and each button is 117px. With three buttons visible
        // the limit becomes 1080 − 312 − 351 = 417px.
        params.matchConstraintMaxWidth = screenWidth - marginsWidth - w
        tvTitle?.layoutParams = params
    }

    /**
     * The media button is shown only in an engine room of type 1 whose manager is null or reports myIsGme.
     * In every other case it is hidden, and the title width is recomputed only when its visibility
     * actually changes.
     */
    fun refreshMediaType() {
        // Only a seat count of 1 can show the media button. Inside that branch, a null company
        // manager also qualifies.
        if (mFMRoomContext.getFmSeatCount() == 1) {
            val manager = mFMRoomContext.getFmCompanyManager()
            if (manager == null || manager.myIsGme) {
                //多媒体通道第一次切换到高清模式
                if (StoreUtils.getAudioType() == 0) {
                    if (mFMRoomContext.getSoundType() == 1) {
                        ivMedia?.setImageResource(R.drawable.ic_set_media)
                        StoreUtils.setAudioType(2)
                    } else {
                        ivMedia?.setImageResource(R.drawable.ic_set_call)
                        StoreUtils.setAudioType(1)
                    }
                } else {
                    if (StoreUtils.isAudioTypeTwo()) {
                        ivMedia?.setImageResource(R.drawable.ic_set_media)
                    } else {
                        ivMedia?.setImageResource(R.drawable.ic_set_call)
                    }
                }
                if (ivMedia?.visibility == View.GONE) {
                    ivMedia?.visibility = View.VISIBLE
                    setMaxWidthTitle()
                }
                // Returning here skips the hiding code below.
                return
            }
        }
        if (ivMedia?.visibility == View.VISIBLE) {
            ivMedia?.visibility = View.GONE
            setMaxWidthTitle()
        }
    }

    /**
     * A null level is treated as 0. When no icon is found (0 or less), the previous image stays.
     */
    fun updateRoomLevel(roomLevel: Int?) {
        var roomLevelIcon = VoiceRoomDecorate.getRoomLevelIcon(roomLevel ?: 0)
        if (roomLevelIcon > 0) {
            mRoomLevelIv?.setImageResource(roomLevelIcon)
        }
    }

    /**
     * 房间装饰
     */
    private fun roomDecoration() {
        // Errors and null results are ignored. Success is applied through a post, like the pendant
        // request.
        ApiManager.switchRoomDecor(ApiResult<RoomDecorationBean> { e, bean ->
            if (e == null && bean != null) {
                mFMRoomContext.post { applyRoomDecoration(bean) }
            }
        })
    }

    fun applyRoomDecoration(data: RoomDecorationBean) {
        // is_open becomes the auto-rejoin setting.
        mFMRoomContext.setAutoRejoin(data.is_open)
    }

    /**
     * Data must not be null because of the !! operator. An empty or null arr leaves every pendant
     * view untouched. Otherwise the data is also stored in VoiceRoomConfig.
     */
    private fun setRoomPendand(data: RoomPendantBean?) {
        if (!data!!.arr.isNullOrEmpty()) {
            VoiceRoomConfig.setRoomPendand(data)
            coverClose?.visibility = View.VISIBLE
            coverPager?.visibility = View.VISIBLE
            coverRnv?.visibility = View.VISIBLE
            contentView?.context?.let { activity ->
                val mRoomPendantAdapter = HangCoverAdapter(activity, data.arr)
                coverPager?.setStartPosition(1)
                coverPager?.setAdapter(mRoomPendantAdapter)
                // The indicator gets one dot per pendant item.
                coverRnv?.setSmalItemCount(data.arr.size)
                coverPager?.setBannerGalleryEffect(0, 0, 0)
                //添加画廊效果
                coverPager?.addPageTransformer(ScaleInTransformer())
                coverPager?.addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        coverRnv?.setCurrentItem(position)
                        coverPosition = position
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                // Both listener arguments are ignored. The opened page is coverPosition, which is
                // updated only by onPageSelected.
                mRoomPendantAdapter.setOnBannerListener { _, _ ->
                    mFMRoomContext.post { openHalfScreenPendant() }
                }

                // While isRoomOpen is true the pager and indicator start hidden, and the close
                // button shows the open icon.
                if (mFMRoomContext.isRoomOpen()) {
                    coverPager?.visibility = View.GONE
                    coverRnv?.visibility = View.GONE
                    coverClose?.setImageResource(R.drawable.ic_pendant_open)
                } else {
                    coverPager?.visibility = View.VISIBLE
                    coverRnv?.visibility = View.VISIBLE
                    coverClose?.setImageResource(R.drawable.ic_pendant_close)
                }
                coverClose?.setOnClickListener { togglePendant() }
            }
        }
    }


    //切换房间头饰
    fun togglePendant() {
        // The visible state flips, and setRoomLocked receives true when the pager is hidden and
        // false when it is shown.
        if (mFMRoomContext.isRoomOpen()) {
            coverPager?.visibility = View.VISIBLE
            coverRnv?.visibility = View.VISIBLE
            coverClose?.setImageResource(R.drawable.ic_pendant_close)
            mFMRoomContext.setRoomLocked(false)
        } else {
            coverPager?.visibility = View.GONE
            coverRnv?.visibility = View.GONE
            coverClose?.setImageResource(R.drawable.ic_pendant_open)
            mFMRoomContext.setRoomLocked(true)
        }
    }

    /**
     * True shows the solid dot. False shows the red dot unless the room is silenced, in which case
     * the previous icon remains. Null is ignored.
     */
    fun updateWifiIcon(event: Boolean?) {
        if (event != null) {
            if (event) {
                ivWifi?.setImageResource(R.drawable.bg_circle_solid)
            } else {
                if (!mFMRoomContext.isSilence()) {
                    ivWifi?.setImageResource(R.drawable.bg_circle_red)
                }
            }
        }
    }

    fun onOnlineMemberClick() {
        val bean = VoiceToOnlineBridgeBean()
        // Opens the online list without forcing the user up a seat, using position 100 and the
        // member title.
        bean.isForceUpseat = false
        bean.newPosition = 100
        bean.roomTitle = MessageUtils.getString(R.string.room_member)
        contentView?.context?.let { FMOnLineActivity.start(it, bean) }
    }


    fun onRoomGradeClick() {
        // The room id is appended to the query string as is.
        val url = Constant.getRequestUrl() + "/room_grade_instruction?room_id=" + mFMRoomContext.getRoomId()
        WebViewActivity.startWithTransparentTitle(contentView?.context, url)
    }

    fun openHalfScreenPendant() {
        contentView?.context?.let { HalfScreenWebActivity.launch(it, coverPosition) }
    }

    /**
     * The banner is torn down and the observer removed before the references are cleared, so later
     * reconnects no longer call roomDecoration. Posted callbacks that run after this find null
     * views, and their ?. calls do nothing.
     */
    override fun destroy() {
        if (mSettingDialog != null) {
            if (mSettingDialog?.isShowing == true) {
                mSettingDialog?.dismiss()
            }
            mSettingDialog = null
        }
        coverPager?.removeAllViews()
        coverPager?.destroy()
        mFMRoomContext.removeFMObserver(emptyFMRoomObserver)
        contentView = null
        ivBack = null
        tvOnlineNumberContainer = null
        tvTitle = null
        mRoomLevelIv = null
        tvFMNumber = null
        ivWifi = null
        tvOnlineNumber = null
        ivSetting = null
        ivShare = null
        ivMedia = null
        ivNotice = null
        ivRoomRank = null
        coverRnv = null
        tvPopularity = null
        coverPager = null
        coverClose = null
    }

    /**
     * These are static entry points for Java callers. applyRoomPendant forwards to the private
     * setRoomPendand, so data must not be null. onViewClick runs the action and ignores the view.
     */
    companion object {
        /** Shows the room pendant banner, as the unnamed TaskRunner kind 2 delivers it. */
        @JvmStatic
        fun applyRoomPendant(view: FMTitleView, data: RoomPendantBean?) {
            view.setRoomPendand(data)
        }

        /** A click that only runs the given action (the back button's). */
        @JvmStatic
        fun onViewClick(action: () -> Unit, view: View?) {
            action()
        }
    }
}
