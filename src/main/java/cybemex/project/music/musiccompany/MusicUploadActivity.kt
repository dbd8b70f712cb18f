/*
 * Hosts an UploadMusicView as the whole screen. start launches it from any Context, and onCreate
 * sets window flags and the status bar colour, installs the view, registers it on the default
 * EventBus and hands it to a SwitchRunnable on a worker thread.
 */
package cybemex.project.music.musiccompany

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import com.R
import com.garteria.ThreadToolKit

import cybemex.project.common.utils.Utils
import cybemex.project.music.musiccompany.view.UploadMusicView

import org.greenrobot.eventbus.EventBus

import unnamed.SwitchRunnable

class MusicUploadActivity : AppCompatActivity() {

    var uploadView: UploadMusicView? = null

    companion object {
        const val DEFAULT_FLAG = 0

        fun start(context: Context) {
            context.startActivity(Intent(context, MusicUploadActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback turns itself off before dispatching again, so the dispatcher falls through
        // to the default back handling instead of calling this callback again in a loop.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this.isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
        // Keeps the display on while this window is visible, wakes it when shown and dismisses a
        // non-secure keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        Utils.setWindowStatusBarColor(this, R.color.color_FFFFFF)
        uploadView = UploadMusicView(this)
        setContentView(uploadView)
        if (uploadView != null) {
            EventBus.getDefault().register(uploadView!!)
            ThreadToolKit.runOnWorker(SwitchRunnable(uploadView!!, 21))
        }

    }
}
