/*
 * A full-screen help screen that shows the local music add helper layout and closes through its
 * back arrow. Its window is set to turn the screen on, show over the lock screen and keep the
 * screen on. On API 21 and above it also draws under a transparent status bar. Launch starts it
 * from any Context.
 */
package cybemex.project.fmroom

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.AppResources
import cybemex.project.common.activity.SafeActivity

class FMMusicAddHelpActivity : SafeActivity() {

    companion object {
        const val TAG = "FMMusicAddHelpActivity"

        fun Launch(context: Context) {
            val intent = Intent(context, FMMusicAddHelpActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initListener, because findViewById returns null until the
        // layout is inflated.
        setContentView(AppResources.LayoutRes.activity_fm_local_music_add_helper)
        initWindow()
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(AppResources.IdRes.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The layout flags let content extend under the status bar with stable insets, and
                // the transparent color lets that content show through.
                this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                this.window.statusBarColor = Color.TRANSPARENT
            }
        } catch (e: Exception) {
            // A failure here is only printed, and the screen stays usable with the default status
            // bar.
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityWindowInitFinish() {

    }
}
