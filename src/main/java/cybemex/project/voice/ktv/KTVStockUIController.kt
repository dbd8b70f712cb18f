/*
 * Drives the KTV song-stock screen: it finds the views in the supplied layout, fills a ViewPager2
 * with three pages, keeps three tab labels highlighted to match the current page and keeps a
 * background image in step with the room configuration. All setup runs in init, which also
 * registers with EventBus and VoiceServerMessageHandler, so destroy must be called to undo both
 * registrations. Server messages arrive through the anonymous handler: config-update and restore
 * messages are parsed from their JSON payload with Gson and passed to initBackGround, while a
 * confirm-sing message opens a MusicStartSingDialog with the duration in seconds.
 */
package cybemex.project.voice.ktv

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.PLog
import com.garteria.picture.ImageLoader
import com.mirezo.action.Destroyable

import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.web.WebViewActivity
import cybemex.project.music.musiccompany.adapter.MusicStockFragmentAdapter
import cybemex.project.music.musiccompany.dialog.MusicStartSingDialog
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.fragment.MusicOrderedFragment
import cybemex.project.music.musiccompany.fragment.MusicStockFragment
import cybemex.project.music.musiccompany.model.MusicOrderSong
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KTVStockUIController(private val context: Fragment, private var contentView: View?) : Destroyable {

    private var mBack: ImageView? = null
    private var resourceSongsOrdered: AppCompatTextView? = null
    private var mResource: AppCompatTextView? = null
    private var mLocal: AppCompatTextView? = null
    private var btnFmUpload: ImageView? = null
    private var livKtvBg: ImageView? = null

    private var musicStartSingDialog: MusicStartSingDialog? = null
    private var viewPager: ViewPager2? = null
    private var musicStockFragmentAdapter: MusicStockFragmentAdapter? = null
    private var fragments: ArrayList<Fragment>? = null
    /**
     * URL currently loaded into livKtvBg; an empty value means the default drawable is shown, and
     * comparing against it lets initBackGround skip reloading an unchanged image.
     */
    private var backgroundUrl = ""
    private val observer: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun destroy() {
        }

        override fun handleUpdateTitle(bean: VoiceMessageBean?) {
            // A title update closes any open start-sing dialog once the room is no longer in KTV
            // mode.
            if (!VoiceRoomConfig.isIsKTV()) {
                musicStartSingDialog?.dismiss()
            }
        }

        override fun handleConfirmSing(messageBean: VoiceMessageBean) {
            val payload = messageBean.payload
            // Integer division turns milliseconds into whole seconds, e.g. 15500 becomes 15.
            val duration = payload.optInt("duration") / 1000
            // The previous dialog is dismissed and dropped first, so at most one is held; if the
            // content view is gone, no new dialog is created.
            musicStartSingDialog?.dismiss()
            musicStartSingDialog = null
            val fragmentActivity = contentView?.context ?: return;
            musicStartSingDialog = MusicStartSingDialog(
                    fragmentActivity,
                    duration, PersonalDataHelper.personalData.selfPosition
            )
            musicStartSingDialog?.show()
        }

        override fun handleUpdateConfig(bean: VoiceMessageBean?) {
            // A null bean is ignored; the payload is turned back into a string and parsed as
            // ServerActionUpdateConfig.
            bean?.let {
                val updateConfig =
                        GsonParser.getGson()
                                .fromJson(
                                        it.payload.toString(),
                                        ServerActionUpdateConfig::class.java
                                )
                initBackGround(updateConfig.config.room_info.ktv_background)
            }
        }

        override fun handleRestoreRoom(bean: VoiceMessageBean?) {
            bean?.let {
                val gson = GsonParser.getGson()
                val restoreResult =
                        gson.fromJson(it.payload.toString(), RestoreResult::class.java)
                // The restore payload holds the same background one level deeper, under
                // room_info.config.
                initBackGround(restoreResult.room_info.config.room_info.ktv_background)
            }
        }
    }

    /**
     * Order matters: initView fills the view fields that initViewPager, initListener and
     * initMidScreenBg then use.
     */
    init {
        EventBus.getDefault().register(this)
        VoiceServerMessageHandler.getInstance().registerUIHandler(observer)
        initView()
        initViewPager()
        initListener()
        initMidScreenBg()
    }

    /**
     * Three outcomes: no right entry or an empty URL shows the default drawable and clears
     * backgroundUrl; a URL different from backgroundUrl is stored and loaded; the same URL again
     * does nothing. E.g. two config messages carrying the same URL load the image once, but a
     * message without a background in between resets it so the URL loads again.
     */
    private fun initBackGround(background: EnterRoomResult.RoomConfigRoomInfoBackGround?) {
        val right = background?.right
        if (right == null) {
            livKtvBg?.setImageResource(R.drawable.ic_ktv_room_bg)
            backgroundUrl = ""
            return
        }
        val url = right.url
        if (TextUtils.isEmpty(url)) {
            livKtvBg?.setImageResource(R.drawable.ic_ktv_room_bg)
            backgroundUrl = ""
        } else {
            // Without the image view, the URL is not recorded, so a later call with a view will
            // still load it.
            if (livKtvBg != null) {
                if (!TextUtils.equals(backgroundUrl, url)) {
                    backgroundUrl = url
                    ImageLoader.loadTopCornerBgSized(
                            livKtvBg?.context,
                            url,
                            livKtvBg,
                            R.drawable.ic_ktv_room_bg
                    )
                }
            }
        }
    }

    private fun initListener() {
        // The back button only posts a scroll event; moving the page is left to whoever handles
        // it.
        mBack?.setOnClickListener { EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(true)) }
        // Tab indexes match the page order built in initViewPager.
        resourceSongsOrdered?.setOnClickListener { initTab(0) }
        mResource?.setOnClickListener { initTab(1) }
        mLocal?.setOnClickListener { initTab(2) }
        btnFmUpload?.setOnClickListener {
            WebViewActivity.startWithToken(
                    contentView?.context,
                    "https://web.example/action/ktv_upload?loadingPlatform=native"
            )
        }
    }

    /**
     * Sets the starting background from VoiceRoomConfig before any server message arrives.
     */
    private fun initMidScreenBg() {
        val background = VoiceRoomConfig.getRoomKtvBackGround()
        initBackGround(background)
    }

    /**
     * Called both from tab clicks and from page swipes; the tab whose index equals position gets
     * bg_tab_select and the other two are cleared to null, so a position outside 0..2 clears all
     * three.
     */
    private fun initTab(position: Int) {
        viewPager?.currentItem = position
        resourceSongsOrdered?.background =
                if (position == 0) contentView?.context?.let {
                    ContextCompat.getDrawable(
                            it, R.drawable.bg_tab_select
                    )
                } else null
        mResource?.background =
                if (position == 1) contentView?.context?.let {
                    ContextCompat.getDrawable(
                            it, R.drawable.bg_tab_select
                    )
                } else null
        mLocal?.background =
                if (position == 2) contentView?.context?.let {
                    ContextCompat.getDrawable(
                            it, R.drawable.bg_tab_select
                    )
                } else null
    }

    private fun initView() {
        mBack = contentView?.findViewById(R.id.iv_back)
        mResource = contentView?.findViewById(R.id.resource_lib_tv)
        mLocal = contentView?.findViewById(R.id.song_lib_tv)
        viewPager = contentView?.findViewById(R.id.vp_music_stock_view_pager)
        resourceSongsOrdered = contentView?.findViewById(R.id.resource_songs_ordered)
        btnFmUpload = contentView?.findViewById(R.id.btn_fm_upload)
        livKtvBg = contentView?.findViewById(R.id.liv_ktv_bg)
        // The ordered tab is always shown, while the upload button depends on
        // VoiceRoomConfig.isKtvUploadAccompany.
        resourceSongsOrdered?.visibility = View.VISIBLE
        if (VoiceRoomConfig.isKtvUploadAccompany()) {
            btnFmUpload?.visibility = View.VISIBLE
        } else {
            btnFmUpload?.visibility = View.GONE
        }
    }

    private fun initViewPager() {
        fragments = arrayListOf(
                KTVMusicOrderedFragment(),
                MusicStockFragment(),
                MusicOrderedFragment()
        )
        // Keeping as many offscreen pages as there are pages keeps all three fragments alive while
        // swiping, so their views and socket observers stay registered.
        viewPager?.offscreenPageLimit = fragments?.size ?: 3
        // The host fragment passed in as context is handed to the adapter, which receives the list
        // built just above.
        musicStockFragmentAdapter = MusicStockFragmentAdapter(context, fragments!!)
        viewPager?.adapter = musicStockFragmentAdapter
        // Swipes go through initTab, so the highlight follows the page as well as the clicks.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                initTab(position)
            }
        })
    }

    /**
     * Resets the image to the default drawable and removes both registrations made in init.
     */
    override fun destroy() {
        musicStockFragmentAdapter = null
        livKtvBg?.setImageResource(R.drawable.ic_ktv_room_bg)
        EventBus.getDefault().unregister(this)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(observer)

    }

    /**
     * Has no body; event registration already happens in init.
     */
    fun registerEvent() {

    }

    /**
     * Delivered on the main thread; it only logs the ordered song.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MusicEvent.MusicOrderEvent) {
        val song: MusicOrderSong = event.orderSong
        PLog.d(TAG, "send order song: $song")
    }

    fun hideUI() {

    }

    companion object {
        const val TAG = "KTVStockUIController"
    }
}
