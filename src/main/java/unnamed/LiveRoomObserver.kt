/*
 * Observes changing values for a live video room and updates its views, with type deciding what
 * the value means: an online count, a list whose size is shown as a badge, or a like
 * configuration. For likes, the count text is always set to the new count. When the count actually
 * changes, a praise animation is also dispatched from the praise view's on-screen position
 * straight up to y 0.
 */
package unnamed

import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.show.LiveVideoRoomViewUI
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.utils.VoiceRoomDecorate

class LiveRoomObserver(private val roomView: LiveVideoRoomViewUI, private val type: Int): Observer<Any?> {

    override fun onChanged(value: Any?) {
        when(type) {
            0 -> {
                // A null count leaves the online text unchanged.
                val cnt = value as Int?
                if (cnt != null) {
                    roomView.onlineNumberView?.text = " " + MessageUtils.getString(R.string.str_on_line, cnt.toString() + "人")
                }
            }
            1 -> {
                val list = value as List<*>
                val rowWheatView = roomView.rowWheatView
                if (!list.isEmpty()) {
                    rowWheatView?.visibility = View.VISIBLE
                    // The badge is capped: 150 entries show 99+ and 99 show 99, while an empty
                    // list hides the badge instead.
                    if (list.size > 99) {
                        rowWheatView?.text = "99+"
                    } else {
                        rowWheatView?.text = list.size.toString()
                    }
                } else {
                    rowWheatView?.visibility = View.GONE
                }
            }
            else -> {
                val praiseEvent = value as VoiceEvent.LikeConfig
                val likeCountView = roomView.praiseCountView
                val dstCount = likeCountView?.text?.toString()?.trim()
                // Sets the text without animating when the shown count already equals the new one
                // or the new count is 0. For example, shown 12 and new 12 only rewrites 12.
                if (TextUtils.equals(dstCount, praiseEvent.likeCount.toString()) || praiseEvent.likeCount == 0L) {
                    likeCountView?.text = praiseEvent.likeCount.toString()
                    return
                }
                // Skips the animation only when the count view exists but shows empty text; a
                // missing count view still lets the animation run.
                if (likeCountView == null || likeCountView.length() != 0) {
                    val ledt = praiseEvent.ledt
                    val praiseView = roomView.praiseView
                    if (null != praiseView) {
                        val location = IntArray(2)
                        praiseView!!.getLocationOnScreen(location)
                        // The location array is passed to decorateAnimRoomViewPosition before it
                        // is read, so any change that call makes moves the animation start.
                        VoiceRoomDecorate.decorateAnimRoomViewPosition(praiseView.context, location)
                        var startX = location[0].toFloat()
                        // 横坐标超出屏幕宽度时折回屏幕范围内
                        if (startX > ScreenUtils.screenWidth) {
                            // On a 1080-wide screen, x 1200 becomes 120 and x -100 becomes 980.
                            // Only one wrap is applied, so an x beyond one extra screen width
                            // stays off screen.
                            startX = startX - ScreenUtils.screenWidth
                        } else if (startX < 0) {
                            startX = startX + ScreenUtils.screenWidth
                        }
                        val pointF = PointF(startX, location[1].toFloat())
                        val startPoint = pointF
                        // The end point keeps the start x and sets y to 0, so the animation path
                        // runs straight up to the top edge of the screen.
                        val endPoint = PointF(startX, 0f)
                        EffectsManager.DispatchPraiseAnimEvent(praiseView.context,
                                startPoint,
                                endPoint,
                                praiseView!!.getLikeWidth(),
                                praiseView!!.getLikeHeight(),
                                ledt)
                    }
                }
                // Reached whether or not the animation ran, so the text always ends showing the
                // new count.
                likeCountView?.text = praiseEvent.likeCount.toString()
            }
        }
    }
}
