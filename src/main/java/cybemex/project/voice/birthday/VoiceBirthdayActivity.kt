/*
 * Hosts the voice-room cake carousel: it wires a Banner to a BirthdayAdapter and keeps a
 * RoundNavigationView in step with the selected page. onCreate binds the views, attaches the
 * adapter and its page listener, and only then requests the room's cake list from ApiManager using
 * the current room id. The activity subscribes to the default EventBus for its lifetime and closes
 * itself when a FinishConversationEvent arrives.
 */
package cybemex.project.voice.birthday

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.ScaleInTransformer

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.RoundNavigationView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BirthdayBannerClickListener
import unnamed.MultiCallback2
import unnamed.SwitchFunction02

class VoiceBirthdayActivity : SafeActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
        const val INITIAL_VALUE = 0
    }

    @JvmField
    var banner: Banner<BirthdayBean.Cake, BirthdayAdapter>? = null
    var navigationView: RoundNavigationView? = null
    var itemLeftIcon: ImageView? = null
    var itemRightIcon: ImageView? = null
    var topText: TextView? = null
    var bottomText: TextView? = null
    var bottomName: TextView? = null
    var bottomIcon: ImageView? = null
    var chooseText: TextView? = null
    /**
     * This holds the last position reported by onPageSelected and starts at 0.
     */
    @JvmField
    var currentPage = 0
    var adapter: BirthdayAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_voice_birthday)
        // A failure while changing the window flags is only printed, and setup continues.
        try {
            val decorView = window.decorView
            // Together with the transparent status bar, these flags let the layout draw underneath
            // the status bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Registration happens here and is paired with unregister in onDestroy, so events are
        // received only while the activity exists.
        EventBus.getDefault().register(this)
        // The same listener class is built with this activity and 0 here, and with 1 and 2 for the
        // left and right icons.
        findViewById<ImageView>(R.id.back).setOnClickListener(BirthdayBannerClickListener(this, 0))
        topText = findViewById<TextView>(R.id.ltv_birthday_top)
        bottomText = findViewById<TextView>(R.id.ltv_birthday_bottom_text)
        bottomName = findViewById<TextView>(R.id.ltv_birthday_bottom_name)
        bottomIcon = findViewById<ImageView>(R.id.liv_birthday_bottom_icon)
        chooseText = findViewById<TextView>(R.id.ltv_choose)
        itemLeftIcon = findViewById<ImageView>(R.id.liv_item_left)
        itemRightIcon = findViewById<ImageView>(R.id.liv_item_right)
        banner = findViewById<Banner<BirthdayBean.Cake, BirthdayAdapter>>(R.id.banner_birthday)
        navigationView = findViewById<RoundNavigationView>(R.id.birthday_rnv)

        banner?.setStartPosition(1)
        // The adapter starts with an empty list, and its activity is set before setAdapter,
        // because the adapter needs it as soon as pages are created.
        adapter = BirthdayAdapter(ArrayList())
        adapter!!.activity = this
        banner?.setAdapter(adapter)
        (banner?.setBannerGalleryEffect(0, 0, 0))
        banner?.addPageTransformer(ScaleInTransformer())
        banner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The selected position is stored and passed straight to the navigation indicator, so
            // the two stay in step.
            override fun onPageSelected(position: Int) {
                currentPage = position
                navigationView?.setCurrentItem(currentPage)
            }
        })
        itemLeftIcon?.setOnClickListener(BirthdayBannerClickListener(this, 1))
        itemRightIcon?.setOnClickListener(BirthdayBannerClickListener(this, 2))
        chooseText?.setOnClickListenerWithProtector(SwitchFunction02(this, 18) as () -> Unit)

        // The request is sent last, after the banner and adapter are in place. The response is
        // handled by MultiCallback2, which is built with this activity and 22.
        ApiManager.getRoomCakeList(VoiceRoomConfig.getRoomId(), MultiCallback2(this, 22))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish runs there whichever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishConversationEvent?) {
        finish()
    }
}
