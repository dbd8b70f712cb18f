package unnamed

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.widget.ToolTipPopup
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import gamecore.GameAppImpl
import gameui.GameLoadingFragment
import cybemex.project.chat.event.ActionKeyTypeBean
import cybemex.project.common.architecture.sample.view.TestViewImpl
import cybemex.project.spyroom.SpyRoomOnlineFragment
import cybemex.project.voice.adapter.TemporaryGiftMessageAdapter
import tech.sud.gip.logger.SudLogger
import tech.sud.logger.LogUtils
import android.view.View

/**
 * Kinds 3, 6-9 and 12 of SharedClickListener, moved aside: no caller constructs these kinds
 * (callers construct 17, 18, 19 and 28), and they read classes and members that exist nowhere in
 * the program (SpyRoomOnlineFragment.onOnlineItemClick, ExoPlayer's StyledPlayerControlView.a, the
 * Sud SDK's GameLoadingFragment and GameAppImpl, TemporaryGiftMessageAdapter.onGiftMsgClick, the
 * sample architecture's TestViewImpl, Facebook's ToolTipPopup.a).
 */
object SharedClickListenerAside {
    fun cases(`object`: Any, kind: Int, v: View) {
        when (kind) {
            3 -> SpyRoomOnlineFragment.onOnlineItemClick(`object` as SpyRoomOnlineFragment, v)
            6 -> StyledPlayerControlView.a(`object` as StyledPlayerControlView)
            7 -> {
                // retries loading the game and hides the error view
                val fragment = `object` as GameLoadingFragment
                // Order matters here. Progress is reset and the previous load cleaned up before
                // loadGame runs again with the same gameParams. The error view is hidden only
                // after the reload has been started.
                val listener = fragment.loadingListener
                LogUtils.file("ProxySudFSTAPPImpl", "onLoadingRetry")
                SudLogger.d(GameAppImpl.TAG, "onLoadingRetry")
                val app = listener.app
                app.progressTracker.reset()
                app.cleanup()
                app.loadGame(app.gameParams)
                fragment.errorView.visibility = View.INVISIBLE
            }
            8 -> TemporaryGiftMessageAdapter.onGiftMsgClick(`object` as ActionKeyTypeBean, v)
            9 -> (`object` as TestViewImpl).presenter.loadPicUrl("\u8fd9\u4e2a\u662f\u56fe\u7247\u7684\u4e0b\u8f7d\u5730\u5740")
            12 -> {
                val popup = `object` as ToolTipPopup
                // When CrashShieldHandler flags ToolTipPopup, the call is skipped. Any Throwable
                // from a() is passed to the handler instead of leaving onClick.
                if (!CrashShieldHandler.b(ToolTipPopup::class.java)) {
                    try {
                        popup.a()
                    } catch (th: Throwable) {
                        CrashShieldHandler.a(ToolTipPopup::class.java, th)
                    }
                }
            }
        }
    }
}
