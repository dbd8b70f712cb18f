package unnamed

import android.graphics.drawable.AnimationDrawable
import android.view.View
import com.facebook.react.devsupport.DoubleTapReloadRecognizer
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.modules.debug.DevMenuModule
import com.facebook.react.modules.debug.DevSettingsModule
import com.facebook.react.modules.devloading.DevLoadingModule
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.ui.DefaultTimeBar
import cybemex.project.emotion.fragment.EmotionFragment
import cybemex.project.fmroom.FMRoomViewContainer

/**
 * Actions 4, 6, 8-11, 15, 19 and 24 of DispatchRunnable10, with the two helpers only they call,
 * moved aside unchanged: no caller constructs these actions (callers pass 0, 2, 7, 13, 16, 18, 20,
 * 21, 23, 26, 27 and 29; the constructor of action 5 is called nowhere), and they read members
 * that exist nowhere in the program: shrunk internals of ExoPlayer (4, 6) and of React Native's
 * dev modules (8-11, 15), EmotionFragment.dispatchDataNotify (19) and the firework views of
 * another version of FMRoomViewContainer (24).
 */
object DispatchRunnable10Aside {
    fun actions(target: Any?, action: Int) {
        when (action) {
            4 -> (target as DefaultAnalyticsCollector).dispatchAnalyticsEvent()
            6 -> (target as DefaultTimeBar).f(false)
            8 -> DevLoadingModule.d(target as DevLoadingModule)
            9 -> DevMenuModule.c(target as DevMenuModule)
            10 -> DevSettingsModule.c(target as DevSettingsModule)
            11 -> DeviceEventManagerModule.c(target as DefaultHardwareBackBtnHandler)
            15 -> (target as DoubleTapReloadRecognizer).a = false
            19 -> EmotionFragment.dispatchDataNotify(target as EmotionFragment)
            24 -> (target as FMRoomViewContainer).dispatchAnimationStart()
        }
    }

    private fun FMRoomViewContainer.dispatchAnimationStart() {
        mRightFireworkContainer?.visibility = View.VISIBLE
        // Returns early when there is no firework view or drawable. The container is made visible
        // either way, and only an AnimationDrawable is started.
        val drawable = mRightFireworkView?.drawable ?: return
        if (drawable is AnimationDrawable) {
            drawable.start()
        }
    }
    private fun DefaultAnalyticsCollector.dispatchAnalyticsEvent() {
        val eventTime = j0()
        o0(eventTime, 1028, ProxyCallbackHub(eventTime, 17))
        f.d()
    }
}
