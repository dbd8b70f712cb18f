/*
 * Keeps the room pager centred on page 1 and turns committed swipes to the pages on either side
 * into room changes. onPageScrolled sets activity.isSlide when a drag has gone far enough, and
 * onPageSelected reads it together with activity.isInit. The first selection fills the preview
 * fragment from the intent payload or snaps to page 1. Later committed swipes call transSlideRoom
 * and schedule currentItemOne after 2000 ms, while uncommitted ones animate back to page 1.
 */
package cybemex.project.voice.activity

import android.text.TextUtils
import android.util.Log
import com.R
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import androidx.viewpager2.widget.ViewPager2

internal class VoiceSlidePageChangeCallback(private val activity: VoiceSlideActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // ViewPager2 reports the left page and its offset, so this is true once the view has moved
        // at least 40% from page 1 toward page 0 or page 2; for example, position 0 with offset
        // 0.5 is true, and position 1 with offset 0.3 is false.
        activity.isSlide = (position == 0 && positionOffset <= 0.6f) || (position == 1 && positionOffset >= 0.4f)
    }

    override fun onPageSelected(position: Int) {
        val isInit = activity.isInit
        val isSlide = activity.isSlide
        Log.e("VoiceSlideActivity","isInit "+ isInit+ " isSlide"+isSlide+" position"+position);
        // After the first selection, only a selection reached by a committed drag changes rooms,
        // and position > 1 tells transSlideRoom which side was chosen.
        if (activity.isInit && activity.isSlide) {
            if (position != 1) {
                //循环滑动
                activity.transSlideRoom(position, position > 1)
                // The lobby handler removes this delayed run once the server names a room.
                activity.runOnUiThreadSafely(activity.currentItemOne, 2000)
            }
        } else if (!activity.isInit) {
            // On the first selection, an enter-room payload in the intent shows loading and fills
            // the preview fragment's views.
            val roomEnterState = IntentDataHelper.getEnterRoomPayload(activity.intent)
            if (roomEnterState != null) {
                activity.showLoading()
                val voicePreBgFragment = activity.voicePreBgFragment
                if (TextUtils.isEmpty(roomEnterState.background)) {
                    voicePreBgFragment.loadBackground()
                } else {
                    // 有背景图
                    voicePreBgFragment.bgLoaded = false
                    VoiceRoomDataSourceManager.updateBackGround(
                        voicePreBgFragment.bgImageView,
                        roomEnterState.background,
                        R.drawable.ic_voice_chat_3
                    )
                }
                voicePreBgFragment.roomIdView?.text = roomEnterState.roomId
                voicePreBgFragment.titleView?.text = roomEnterState.title
                voicePreBgFragment.popularityView?.text = roomEnterState.popular.toString()
                voicePreBgFragment.onlineNumberView?.text = roomEnterState.user_count.toString()
                // While chairManager is null, the payload is kept in pendingPayload instead.
                if (voicePreBgFragment.chairManager != null) {
                    voicePreBgFragment.chairManager?.enterRoomPayload = roomEnterState
                } else {
                    voicePreBgFragment.pendingPayload = roomEnterState
                }
                activity.isInit = true
            } else {
                // With no payload, isInit stays false unless position is 1, and the jump to page 1
                // is posted so it runs after this callback returns.
                activity.viewPager2?.post { invokePageSelectedInstant(activity) }
            }
            // This runs whether or not a payload was found, and loads the neighbour backgrounds
            // for the current room id, which is null when the manager or its config is missing.
            if (position == 1) {
                activity.voiceHomeFragment.enterGame()
                activity.isInit = true
                val manager = VoiceRoomDataSourceManager.getInstance()
                val roomConfig = manager?.getRoomConfig()?.room_info
                val roomId = roomConfig?.room_id
                activity.initPreNextBg(roomId)
                activity.voicePreBgFragment.scheduleAnimatedUpdate()
                activity.voiceNextBgFragment.scheduleAnimatedUpdate()
            }
        } else {
            // A selection away from page 1 without enough drag is undone with an animated return.
            if (!activity.isSlide && position != 1) {
                activity.viewPager2?.post { invokePageSelectedSmooth(activity) }
            }
        }
    }

    companion object {

        @JvmStatic
        fun invokePageSelectedSmooth(activity: VoiceSlideActivity) {
            activity.viewPager2?.setCurrentItem(1, true)
        }

        @JvmStatic
        fun invokePageSelectedInstant(activity: VoiceSlideActivity) {
            activity.viewPager2?.setCurrentItem(1, false)
        }
    }
}
