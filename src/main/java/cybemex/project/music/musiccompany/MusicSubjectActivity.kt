/*
 * Shows MusicSubjectFragment in a full-screen activity and reacts to three EventBus events.
 * onCreate reuses the fragment saved under the tag "music_subject" if there is one, or else
 * creates one, and adds it to fragment_container only if it is not yet added. onCreate then
 * registers with EventBus, and onDestroy unregisters. CloseActivityEvent finishes the activity.
 * PopBackEvent pops the fragment back stack and finishes once it is empty. CustomSubjectEvent is
 * received and does nothing.
 */
package cybemex.project.music.musiccompany

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import com.R

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.Utils
import cybemex.project.music.musiccompany.fragment.MusicSubjectFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicSubjectActivity : SafeActivity() {

    override fun onActivityWindowInitFinish() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(event: CloseActivityEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This enabled callback finishes the activity outright, so the back button never pops
        // fragment back-stack entries; only PopBackEvent does that.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
        setContentView(R.layout.layout_music_activity_subject)
        // Looking up by tag stops a second copy being added after recreation, when the fragment
        // manager has already restored the first one.
        var musicSubjectFragment = supportFragmentManager.findFragmentByTag("music_subject")
        if (musicSubjectFragment == null) musicSubjectFragment = MusicSubjectFragment()
        if (!musicSubjectFragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, musicSubjectFragment, "music_subject")
            transaction.commit()
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPopBackEvent(event: PopBackEvent) {
        val fragmentManager = supportFragmentManager
        // popBackStackImmediate runs at once, so the count below already reflects the pop: with
        // one entry it drops to 0 and the activity finishes.
        fragmentManager.popBackStackImmediate()
        if (fragmentManager.backStackEntryCount == 0) finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomSubjectEvent(event: CustomSubjectEvent) {
    }

    open class CustomSubjectEvent
    open class CloseActivityEvent
    open class PopBackEvent

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * Opens the activity with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, MusicSubjectActivity::class.java)
            context.startActivity(intent)
        }
    }
}
