/*
 * Hosts a MusicTopicView that is built in code and made the whole content of the screen. Each
 * lifecycle callback calls super first and then forwards to the view's method of the same name, so
 * the view follows the activity's state.
 */
package cybemex.project.voice.musiccompany

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.WindowManager

import com.AppResources

import cybemex.project.common.utils.Utils
import cybemex.project.voice.musiccompany.view.MusicTopicView

class MusicTopicActivity : AppCompatActivity() {

    companion object {
        fun Launch(context: Context) {
            context.startActivity(Intent(context, MusicTopicActivity::class.java))
        }
    }

    /**
     * Nullable because it is created in onCreate; the safe calls skip forwarding if it was never
     * set.
     */
    private var musicTopicView: MusicTopicView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same flags as the stock screen: it shows over the lock screen, wakes the display and
        // keeps it on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        Utils.setWindowStatusBarColor(this, AppResources.Color.ucrop_color_progress_wheel_line)

        musicTopicView = MusicTopicView(this)
        setContentView(musicTopicView)
        // Called after setContentView, so the view is already attached when it sets itself up.
        musicTopicView?.onCreate()
    }

    override fun onResume() {
        super.onResume()
        musicTopicView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        musicTopicView?.onStart()
    }

    override fun onPause() {
        super.onPause()
        musicTopicView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        musicTopicView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwarded last, after the activity's own teardown.
        musicTopicView?.onDestroy()
    }
}
