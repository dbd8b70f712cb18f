/*
 * Shows the info panel of an FM room: the owner's name and avatar, the room ID, the like,
 * popularity and online counts, the title, the system notice, the top three contributors, the
 * activity notice and an optional left-screen background. onViewCreated binds the views and paints
 * the background from the value held now. It then starts five network loads, observes four
 * LiveData sources and registers an EmptyFMRoomObserver on mFmRoomContext, which onDestroyView
 * removes again. Network results come back through post and go through companion handlers that
 * take the fragment as an argument. onResume repeats the loads.
 */
package cybemex.project.fmroom

import android.graphics.Color
import android.os.Bundle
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
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.mirezo.TextToolKit
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.notice.ActivityNoticeActivity
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.notice.weight.ActivityNoticeView
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.model.RoomDataBean
import cybemex.project.voice.model.RoomNotice
import cybemex.project.voice.model.VoicePopularBean
import cybemex.project.voice.model.VoiceRoomPopularityBean
import unnamed.CommonHelper
import unnamed.LogStringUtils

class FMRoomInfoFragment : FMRoomBaseFragment() {

    /**
     * The same view that updateMasterView shows or hides; its click opens the black list.
     */
    private var blackViewLayout: View? = null
    private var mVoiceRoomIdTv: TextView? = null
    private var mHeadImage: HeadDecorView? = null
    private var mVoiceRoomOwner: VipNameView? = null
    private var mLikeNumberTv: AppCompatTextView? = null
    private var mPopularNumberTv: AppCompatTextView? = null
    private var mOnLineNumberTv: AppCompatTextView? = null
    private var mTitleTv: TextView? = null
    private var mSystemNoticeTv: TextView? = null
    /**
     * Created and registered at the end of onViewCreated and removed in onDestroyView, so its
     * callbacks never update views of a destroyed layout.
     */
    private var roomRightObserver: EmptyFMRoomObserver? = null
    /**
     * Sized to the full screen in initView, and shown only for background type 3.
     */
    private var mLeftScreenIv: ImageView? = null
    private var mActivityNoticeTv: AppCompatTextView? = null
    private var mLoadMoreTv: AppCompatTextView? = null
    private var mActivityNoticeView: ActivityNoticeView? = null

    private var userHead1: ImageView? = null
    private var userHead2: ImageView? = null
    private var userHead3: ImageView? = null

    /**
     * The three contributor avatar slots in rank order, assigned in onViewCreated. Calling
     * updateContribute before that throws UninitializedPropertyAccessException.
     */
    private lateinit var userHeads: Array<ImageView>


    /**
     * Resets every slot first, so a shorter ranking leaves no avatars from an earlier result.
     */
    private fun hideAllUserHead() {
        userHeads.forEach {
            it.visibility = View.GONE
        }
    }


    /**
     * A null bean or empty docs hides the notice view and shows the no-activity label. Otherwise
     * only docs[0] is shown, with its flag true when the room is locked or self is admin. The
     * click listener is set again on each call and replaces the earlier one.
     */
    private fun initActivityNoticeView(dataBean: ActivityNoticeBean.DataBean?) {
        if (dataBean == null || dataBean.docs.isEmpty()) {
            mActivityNoticeView?.visibility = View.GONE
            mLoadMoreTv?.let { tv ->
                tv.text = tv.context?.getString(R.string.no_activity)
            }
        } else {
            mActivityNoticeView?.visibility = View.VISIBLE
            mLoadMoreTv?.let { tv ->
                tv.text = tv.context?.getString(R.string.str_lobby_look_more)
            }
            mActivityNoticeView?.initData(dataBean.docs[0], mFmRoomContext?.isRoomLocked() == true || mFmRoomContext?.selfIsAdmin() == true)
        }

        // The first flag is true for (locked and master) or admin; the second is locked or admin.
        // Example: an unlocked room where self is master but not admin passes false, false. A
        // missing context gives an empty room id.
        mActivityNoticeTv?.setOnClickListener { v ->
            ActivityNoticeActivity.start(v.context, mFmRoomContext?.getRoomId() ?: "", ((mFmRoomContext?.isRoomLocked() == true && mFmRoomContext?.selfIsRoomMaster() == true) || mFmRoomContext?.selfIsAdmin() == true), mFmRoomContext?.isRoomLocked() == true || mFmRoomContext?.selfIsAdmin() == true)
        }
    }

    /**
     * Only bg_type 3 shows the left image. An empty left url falls back to ico_fm_bg, and a set
     * url loads with that same image as placeholder. Any other type, or null data, hides it.
     */
    private fun initBackGround(data: EnterRoomResult.RoomConfigRoomInfoBackGround?) {
        data?.let { backGround ->
            // type 3: the background is split across the left and right screens
            if (backGround.bg_type == 3) {
                mLeftScreenIv?.visibility = View.VISIBLE
                if (TextUtils.isEmpty(backGround.left.url)) {
                    mLeftScreenIv?.setImageResource(R.mipmap.ico_fm_bg)
                } else {
                    mLeftScreenIv?.let {
                        ImageLoader.loadTopCornerBgSized(activity, backGround.left.url, it, R.mipmap.ico_fm_bg)
                    }
                }
            } else {
                mLeftScreenIv?.visibility = View.GONE
            }


        } ?: let {
            mLeftScreenIv?.visibility = View.GONE
        }

    }


    /**
     * Applies the background held now, so it appears before any later change reaches the observer
     * set up in onViewCreated.
     */
    private fun initLeftScreenBg() {
        initBackGround(mFmRoomContext?.getNoticeLiveData()?.value)
    }


    private fun initView(view: View) {
        mLeftScreenIv = view.findViewById<ImageView>(R.id.left_screen_iv)

        // Replaces the layout's own params, so the image takes the screen's width and height.
        mLeftScreenIv?.layoutParams = ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())

        mTitleTv = view.findViewById<TextView>(R.id.tv_title)
        mSystemNoticeTv = view.findViewById<TextView>(R.id.tv_system_notice)
        mVoiceRoomIdTv = view.findViewById<TextView>(R.id.tv_voice_room_id)
        mHeadImage = view.findViewById<HeadDecorView>(R.id.head_image)
        mVoiceRoomOwner = view.findViewById<VipNameView>(R.id.tv_voice_room_owner)
        mLikeNumberTv = view.findViewById<AppCompatTextView>(R.id.tv_voice_room_info_like)
        mPopularNumberTv = view.findViewById<AppCompatTextView>(R.id.tv_voice_room_info_popularity)
        mOnLineNumberTv = view.findViewById<AppCompatTextView>(R.id.tv_voice_room_info_online)
        mActivityNoticeTv = view.findViewById(R.id.activity_notice_tv)
        mLoadMoreTv = view.findViewById(R.id.load_more_tv)
        mActivityNoticeView = view.findViewById(R.id.activity_notice_view)

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_fm_info_pager
    }

    override fun destroy() {
    }

    /**
     * Removing the observer here matters because its callbacks capture fmRoomManagerLayout from
     * this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        blackViewLayout = null
        roomRightObserver?.let {
            mFmRoomContext?.removeFMObserver(it)
        }
        roomRightObserver = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.let {
            initView(it)

            initLeftScreenBg()

            // Loads start before userHeads is assigned below; their results are applied through
            // post.
            loadData()

            mActivityNoticeView?.setContext(activity)

            blackViewLayout = it.findViewById(R.id.voice_room_info_manager_list_layout)

            val fmRoomManagerLayout: View = it.findViewById(R.id.fm_room_info_manager_list_layout)

            // Visible only when the FM switch is on and self is room master. The observer below
            // repeats this test whenever rights change.
            fmRoomManagerLayout.visibility = if (mFmRoomContext?.getFmSwitch() == true && mFmRoomContext?.selfIsRoomMaster() == true) View.VISIBLE else View.GONE

            mSystemNoticeTv?.movementMethod = ScrollingMovementMethod.getInstance()

            // A missing room context shows 0.
            mLikeNumberTv?.let {
                it.text = TextToolKit.formatCountShort(mFmRoomContext?.getRoomLike() ?: 0)
            }

            userHead1 = it.findViewById(R.id.civ_user_head_1)
            userHead2 = it.findViewById(R.id.civ_user_head_2)
            userHead3 = it.findViewById(R.id.civ_user_head_3)

            // All three avatar views must exist in the layout, or these !! throw.
            userHeads = arrayOf(userHead1!!, userHead2!!, userHead3!!)


            mVoiceRoomIdTv?.let { tv ->
                tv.text = getString(R.string.str_voice_room_info_ID, mFmRoomContext?.getRoomId())
            }

            mHeadImage?.setOnClickListener {
                if (!TextUtils.isEmpty(mFmRoomContext?.getRoomOwnerId())) {
                    // The click only acts when an owner id is set.
                    PersonalInfoActivity.Launch(context!!, mFmRoomContext?.getRoomOwnerId())
                }
            }
            view.findViewById<View>(R.id.voice_room_info_top_layout).setOnClickListener {
                context?.let { ctx ->
                    CommonHelper.startActivityFor(ctx, FMRoomRankActivity::class.java)
                }
            }
            // only the room master may open the black list
            blackViewLayout?.setOnClickListener {
                // Non-masters get a toast instead of the black list.
                if (mFmRoomContext?.selfIsRoomMaster() == true) {
                    val ctx = context
                    TransportHelper.putTransportable("FMBlackActivity", 1)
                    if (ctx != null) {
                        CommonHelper.startActivityFor(ctx, FMBlackActivity::class.java)
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            fmRoomManagerLayout.setOnClickListener {
                val ctx = context
                if (ctx != null) {
                    CommonHelper.startActivityFor(ctx, FmMicPermissionActivity::class.java)
                }
            }

            // This LiveData carries the room background config, the same value initLeftScreenBg
            // reads.
            mFmRoomContext?.observeLiveData(mFmRoomContext?.getNoticeLiveData(), Observer { ground ->
                initBackGround(ground)
            })

            // A null title is ignored, so the previous title stays.
            mFmRoomContext?.observeLiveData(mFmRoomContext?.getSeatLiveData(), Observer { title ->
                if (title != null) {
                    mTitleTv?.text = title
                }
            })

            // The value must be a Long or null; null shows 0.
            mFmRoomContext?.observeLiveData(mFmRoomContext?.getRoomPopular(), Observer { popular ->
                mPopularNumberTv?.text = TextToolKit.formatCountShort(popular as Long? ?: 0L)
            })

            // The value itself is unused; any owner change refreshes the master view and reloads
            // the owner's info.
            mFmRoomContext?.observeLiveData(mFmRoomContext?.getRoomOwnerLiveData(), Observer { _ ->
                updateMasterView(view)
            })

            roomRightObserver = object : EmptyFMRoomObserver() {
                // Like events push a new count straight into the label without a reload.
                override fun onReceiveLike(likeConfig: VoiceEvent.LikeConfig) {
                    mLikeNumberTv?.let { tv ->
                        tv.text = TextToolKit.formatCountShort(likeConfig.likeCount)
                    }
                }

                override fun onRoomRightUpdate(right: EnterRoomResult.RoomRight?) {
                    fmRoomManagerLayout.visibility = if (mFmRoomContext?.getFmSwitch() == true && mFmRoomContext?.selfIsRoomMaster() == true) View.VISIBLE else View.GONE
                }

                override fun onRoomUpSeatRightUpdate(canUpSeat: Int, micConfig: Int) {
                    fmRoomManagerLayout.visibility = if (mFmRoomContext?.getFmSwitch() == true && mFmRoomContext?.selfIsRoomMaster() == true) View.VISIBLE else View.GONE

                }
            }
            // Registered only after all its views are bound.
            mFmRoomContext?.addFMObserver(roomRightObserver!!)
        }
    }


    /**
     * The five requests are independent and their results are applied separately, so their order
     * does not matter. onResume calls this again, which refreshes the panel on each return.
     */
    private fun loadData() {
        loadRoomOwnerInfo(mFmRoomContext?.getRoomOwnerId())
        loadNoticeData()
        loadContribute()
        loadTotalOnline()
        loadActivityList(mFmRoomContext?.getRoomId())
    }


    /**
     * An empty owner id shows the placeholder owner at once. The error is not checked, so a failed
     * request also ends in the placeholder when its result is null.
     */
    private fun loadRoomOwnerInfo(roomOwnerId: String?) {
        if (!TextUtils.isEmpty(roomOwnerId)) {
            ApiManager.getUserInfoWithStatus({ e, result ->
                post {
                    updateRoomInfo(result as UserInfoResult?)
                }
            }, "dialog", roomOwnerId, false)
        } else {
            updateRoomInfo(null)
        }
    }

    /**
     * On error nothing changes, so the notice keeps its current state.
     */
    private fun loadActivityList(roomId: String?) {
        ApiManager.getActivityList({ e, result ->
            if (e == null) {
                post {
                    initActivityNoticeView(result as ActivityNoticeBean.DataBean?)
                }
            }
        }, roomId)
    }

    /**
     * Null shows the "no" label in white, the default head and no decoration. Otherwise the name,
     * VIP style, name effect, avatar and avatar box come from the result.
     */
    private fun updateRoomInfo(result: UserInfoResult?) {
        if (result == null) {
            mVoiceRoomOwner?.text = MessageUtils.getString(R.string.str_no)
            mVoiceRoomOwner?.setTextColor(Color.WHITE)
            mHeadImage?.setImageResource(R.mipmap.default_head)
            mHeadImage?.clearHeadDecorate()
        } else {
            mVoiceRoomOwner?.text = result.name
            mVoiceRoomOwner?.handleVipInfo(result.vipInfo)
            mVoiceRoomOwner?.setNameEffect(result.name_effect)
            PicassoUtils.loadThumbnail(context, result.image, mHeadImage?.getRealHeadImage(), R.mipmap.default_head)
            mHeadImage?.setHeadDecorate(result.avatar_box)
        }
    }

    private fun loadNoticeData() {
        // Takes the room id from VoiceRoomConfig, while loadTotalOnline and loadActivityList take
        // it from mFmRoomContext.
        val roomId = VoiceRoomConfig.getRoomId()
        VoiceApiManager.getRoomNotice({ e, result ->
            post { handleRoomUpdateResult(e, result as String?, this) }
        }, roomId)
    }

    private fun loadContribute() {
        val roomId = VoiceRoomConfig.getRoomId()
        VoiceApiManager.getRoomSenderPopRank({ e, result ->
            post { handlePopularityResult(e, this, result as? VoiceRoomPopularityBean) }
        }, roomId)
    }

    private fun loadTotalOnline() {
        val roomId = mFmRoomContext?.getRoomId()
        VoiceApiManager.getRoomData({ e, result ->
            post { handleRoomDataResult(e, this, result as RoomDataBean?) }
        }, roomId)
    }

    private fun updateMasterView(view: View) {
        val roomBossListLayout = view.findViewById<View>(R.id.voice_room_info_manager_list_layout)
        // Looks up the same layout as blackViewLayout and shows it to the room master only.
        roomBossListLayout.visibility = if (mFmRoomContext?.selfIsRoomMaster() == true) View.VISIBLE else View.GONE
        loadRoomOwnerInfo(mFmRoomContext?.getRoomOwnerId())
    }


    /**
     * An empty notice becomes a tip worded for master or member. With no context the tip is null,
     * and the text is set to null.
     */
    private fun updateNotice(notice: String) {
        mSystemNoticeTv?.let {
            var finalNotice: String? = notice
            if (TextUtils.isEmpty(finalNotice)) {

                finalNotice = context?.let {
                    if (mFmRoomContext?.selfIsRoomMaster() == true) {
                        it.getString(R.string.str_voice_notice_empty_master_tip)
                    } else {
                        it.getString(R.string.str_voice_notice_empty_common_tip)
                    }
                }
            }

            it.text = finalNotice
        }
    }

    private fun updateContribute(datas: List<VoicePopularBean>) {
        hideAllUserHead()
        // Caps the count at three. Example: five entries show slots 0 to 2, and one entry shows
        // only slot 0 while slots 1 and 2 stay hidden.
        val count = when {
            datas.size > 3 -> 3
            else -> datas.size
        }
        for (index in 0 until count) {
            userHeads[index].visibility = View.VISIBLE
            // A null or blank image shows the default head instead of loading.
            if (datas[index].image == null || datas[index].image.isBlank()) {
                userHeads[index].setImageResource(R.mipmap.default_head)
            } else {
                PicassoUtils.loadPlaceholderCallback(view?.context, datas[index].image, userHeads[index], R.mipmap.default_head, null)
            }
        }
    }


    /**
     * Also re-reads the like count held by the room context, in case like events were missed while
     * paused.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        mLikeNumberTv?.let {
            it.text = TextToolKit.formatCountShort(mFmRoomContext?.getRoomLike() ?: 0)
        }
    }

    /**
     * The handlers take the fragment as a parameter and reach its private members from here.
     */
    companion object {
        @JvmStatic
        fun onRoomInfoUpdate(fragment: FMRoomInfoFragment, result: UserInfoResult?) {
            fragment.updateRoomInfo(result)
        }

        @JvmStatic
        fun onActivityNoticeUpdate(fragment: FMRoomInfoFragment, dataBean: ActivityNoticeBean.DataBean?) {
            fragment.initActivityNoticeView(dataBean)
        }

        @JvmStatic
        fun onMasterItemChanged(fragment: FMRoomInfoFragment?, view: View?, item: EnterRoomResult.EnterRoomUserItem?) {
            if (fragment != null && view != null) fragment.updateMasterView(view)
        }

        /** The room notice arrived. */
        @JvmStatic
        fun handleRoomUpdateResult(e: Exception?, result: String?, fragment: FMRoomInfoFragment) {
            // A request error shows its message as a toast. A parse failure is only printed, and a
            // null notice leaves the text unchanged.
            if (e == null) {
                try {
                    val notice = GsonParser.fromJson(RoomNotice::class.java, result) as RoomNotice?
                    notice?.let {
                        fragment.updateNotice(it.text)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                ToastToolKit.showSafe(e.message)
            }
        }

        /** The contributors rank arrived. */
        @JvmStatic
        fun handlePopularityResult(e: Exception?, fragment: FMRoomInfoFragment, bean: VoiceRoomPopularityBean?) {
            // A request error shows a toast; a successful result goes to updateContribute.
            if (e == null) {
                try {
                    // A missing result, or one of another type, throws here and is caught and
                    // logged below.
                    fragment.updateContribute(bean!!.datas)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogStringUtils.debugLogConcat("error occur when loadRightData, error is ", e.message, TAG)
                }

            } else {
                ToastToolKit.showSafe(e.message)
            }
        }

        /** The room's online total arrived. */
        @JvmStatic
        fun handleRoomDataResult(e: Exception?, fragment: FMRoomInfoFragment, data: RoomDataBean?) {
            // On a request error the online label keeps its previous value.
            if (e == null) {
                fragment.mOnLineNumberTv?.let { tv ->
                    val user_sp: String = if (data == null || data.total == null) {
                        "1"
                    } else {
                        // A missing result or total shows "1"; otherwise user_sp is printed as is,
                        // so a total with user_sp 42 shows "42".
                        data.total!!.user_sp.toString()
                    }
                    tv.text = user_sp
                }
            }
        }

        /**
         * Tag passed to the log call in handlePopularityResult.
         */
        const val TAG = "FMRoomInfoFragment"
    }
}
