/*
 * Drives the information panel of a voice room. On construction it looks up child views of the
 * given content view, fills them from the room config and data-source singletons, and subscribes
 * to the room-master, popularity and like live data and to the socket message handler. Later
 * changes arrive through these observers, which route through static companion helpers back into
 * private update methods that toggle master-only entries, reformat counters or reload the
 * left-screen background. Callers push notice text, owner info, top contributors, the online count
 * and activity notices through public methods. destroy() unregisters the handler and the three
 * live-data observers that the constructor registered.
 */
package cybemex.project.voice.component

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.mirezo.TextToolKit
import com.mirezo.action.Destroyable

import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.notice.ActivityNoticeActivity
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.notice.weight.ActivityNoticeView
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew
import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity
import cybemex.project.voice.activity.VoiceRoomRankActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoicePopularBean
import cybemex.project.voice.utils.PositionHelper

class VoiceRoomInfoView(private val mContext: Context?, private val contentView: View) : Destroyable {

    /**
     * Last text given to updateNotice. showMasterStatus reads it to choose between the real notice
     * and a role-dependent empty tip, so it stays null (and the tip shows) until updateNotice is
     * called.
     */
    private var noticeText: String? = null
    private var mHead: HeadDecorView? = null
    private var mRoomOwner: VipNameView? = null
    private var mRoomId: TextView? = null
    private var mNotice: TextView? = null
    private var mLeftScreenBgIv: ImageView? = null
    /**
     * Url last loaded into the left-screen image, used to skip reloading an unchanged type-3 url.
     * It is reset to "" whenever a built-in image is shown, so the next url load is not skipped.
     */
    private var backgroundUrl:String = ""

    private val tvRoomPopularity: TextView = contentView.findViewById(R.id.tv_voice_room_info_popularity)
    private val tvRoomLike: TextView = contentView.findViewById(R.id.tv_voice_room_info_like)
    private val tvRoomOnline: TextView = contentView.findViewById(R.id.tv_voice_room_info_online)

    private val mActivityNoticeTv:AppCompatTextView = contentView.findViewById(R.id.activity_notice_tv)
    private val mLoadMoreTv:AppCompatTextView = contentView.findViewById(R.id.load_more_tv)
    private val mActivityNoticeView:ActivityNoticeView = contentView.findViewById(R.id.activity_notice_view)


    /**
     * These lateinit views are assigned in initView. initListener, updateContribute and
     * showMasterStatus read them, so they must run only after initView.
     */
    private lateinit var userHead1: ImageView
    private lateinit var userHead2: ImageView
    private lateinit var userHead3: ImageView
    private lateinit var userHeads: Array<ImageView>

    private lateinit var blackListView: View
    private lateinit var adminListView: View

    /**
     * The lambdas pass this to the static companion helpers, which call back into the private
     * update methods.
     */
    private val mRoomPopularObserver = Observer<Long> { onPopularChanged(this, it) }
    private val mRoomLikeObserver = Observer<VoiceEvent.LikeConfig> { onLikeConfigChanged(this, it) }

    // 消息模块 START
    private val mObserver = object : AbstractSocketMessageHandler() {

        // A restore message carries its background under ktv_background, which goes through the
        // same initBackGround rules.
        override fun handleRestoreRoom(bean: VoiceMessageBean) {
            updateRestoreMidScreenBg(bean)
        }

        // A config update rechecks whether the mic-permission entry may show, then reapplies the
        // background from the new payload.
        override fun handleUpdateConfig(bean: VoiceMessageBean) {
            updateRoomRightFunction()
            updateLeftScreenBg(bean)

        }
    }

    /**
     * This is declared before the init block, so it is already set when initListener registers it,
     * because Kotlin runs property initializers and init blocks in text order.
     */
    private val mRoomMasterObserver = Observer<EnterRoomResult.EnterRoomUserItem> { onRoomMasterChanged(this, it) }

    /**
     * setContext comes first, and initView must come before the other two calls, because they use
     * the views that initView assigns.
     */
    init {
        mActivityNoticeView.setContext(mContext)
        initView()
        initLeftScreenBg()
        initListener()
    }

    // 消息模块 END

    fun initActivityNoticeView(data : ActivityNoticeBean.DataBean?){
        // A null bean or an empty docs list hides the notice view and shows the no-activity text.
        // Otherwise only the first doc is shown, and its flag is true for a deed owner or an
        // admin. The click listener is set again on every call.
        if(data != null){
            if(data.docs.size == 0){
                mActivityNoticeView.visibility = View.GONE

                mLoadMoreTv.text = mLoadMoreTv.context.getString(R.string.no_activity)

            }else{
                mActivityNoticeView.visibility = View.VISIBLE

                mLoadMoreTv.text = mLoadMoreTv.context.getString(R.string.str_lobby_look_more)

                mActivityNoticeView.initData(data.docs.get(0),VoiceRoomConfig.isDeedOwner()||VoiceRoomDataSourceManager.getInstance().selfIsAdmin())
            }
        }else{
            mActivityNoticeView.visibility = View.GONE

            mLoadMoreTv.text = mLoadMoreTv.context.getString(R.string.no_activity)
        }

        mActivityNoticeTv.setOnClickListener { openActivityNotice() }
    }

    private fun updateMasterFunction(item: EnterRoomResult.EnterRoomUserItem?) {
        // Master means the logged-in global user id equals the item's id. A null item counts as
        // not master.
        var newMaster = false
        if (item != null) {
            newMaster = TextUtils.equals(GlobalUserState.getGlobalState().userId, item.id)
        }
        showMasterStatus(newMaster)
    }


    // 初始化部分
    private fun initListener() {
        contentView.findViewById<TextView>(R.id.voice_room_info_top_layout).setOnClickListener { onRankClick(this, it) }
        mHead?.setOnClickListener { onOwnerHeadClick(this, it) }
        blackListView.setOnClickListener { onBlackListClick(this, it) }
        adminListView.setOnClickListener { onMicPermissionClick(this, it) }

        // These registrations are paired one-to-one with the removals in destroy, using the same
        // observer instances.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomMasterLiveData, mRoomMasterObserver)
        VoiceServerMessageHandler.getInstance().registerUIHandler(mObserver)

        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomPopular,mRoomPopularObserver)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomLike,mRoomLikeObserver)
    }

    private fun initView() {
        mHead = contentView.findViewById(R.id.head_image)
        mRoomOwner = contentView.findViewById(R.id.tv_voice_room_owner)
        mRoomId = contentView.findViewById(R.id.tv_voice_room_id)
        // The room id from config fills a format string from resources, once at construction.
        mRoomId?.text = String.format(contentView.context.getString(R.string.str_voice_room_info_ID), VoiceRoomConfig.getRoomId())
        mNotice = contentView.findViewById(R.id.tv_system_notice)
        mNotice?.movementMethod = ScrollingMovementMethod.getInstance()
        mNotice?.setOnTouchListener(ScrollingTextViewTouchListener())
        userHead1 = contentView.findViewById(R.id.civ_user_head_1)
        userHead2 = contentView.findViewById(R.id.civ_user_head_2)
        userHead3 = contentView.findViewById(R.id.civ_user_head_3)
        mLeftScreenBgIv = contentView.findViewById(R.id.left_screen_iv)
        // New params sized to the full screen width and height replace whatever params the layout
        // gave this view.
        mLeftScreenBgIv?.layoutParams = ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        userHeads = arrayOf(userHead1, userHead2, userHead3)
        blackListView = contentView.findViewById(R.id.voice_room_info_black_list_layout)

        adminListView = contentView.findViewById(R.id.voice_room_info_manager_list_layout)

        // init content
        showMasterStatus(VoiceRoomDataSourceManager.getInstance().selfIsMaster())
        updateRoomRightFunction()
        updateRoomPopular(VoiceRoomDataSourceManager.getInstance().roomPopular.value)
        updateRoomLike(VoiceRoomDataSourceManager.getInstance().roomLike.value?.likeCount)
    }

    private fun initLeftScreenBg(){
        val roomBackGround = VoiceRoomConfig.getRoomBackGround()
        this.initBackGround(roomBackGround)
    }

    /**
     * The cases are checked in order. Dating mode wins and shows a drawable whatever the config
     * says. A null config hides the view. For bg_type 3, the view shows the left url or a default
     * mipmap. Every other type hides the view. For example, two type-3 calls with the same url
     * load it only once.
     */
    private fun initBackGround(roomBackGround: EnterRoomResult.RoomConfigRoomInfoBackGround?){
        if(VoiceRoomConfig.getDating()){
            mLeftScreenBgIv?.visibility = View.VISIBLE
            if (mLeftScreenBgIv != null) {
                // Clearing the field makes a later type-3 url reload rather than be skipped as
                // unchanged.
                backgroundUrl = ""
                ImageLoader.loadTopCornerBg750(mLeftScreenBgIv?.context,R.drawable.ic_voic_dating_bg,mLeftScreenBgIv)
            }
            return
        }
        if(roomBackGround == null){
            mLeftScreenBgIv?.visibility = View.GONE
            return
        }


        // type 3 carries its own left-screen image url
        if(3 == roomBackGround.bg_type){
            mLeftScreenBgIv?.visibility = View.VISIBLE
            // This local shadows the field, so the field is reached as this.backgroundUrl. A null
            // left url becomes "" and falls into the default-image branch.
            val backgroundUrl = roomBackGround.left.url ?: ""

            if(TextUtils.isEmpty(backgroundUrl)){
                this.backgroundUrl = ""
                mLeftScreenBgIv?.setImageResource(R.mipmap.ic_bg_voice)
            }else{
                // The image is loaded only when the url differs from the one last loaded.
                if(mLeftScreenBgIv != null && !TextUtils.equals(this.backgroundUrl,backgroundUrl)){
                    this.backgroundUrl = backgroundUrl
                    ImageLoader.loadTopCornerBgSized(mLeftScreenBgIv?.context,backgroundUrl,mLeftScreenBgIv,R.mipmap.ic_bg_voice)
                }
            }
        }else{
            mLeftScreenBgIv?.visibility = View.GONE
        }
    }

    fun initRoomTotalOnline(online:Long?){
        // A null count shows "--".
        tvRoomOnline.text = online?.toString() ?: "--"
    }

    fun updateContribute(datas: List<VoicePopularBean>) {
        hideAllUserHead()
        // The upper bound is 2 for more than three items, else size - 1. For 5 items, heads 0 to 2
        // show the first three. For 2 items, heads 0 and 1 show. An empty list gives the empty
        // range 0..-1, so all heads stay hidden.
        for (index in 0..if (datas.size > 3) 2 else datas.size - 1) {
            userHeads[index].visibility = View.VISIBLE
            val itemImage = datas[index].image
            // A null or blank image url falls back to the default head.
            if (itemImage != null && !itemImage.isBlank()) {
                PicassoUtils.loadPlaceholderCallback(contentView.context, itemImage, userHeads[index], R.mipmap.default_head, null)
            } else {
                userHeads[index].setImageResource(R.mipmap.default_head)
            }
        }
    }

    // 公告部分
    fun updateNotice(notice: String) {
        // The text is stored before display so a later role change in showMasterStatus can reuse
        // it. An empty notice shows a tip chosen by whether self is master.
        noticeText = notice
        mNotice?.text = if (TextUtils.isEmpty(notice)) contentView?.context?.getString(if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) R.string.str_voice_notice_empty_master_tip else R.string.str_voice_notice_empty_common_tip) else noticeText
    }

    // 房主基本信息部分
    fun updateRoomInfo(result: UserInfoResult?) {
        // A null result resets the owner to the "no" string in white, with the default head and no
        // decoration.
        if (result == null) {
            mRoomOwner?.text = MessageUtils.getString(R.string.str_no)
            mRoomOwner?.setTextColor(Color.WHITE)
            mHead?.setImageResource(R.mipmap.default_head)
            mHead?.clearHeadDecorate()
            return
        }

        mRoomOwner?.text = result.name
        mRoomOwner?.handleVipInfo(result.vipInfo)
        mRoomOwner?.setNameEffect(result.name_effect)
        mHead?.setHeadDecorate(result.avatar_box)
        if (mHead != null) {
            // An IllegalStateException from the loader is logged and the default head is set
            // instead.
            try {
                PicassoUtils.loadWithLoaderPlaceholder(mHead?.realHeadImage, result.image, R.mipmap.default_head)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                mHead?.realHeadImage?.setImageResource(R.mipmap.default_head)
            }
        }
    }

    /**
     * The blacklist entry shows only for the master. The notice line is refreshed too, because its
     * empty-state tip depends on the role.
     */
    private fun showMasterStatus(newMaster: Boolean) {
        if (newMaster) {
            blackListView.visibility = View.VISIBLE
        } else {
            blackListView.visibility = View.GONE
        }
        mNotice?.text = if (TextUtils.isEmpty(noticeText)) contentView?.context?.getString(if (newMaster) R.string.str_voice_notice_empty_master_tip else R.string.str_voice_notice_empty_common_tip) else noticeText
    }

    // 左上显示信息有变化的地方集合
    private fun updateLeftScreenBg(bean: VoiceMessageBean?) {
        if (bean != null) {
            // The payload's string form is parsed as JSON into ServerActionUpdateConfig, and
            // config.room_info.background is read from it.
            val result = GsonParser.getGson().fromJson<ServerActionUpdateConfig>(bean.payload.toString(), ServerActionUpdateConfig::class.java)
            val jsonBackGround = result.config.room_info.background
            this.initBackGround(jsonBackGround)
        }
    }

    private fun updateRestoreMidScreenBg(bean: VoiceMessageBean?) {
        if (bean != null) {
            // The payload is parsed as RestoreResult, and its nested ktv_background goes through
            // the same background rules.
            val result = GsonParser.getGson().fromJson<RestoreResult>(bean.payload.toString(), RestoreResult::class.java)
            val ktvBackGround = result.room_info.config.room_info.ktv_background
            this.initBackGround(ktvBackGround)
        }
    }

    private fun hideAllUserHead() {
        for (view in userHeads) {
            view.visibility = View.GONE
        }
    }

    private fun updateRoomRightFunction() {
        // The mic-permission entry shows only when the room right allows changing upseat
        // permission and self is master. This is rechecked on each config update.
        if (VoiceRoomConfig.getRight().canChangeUpseatPermission() && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            adminListView.visibility = View.VISIBLE
        } else {
            adminListView.visibility = View.GONE
        }
    }

    private fun openActivityNotice(){
        // The first flag is true for a deed owner who is master, a trust user or an admin. The
        // second is true for a deed owner or an admin, the same flag given to the notice view in
        // initActivityNoticeView.
        ActivityNoticeActivity.start(mActivityNoticeTv.context,VoiceRoomConfig.getRoomId()
                ,(VoiceRoomConfig.isDeedOwner()&&VoiceRoomDataSourceManager.getInstance().selfIsMaster())||VoiceRoomDataSourceManager.getInstance().isTrustUser()||VoiceRoomDataSourceManager.getInstance().selfIsAdmin()
                , VoiceRoomConfig.isDeedOwner()||VoiceRoomDataSourceManager.getInstance().selfIsAdmin())
    }


    private fun updateRoomPopular(popular:Long?){
        // A null count is formatted as 0.
        tvRoomPopularity.text = TextToolKit.formatCountShort(popular ?: 0)
    }

    private fun updateRoomLike(like:Long?){
        tvRoomLike.text =  TextToolKit.formatCountShort(like ?: 0)
    }

    override fun destroy() {
        // The background view is reset to the default image before the notice view is destroyed
        // and every handler and observer added in initListener is removed.
        mLeftScreenBgIv?.setImageResource(R.mipmap.ic_bg_voice)
        mActivityNoticeView.destroy()
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mObserver)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().roomMasterLiveData, mRoomMasterObserver)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().roomPopular,mRoomPopularObserver)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().roomLike,mRoomLikeObserver)
    }

    companion object{
        @JvmStatic
        fun onMicPermissionClick(view: VoiceRoomInfoView,v:View){
            // Clicking checks PositionHelper.isMaster separately from the selfIsMaster check that
            // controls visibility. A non-master gets a toast instead of the screen.
            if(PositionHelper.isMaster()){
                VoiceRoomMicPermissionActivity.launch(view.contentView.context)
            }else {
                ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
            }
        }

        @JvmStatic
        fun onRankClick(view: VoiceRoomInfoView,v:View){
            // Clicking the top layout always opens the rank screen, whatever the role.
            VoiceRoomRankActivity.launch(view.contentView.context)
        }

        @JvmStatic
        fun onPopularChanged(view: VoiceRoomInfoView,popular:Long?){
            // This is called by the popularity observer, and a null value reaches
            // updateRoomPopular as it is.
            view.updateRoomPopular(popular)
        }

        @JvmStatic
        fun onBlackListClick(view: VoiceRoomInfoView, v: View) {
            // The same master check as the mic-permission click applies, with the same toast for
            // others.
            if (PositionHelper.isMaster()) {
                VoiceRoomBlackListActivityNew.launch(view.contentView.context)
            } else {
                ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
            }
        }

        @JvmStatic
        fun onLikeConfigChanged(view: VoiceRoomInfoView,config:VoiceEvent.LikeConfig){
            view.updateRoomLike(config.likeCount)
        }

        @JvmStatic
        fun onOwnerHeadClick(view: VoiceRoomInfoView,v:View){
            // The owner id comes from the data-source live data. A null or empty id makes the
            // click do nothing.
            val ownerId = VoiceRoomDataSourceManager.getInstance().roomOwnerId.value
            if (!TextUtils.isEmpty(ownerId)) {
                PersonalInfoActivity.Launch(view.mHead?.context!!, ownerId)
            }
        }

        @JvmStatic
        fun onRoomMasterChanged(view: VoiceRoomInfoView,it:EnterRoomResult.EnterRoomUserItem?){
            // A null item is passed on as it is, and updateMasterFunction treats it as not master.
            view.updateMasterFunction(it)
        }
    }

}
