/*
 * Builds the top bar of a KTV voice room from an already inflated layout: room title, ID, online
 * count, exit, settings, share, rank-seat entry with a queue badge, the middle-screen background
 * and a carousel of room pendants. The constructor looks up every view, subscribes two observers
 * through VoiceRoomDataSourceManager, fills in static text, wires clicks and starts the pendant
 * request. The host later pushes changes through updateTitle, updateMidScreenBg,
 * updateRestoreMidScreenBg and onResume, and must call destroy to remove both observers. Pendant
 * data arrives asynchronously and is applied on the UI thread through UIActuator.post.
 */
package cybemex.project.voice.ktv

import com.mirezo.action.ApiResult
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.R
import com.garteria.UIActuator
import com.garteria.picture.ImageLoader
import com.mirezo.ClickProtector
import com.mirezo.action.Destroyable
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.ScaleInTransformer

import cybemex.project.common.effect.room.RoomPendantBean
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.RoundNavigationView
import cybemex.project.online.RoomMembersContext
import cybemex.project.online.RoomMembersDialog
import cybemex.project.online.bean.ApplySeatUserBean
import cybemex.project.online.rankseat.IRankSeatContext
import cybemex.project.voice.activity.HalfScreenWebActivity
import cybemex.project.voice.adapter.HangCoverAdapter
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.setting.VoiceNewSettingActivity
import cybemex.project.voice.utils.VoiceRoomDecorate

import org.greenrobot.eventbus.EventBus

import unnamed.CommonHelper

class KTVTopButtonView(private val contentView: View) : Destroyable {

    private var ltvBecomeAHomeowner: TextView? = null/*成为房主*/
    private var ltvOnlineNumber: TextView? = null/*在线用户*/
    private var ltvRoomId: TextView? = null/*房间ID*/
    private var livClose: ImageView? = null/*退出*/
    private var tvTitle: TextView? = null/*房间标题*/
    private var livSet: ImageView? = null/*设置*/
    private var tvRankSeat: TextView? = null/*排麦*/
    private var ltvRowWheat: TextView? = null/*排麦人数角标*/
    /**
     * Taken from the data source manager in init and assumed non-null there, since
     * RoomMembersContext is built from it with a non-null assertion.
     */
    private var rankSeatContext: IRankSeatContext?
    private var roomMembersContext: RoomMembersContext?
    private var livKtvBg: ImageView? = null
    private var livShare: View? = null/*分享*/

    /**
     * Last background URL handed to the image loader; compared against new URLs so an unchanged
     * background is not reloaded, and reset to empty whenever the default drawable is shown.
     */
    private var backgroundUrl = ""


    /**
     * These three CD-player views are recoloured together by initBg whenever the background
     * changes.
     */
    private val albumBg: View
    private val rlMusicPlayerAlbumTwoBg: View
    private val ivMusicNoteAnim: ImageView;

    private var ivMsgTips: View
    private val ivMsgBob: View
    private val coverClose: ImageView
    private val coverPager: Banner<RoomPendantBean.RoomItem, HangCoverAdapter>
    private val coverRnv: RoundNavigationView
    /**
     * Index of the last page reported by onPageSelected; the pendant click reads this instead of
     * its own position argument.
     */
    private var coverPosition: Int = 0

    /**
     * A null count is ignored and the previous text stays on screen.
     */
    private val mRoomUserNumObserver = Observer<Int> { it ->
        if (it != null) {
            ltvOnlineNumber?.setText(" " + MessageUtils.getString(R.string.str_on_line, it.toString()))
        }
    }

    private val mRowWheatObserver = Observer<List<ApplySeatUserBean>> {
        updateRowWheat(it)
    }


    /**
     * Every view is looked up before the observers are registered and the init helpers run,
     * because those callbacks and helpers write into these views.
     */
    init {
        ltvBecomeAHomeowner = contentView.findViewById(R.id.ltv_become_a_homeowner)
        ltvOnlineNumber = contentView.findViewById(R.id.ltv_online_number)
        ltvRoomId = contentView.findViewById(R.id.ltv_room_id)
        livClose = contentView.findViewById(R.id.liv_close)
        tvTitle = contentView.findViewById(R.id.tv_title)
        livSet = contentView.findViewById(R.id.liv_set)
        tvRankSeat = contentView.findViewById(R.id.tv_rank_seat)
        ltvRowWheat = contentView.findViewById(R.id.ltv_row_wheat)
        rankSeatContext = VoiceRoomDataSourceManager.getInstance().rankSeatContext
        // Throws if the manager has no rank-seat context yet, so the room data must be set up
        // before this view is built.
        roomMembersContext = RoomMembersContext(rankSeatContext!!) //构建房间成员dialog 上下文对象
        livKtvBg = contentView.findViewById(R.id.liv_ktv_bg)
        livShare = contentView.findViewById(R.id.liv_share)



        albumBg = contentView.findViewById(R.id.rl_music_player_album_bg)
        rlMusicPlayerAlbumTwoBg = contentView.findViewById(R.id.rl_music_player_album_two_bg)
        ivMusicNoteAnim = contentView.findViewById(R.id.iv_music_note_anim)

        ivMsgTips = contentView.findViewById(R.id.iv_msg_tips)
        ivMsgBob = contentView.findViewById(R.id.iv_tip_bob)
        coverClose = contentView.findViewById(R.id.cover_close)
        coverPager = contentView.findViewById(R.id.cover_pager)
        coverRnv = contentView.findViewById(R.id.cover_rnv)



        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomUserNum, mRoomUserNumObserver)
        // The badge follows the rank-seat context's LiveData list; the same instance is
        // unregistered in destroy.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(roomMembersContext!!.rankSeatContext.getLiveData(), mRowWheatObserver)
        tvTitle?.setText(VoiceRoomConfig.getRoomTitle())
        ltvRoomId?.setText(" " + MessageUtils.getString(R.string.str_voice_room_info_ID, VoiceRoomConfig.getRoomId()))
        initListener()
        setHomeownerUpdates()
        initMidScreenBg()
        initProportion()
        roomPendantConfig()
    }

    private fun closeKTV() {
        EventBus.getDefault().post(VoiceEvent.VoiceRoomQuitEvent());
    }

    /**
     * A null bean, a null left entry or an empty URL all fall back to the bundled KTV drawable;
     * otherwise the image loads only when the URL differs from backgroundUrl. If livKtvBg is
     * missing, backgroundUrl is left unchanged. For example, two config pushes carrying the same
     * URL trigger a single load.
     */
    private fun initBackGround(bean: EnterRoomResult.RoomConfigRoomInfoBackGround?) {
        val background = bean?.left
        if (background == null) {
            livKtvBg?.setImageResource(R.drawable.ic_ktv_room_bg)
            backgroundUrl = ""
        } else {
            val url = background.url
            if (TextUtils.isEmpty(url)) {
                livKtvBg?.setImageResource(R.drawable.ic_ktv_room_bg)
                backgroundUrl = ""
            } else {
                livKtvBg?.let {
                    if (!TextUtils.equals(backgroundUrl, url)) {
                        backgroundUrl = url;
                        ImageLoader.loadTopCornerBgSized(livKtvBg?.context, url, livKtvBg, R.drawable.ic_ktv_room_bg)
                    }
                }
            }
        }

        // The CD artwork tracks the background type: exactly "custom" selects the black variants
        // in initBg, while any other value, including null when bean or left is missing, selects
        // the standard ones.
        val type = bean?.left?.type
        val cur = TextUtils.equals("custom", type)
        initBg(cur)
    }

    /**
     * The parameter picks between two fixed sets of drawables for the album, second disc and stick
     * views; nothing else is changed.
     */
    private fun initBg(default: Boolean) {
        if (default) {
            albumBg.setBackgroundResource(R.mipmap.ic_music_player_cd_black)
            rlMusicPlayerAlbumTwoBg.setBackgroundResource(R.drawable.ic_music_player_cd_two_black)
            ivMusicNoteAnim.setBackgroundResource(R.mipmap.ic_music_player_cd_stick_black)
        } else {
            albumBg.setBackgroundResource(R.mipmap.ic_music_player_cd)
            rlMusicPlayerAlbumTwoBg.setBackgroundResource(R.drawable.ic_music_player_cd_two)
            ivMusicNoteAnim.setBackgroundResource(R.mipmap.ic_music_player_cd_stick)
        }
    }

    private fun initListener() {
        //在线用户
        ltvOnlineNumber?.setOnClickListener { v ->
            EventBus.getDefault().post(VoiceEvent.VoiceRoomYTBOnlineEvent())
        }

        //排麦
        tvRankSeat?.setOnClickListener { v ->
            run {
                // The dialog is created anew on every tap and shares the single roomMembersContext
                // built in init.
                val context = tvRankSeat!!.context
                val dialog = RoomMembersDialog(context, roomMembersContext!!)
                dialog.show()
            }
        }
        //关闭房间
        livClose?.setOnClickListener { v ->
            closeKTV()
        }

        //房间设置
        val protector = object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                // The settings screen opens only through onClickWithProtector, and the protector
                // gets a ClickTimeIntercept of 500 before it is set as the listener.
                CommonHelper.startActivityFor(contentView.context, VoiceNewSettingActivity::class.java)
            }
        }
        protector.addIntercept(ClickProtector.ClickTimeIntercept(500))
        livSet?.setOnClickListener(protector)
    }

    private fun initMidScreenBg() {
        val bean = VoiceRoomConfig.getRoomKtvBackGround()
        initBackGround(bean)
    }

    private fun initProportion() {
        ltvBecomeAHomeowner?.let {
            // The become-homeowner button and the share button receive identical
            // proportional-position arguments.
            VoiceRoomDecorate.setsProportionalPosition(it, 50, 20, 0, 0, 0, 12)
        }

        livShare?.let {
            VoiceRoomDecorate.setsProportionalPosition(it, 50, 20, 0, 0, 0, 12)
        }
    }

    private fun refreshApplySeatVisibility(visibility: Boolean) {
        if (visibility) {
            tvRankSeat?.setVisibility(View.VISIBLE)
        } else {
            tvRankSeat?.setVisibility(View.GONE)
        }
    }

    /**
     *吊坠url
     */
    private fun roomPendantConfig() {
        // Requests the "audio" pendant list; an error or null result is dropped silently, and a
        // success is moved onto the UI thread before it touches any views.
        ApiManager.getRoomLinkList(ApiResult<RoomPendantBean> { e, roomFullsBean ->
            if (e == null && roomFullsBean != null) {
                UIActuator.post {
                    setRoomPendand(roomFullsBean)
                }
            }
        }, "audio")
    }

    /**
     *更新排麦角标数字
     */
    private fun updateRowWheat(list: List<ApplySeatUserBean>) {
        // Shows the count of queued users, capped as text: 5 users shows "5", 120 shows "99+", and
        // an empty list hides the badge.
        if ((list.isNotEmpty())) {
            ltvRowWheat?.setVisibility(View.VISIBLE)
            if (list.size > 99) {
                ltvRowWheat?.setText("99+")
            } else {
                ltvRowWheat?.setText(list.size.toString())
            }
        } else {
            ltvRowWheat?.setVisibility(View.GONE)
        }
    }

    /**
     * Removes both observers registered in init; the rank-seat lookup is null-safe here, unlike in
     * init.
     */
    override fun destroy() {
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().roomUserNum, mRoomUserNumObserver)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(roomMembersContext?.rankSeatContext?.getLiveData(), mRowWheatObserver)
    }

    fun onResume() {
        // Only ever shows the dot, and only when both a gift message and a new message are
        // flagged; this method never hides it.
        if (VoiceRoomDataSourceManager.getInstance().hasGiftMsg() && VoiceRoomDataSourceManager.getInstance().isHasNewMSG()) {
            ivMsgBob.setVisibility(View.VISIBLE)
        }
    }

    /**
     *设置房主显示刷新
     */
    fun setHomeownerUpdates() {
        // The become-homeowner button appears only for a non-master user whose config marks them
        // as deed owner, and tapping it sends a master request over the socket. The settings icon
        // is shown only to the master.
        if ((!VoiceRoomDataSourceManager.getInstance().selfIsMaster() && VoiceRoomConfig.isDeedOwner())) { //深恩用户可显示 成为房主
            ltvBecomeAHomeowner?.setVisibility(View.VISIBLE)
            ltvBecomeAHomeowner?.setOnClickListener { v ->
                VoiceSocketHelper.requestMaster()
            }
        } else {
            ltvBecomeAHomeowner?.setVisibility(View.GONE)
        }

        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            livSet?.setVisibility(View.VISIBLE)
        } else {
            livSet?.setVisibility(View.GONE)
        }

        // Rank-seat visibility follows the room config each time this refresh runs, from init or
        // from updateTitle.
        refreshApplySeatVisibility(VoiceRoomConfig.isApplySeat())//排麦显示设置
    }

    /**
     *展示房间吊坠
     */
    fun setRoomPendand(response: RoomPendantBean) {
        // A null or empty pendant list changes nothing, so views from an earlier successful call
        // stay as they were.
        if (response.arr != null && response.arr.isNotEmpty()) {
            // The response is stored in VoiceRoomConfig before the pager is built.
            VoiceRoomConfig.setRoomPendand(response)//吊坠数据源
            coverClose.setVisibility(View.VISIBLE)//关闭按钮
            coverPager.setVisibility(View.VISIBLE)//viewPager
            coverRnv.setVisibility(View.VISIBLE)//螺旋分割小圆点

            val context = coverRnv.getContext()
            val items = response.arr
            val adapter = HangCoverAdapter(context, items)
            coverPager.setStartPosition(1)
            coverPager.setAdapter(adapter)
            // The dot indicator is sized to the same item count as the adapter so its positions
            // line up with the pages.
            coverRnv.setSmalItemCount(response.arr.size)
            coverPager.setBannerGalleryEffect(0, 0, 0)

            coverPager.addPageTransformer(ScaleInTransformer())//缩放页面转换器
            // Every call to this method adds another page-change listener and transformer to the
            // same Banner.
            coverPager.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Keeps the dot indicator and coverPosition in step with the visible page.
                    coverRnv.setCurrentItem(position)
                    coverPosition = position
                }
            })
            // The click launches the half-screen web page with coverPosition, the last selected
            // index, posted to the UI thread.
            adapter.setOnBannerListener(OnBannerListener { _data, position ->
                UIActuator.post {
                    HalfScreenWebActivity.launch(coverRnv.getContext(), coverPosition)
                }
            })

            //判断是否关闭吊坠轮播展示
            if (VoiceRoomConfig.isIsPendantInBySW()) {
                coverPager.setVisibility(View.GONE)
                coverRnv.setVisibility(View.GONE)
                coverClose.setImageResource(R.drawable.ic_pendant_open)
            } else {
                coverPager.setVisibility(View.VISIBLE)
                coverRnv.setVisibility(View.VISIBLE)
                coverClose.setImageResource(R.drawable.ic_pendant_close)
            }

            //轮播和螺旋点击关闭展示控制
            coverClose.setOnClickListener { v ->
                if (VoiceRoomConfig.isIsPendantInBySW()) {
                    coverPager.setVisibility(View.VISIBLE)
                    coverRnv.setVisibility(View.VISIBLE)
                    coverClose.setImageResource(R.drawable.ic_pendant_close)
                    VoiceRoomConfig.setIsPendantInBySW(false)
                } else {
                    coverPager.setVisibility(View.GONE)
                    coverRnv.setVisibility(View.GONE)
                    coverClose.setImageResource(R.drawable.ic_pendant_open)
                    VoiceRoomConfig.setIsPendantInBySW(true)
                }
            }

        }
    }

    /**
     * The message payload is parsed as ServerActionUpdateConfig JSON and its ktv_background goes
     * through the same path as the initial background; a null message is ignored.
     */
    fun updateMidScreenBg(bean: VoiceMessageBean?) {
        bean?.let {
            val obj = GsonParser.getGson().fromJson(it.payload.toString(), ServerActionUpdateConfig::class.java)
            initBackGround(obj.config.room_info.ktv_background)
        }
    }

    fun updateRestoreMidScreenBg(bean: VoiceMessageBean?) {
        bean?.let {
            // A restore payload nests the background one level deeper, under
            // room_info.config.room_info, and then takes the same initBackGround path.
            val obj: RestoreResult = GsonParser.getGson().fromJson(it.payload.toString(), RestoreResult::class.java)
            initBackGround(obj.room_info.config.room_info.ktv_background)
        }
    }

    fun updateTitle() {
        tvTitle?.setText(VoiceRoomConfig.getRoomTitle())
        // A title change also re-runs the role-based visibility, because both are refreshed by the
        // same room update.
        setHomeownerUpdates()//刷新 房主按钮显示
    }
}
