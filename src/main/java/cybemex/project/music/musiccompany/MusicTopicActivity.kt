/*
 * Shows a MusicTopicView in a window that dismisses the keyguard and turns the screen on, and
 * starts the first recommended-topic load at once. The load resets the view's offset to 0, shows
 * the refresh spinner and sets loading before it calls MusicCompanyApi.getRecommendTopic with the
 * offset, pageSize and keyword. The activity listens on EventBus from onCreate to onDestroy and
 * finishes when a ChooseTopicEvent arrives.
 */
package cybemex.project.music.musiccompany

import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.R

import cybemex.project.common.utils.Utils
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.view.MusicTopicView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CallbackDispatcher8

class MusicTopicActivity : AppCompatActivity() {

    private var topicView: MusicTopicView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            // FLAG_DISMISS_KEYGUARD dismisses a non-secure keyguard and FLAG_TURN_SCREEN_ON wakes
            // the screen when this window is shown.
            addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        Utils.setWindowStatusBarColor(this, R.color.color_808080)
        topicView = MusicTopicView(this)
        setContentView(topicView)
        topicView?.apply {
            // If the view is already loading, no second request is sent.
            if (!loading) {
                // 加载数据
                offset = 0
                refreshLayout.isRefreshing = true
                // offset and keyword are read into locals before loading is set, and these values
                // are the ones sent with the request.
                val requestOffset: Int = offset
                val requestKeyword: String = keyword
                loading = true
                // CallbackDispatcher8 is built with 5, this view and true, and it receives the API
                // reply.
                MusicCompanyApi.getRecommendTopic(requestOffset, pageSize, CallbackDispatcher8(5, this, true), requestKeyword)
            }
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChooseTopicEvent(event: MusicEvent.ChooseTopicEvent) { finish() }

    companion object
}
