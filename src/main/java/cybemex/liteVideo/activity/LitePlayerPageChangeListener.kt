/*
 * Handles page changes in LitePlayerActivity. When a page is selected, it reports the previous
 * video as no longer viewed, saves a resume point for the outgoing video, moves mCurrentPosition,
 * rewinds and pauses the outgoing active player, and pushes the cache id set to
 * UnifiedBridgeHelper. Binding the new page is not done by this listener.
 */
package cybemex.liteVideo.activity

import androidx.viewpager.widget.ViewPager
import com.nornedex.GlobalUserState
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.ReportUtils
import unnamed.LogStringUtils
import unnamed.MessageFormatUtil

class LitePlayerPageChangeListener(private val activity: LitePlayerActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        MessageFormatUtil.logInt(position, "onPageScrolled position = ", "LitePlayerActivity")
    }

    override fun onPageSelected(position: Int) {
        LogStringUtils.logBuilder(StringBuilder("onPageSelected position = =---------------"), activity.mPreviousVideoId, "LitePlayerActivity")
        activity.mPreviousVideoId?.let {
            ReportUtils.liteVideoView(it, false) // 上条取消播放上报
        }

        // Reads the previously selected page's bar, if it has one. Its value is saved on
        // mCurrentVideo, which is still the previously bound video. For example, 45_000 ms saves
        // 44 s, and 30 s or less saves 0.
        activity.mAdapter.getCurrentProgressView(activity.mCurrentPosition)?.progress?.let { maxProgress ->
            if (maxProgress > 30 * 1000) {
                activity.mCurrentVideo?.seek = maxProgress / 1000f - 1
            } else {
                activity.mCurrentVideo?.seek = 0f
            }
        }
        // Must come after the seek save above, which reads the bar at the old position.
        activity.mCurrentPosition = position
        // Only one of these two blocks has a player after a bind; mNeedReLoad is set, and
        // bindPlayerView clears it.
        if (null != activity.mVodPlayer) {
            activity.mVodPlayer!!.seek(0)
            activity.mVodPlayer!!.pause()
            activity.mNeedReLoad = true
        }
        if (null != activity.mYoutubePlayerView) {
            activity.mYoutubePlayerView!!.seekTo(0.0)
            activity.mYoutubePlayerView!!.pause()
            activity.mNeedReLoad = true
        }
        UnifiedBridgeHelper.updateVideoIds(GlobalUserState.getGlobalState().getVideoCacheSet())
    }
}
