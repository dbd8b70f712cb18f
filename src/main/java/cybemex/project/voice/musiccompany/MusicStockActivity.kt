/*
 * Shows a two-tab music catalog screen (song stock and local songs) and listens for voice-server
 * and event-bus messages while it is open. onCreate wires everything in order: it registers with
 * the default EventBus and the voice message handler, looks up views, sets window flags, then
 * builds the tabs and pager. A confirm-sing message from the server opens a countdown dialog, and
 * a FinishConversationEvent closes the dialog and the activity. onDestroy undoes each registration
 * and drops the dialog.
 */
package cybemex.project.voice.musiccompany

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AppCompatActivity
import android.view.WindowManager
import android.widget.ImageView

import com.garteria.PLog
import com.AppResources
import com.mirezo.action.Action

import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.musiccompany.adapter.MusicStockPagerAdapter
import cybemex.project.voice.musiccompany.fragment.LocalStockFragment
import cybemex.project.voice.musiccompany.fragment.SongStockFragment
import cybemex.project.voice.musiccompany.dialog.MusicStartSingDialog
import cybemex.project.voice.musiccompany.event.MusicEvent
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicStockActivity : AppCompatActivity() {

    /**
     * Assigned in initView, so any init step that reads it must run after initView.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager

    /**
     * Holds at most one dialog: handleConfirmSing and onDestroy dismiss it before clearing or
     * replacing it.
     */
    private var musicStartSingDialog: MusicStartSingDialog? = null

    /**
     * Registered with VoiceServerMessageHandler in onCreate and removed in onDestroy, so it only
     * gets messages while the activity exists.
     */
    private var observer: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun handleConfirmSing(messageBean: VoiceMessageBean) {
            // Divided by 1000 before being passed to the dialog, e.g. a duration of 180000 becomes
            // 180.
            val duration = messageBean.payload.optInt("duration")
            // Dismisses any earlier dialog so that a second confirm message does not leave two
            // dialogs stacked.
            musicStartSingDialog?.dismiss()
            musicStartSingDialog = null
            musicStartSingDialog = MusicStartSingDialog(this@MusicStockActivity, duration / 1000,
                    PersonalDataHelper.personalData.selfPosition)
            musicStartSingDialog?.show()
        }

        override fun destroy() {}
    }

    companion object {

        const val TAG = "MusicStockActivity"

        /**
         * Starts a new instance each time it is called.
         */
        fun Launch(context: Context) {
            context.startActivity(Intent(context, MusicStockActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, because findViewById searches this layout.
        setContentView(AppResources.Layout.activity_music_stock)
        EventBus.getDefault().register(this)
        VoiceServerMessageHandler.getInstance().registerUIHandler(observer)
        // Must run before initTabLayout and initViewPager, which read the lateinit views.
        initView()
        initWindow()
        initTabLayout()
        initViewPager()
        initKickOutListener()
    }

    private fun initView() {
        tabLayout = findViewById(AppResources.IdRes.tl_music_stock_tab_layout) as TabLayout
        viewPager = findViewById(AppResources.IdRes.vp_music_stock_view_pager) as ViewPager
        findViewById<ImageView>(AppResources.IdRes.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initWindow() {
        // Lets the screen show over the lock screen, turns the display on and keeps it on while
        // the activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    }

    private fun initTabLayout() {
        tabLayout.tabMode = TabLayout.MODE_FIXED
        // Links the tabs to the pager, so selecting a tab moves to the page at the same index.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
    }

    private fun initViewPager() {
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(SongStockFragment())
        fragmentList.add(LocalStockFragment())

        val adapter = MusicStockPagerAdapter(supportFragmentManager, fragmentList)
        // The title order must match fragmentList: index 0 is the song stock, index 1 is local.
        val titles = listOf(MessageUtils.getString(AppResources.StringRes.str_music_song_stock), MessageUtils.getString(AppResources.StringRes.str_music_stock_local))
        adapter.setTitles(titles)
        viewPager.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Ends the subscription that initKickOutListener starts on this library's bus.
        com.garteria.EventBus.unregister(this)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(observer)
        musicStartSingDialog?.dismiss()
        musicStartSingDialog = null
    }

    /**
     * Only logs the ordered song.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MusicEvent.MusicOrderEvent) {
        val song = event.orderSong
        PLog.d(TAG, "send order song: $song")
    }

    private fun initKickOutListener() {
        com.garteria.EventBus.subscribe(this, FinishConversationEvent::class.java).action(object : Action<FinishConversationEvent> {
            override fun func(it: FinishConversationEvent) {
                // subscribe filters by FinishConversationEvent, so the cast matches what is
                // delivered.
                onConversationFinished(it as FinishConversationEvent)
            }

            private fun onConversationFinished(event: FinishConversationEvent) {
                // Dismissing the dialog and finishing must run on the main thread, so both go
                // through runOnUiThread whatever thread delivers the event.
                runOnUiThread {
                    musicStartSingDialog?.dismiss()
                    finish()
                }
            }
        }).start()
    }
}
