/*
 * Binds live data from the video room to VideoViewUI. Kind 0 shows the online count, kind 1 shows
 * the size of a list as a badge, and any other kind shows the like count and may play a praise
 * animation.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.garteria.view.ScreenUtils
import cybemex.project.common.effect.EffectsManager
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.utils.VoiceRoomDecorate
import cybemex.project.voice.video.VideoViewUI
import androidx.lifecycle.Observer
import android.graphics.PointF

class VideoViewUiObserver(val videoView: VideoViewUI, val kind: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                // A null value leaves the text as it is.
                val integer = t as Int?
                integer ?: return
                videoView.onlineNumber?.text = " " + t + "人"
            }
            1 -> {
                val l = t as List<*>
                if (l.isNotEmpty()) {
                    videoView.rowWheatText?.visibility = View.VISIBLE
                    // The badge is capped, so a list of 150 items shows "99+" and 99 items show
                    // "99".
                    if (l.size > 99) {
                        videoView.rowWheatText?.text = "99+"
                    } else {
                        videoView.rowWheatText?.text = l.size.toString()
                    }
                } else {
                    videoView.rowWheatText?.visibility = View.GONE
                }
            }
            else -> {
                val data = t as VoiceEvent.LikeConfig
                if (!TextUtils.equals(videoView.praiseCountText?.text.toString().trim(),
                                data.likeCount.toString()) && data.likeCount != 0L && videoView.praiseCountText?.length() != 0) {
                    val startPositon = IntArray(2)
                    videoView.praiseView!!.getLocationOnScreen(startPositon)
                    VoiceRoomDecorate.decorateAnimRoomViewPosition(videoView.praiseView!!.context, startPositon)
                    // The screen x is wrapped into one screen width. With a width of 1080, x =
                    // 1200 gives 120 and x = -100 gives 980.
                    val startPoint = PointF((if (startPositon[0] > ScreenUtils.screenWidth) {
                        startPositon[0] - ScreenUtils.screenWidth
                    } else if (startPositon[0] < 0) {
                        startPositon[0] + ScreenUtils.screenWidth
                    } else {
                        startPositon[0]
                    }).toFloat(), startPositon[1].toFloat())
                    // The end point keeps the same x with y = 0, so the effect rises straight up
                    // to the top of the screen.
                    val endPoint = PointF((if (startPositon[0] > ScreenUtils.screenWidth) {
                        startPositon[0] - ScreenUtils.screenWidth
                    } else if (startPositon[0] < 0) {
                        startPositon[0] + ScreenUtils.screenWidth
                    } else {
                        startPositon[0]
                    }).toFloat(), 0f)
                    EffectsManager.DispatchPraiseAnimEvent(videoView.praiseView!!.context, startPoint, endPoint, videoView.praiseView!!.likeWidth, videoView.praiseView!!.likeHeight
                            , data.ledt)
                }
                // The count is always updated, whether or not the animation ran.
                videoView.praiseCountText?.text = data.likeCount.toString()
            }
        }
    }
}
