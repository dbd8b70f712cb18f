/*
 * Shows a screen with two radio buttons for picking the call type, checking the media button when
 * StoreUtils.isAudioTypeTwo() is true and the call button otherwise. The confirm and back views
 * pass their clicks to dispatcher objects that are given this activity.
 */
package cybemex.project.dialog.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton

import com.R
import com.cybemex.lib_tools.view.UIDecoration

import cybemex.project.common.activity.SafeActivity
import cybemex.project.store.StoreUtils

import unnamed.ClickActionDispatcher
import unnamed.ClickDispatcher3

/**
 * description：通话类型切换页面
 */
class AudioTypeChangeActivity : SafeActivity() {

    companion object {
        const val DEFAULT_TYPE = 0
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AudioTypeChangeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.activity_audio_type_change)
        val callBtn = findViewById<RadioButton>(R.id.rb_call)
        val mediaBtn = findViewById<RadioButton>(R.id.rb_media)
        // The confirm listener gets the media button and this activity. What happens on click is
        // up to ClickActionDispatcher.
        findViewById<View>(R.id.btn_sure).setOnClickListener(ClickActionDispatcher(
                3,
                mediaBtn,
                this
        ))
        findViewById<View>(R.id.iv_back).setOnClickListener(ClickDispatcher3(
                this,
                4
        ))

        // Exactly one of the two buttons is checked here from the stored value, so the screen
        // opens showing the current setting.
        if (StoreUtils.isAudioTypeTwo()) {
            mediaBtn.isChecked = true
        } else {
            callBtn.isChecked = true
        }
    }
}
