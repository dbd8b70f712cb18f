/*
 * Shows the add-music help layout as a full-screen page that can come up over the lock screen.
 * onCreate sets the layout and asks the window to turn the screen on and dismiss the keyguard. It
 * then draws the content behind a transparent status bar and hands clicks on the back image to a
 * ViewClickDispatcher built with this activity and 23.
 */
package cybemex.project.music.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.R

import cybemex.project.common.activity.SafeActivity

import unnamed.ViewClickDispatcher

class MusicAddHelpActivity : SafeActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_music_activity_add_helper)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        try {
            // lay the content out behind a transparent status bar
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(ViewClickDispatcher(this, 23))
    }

    /**
     * Left empty, so the window-ready callback does nothing here.
     */
    override fun onActivityWindowInitFinish() {

    }

}
