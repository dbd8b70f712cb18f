/*
 * Relays player callbacks to VoiceRoomVideoFragment. Most events are wrapped in runnables with a
 * numeric code and the event's value, then passed to the fragment's post. Page load, loading state
 * and library errors act on the fragment and its videoViewUI directly inside the callback.
 */
package cybemex.project.voice.video

import cybemex.project.common.utils.ReportUtils
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.base.YouTubeListener

import unnamed.DeferredSetter
import unnamed.VoiceRoomVideoRunnable
import unnamed.VoiceRoomVideoTask
import unnamed.TaggedActionRunnable

class VoiceRoomYouTubeListener(private val videoFragment: VoiceRoomVideoFragment) : YouTubeListener{
    override fun onStateChange(state: VideoBaseView.STATE?) {
        videoFragment.post(TaggedActionRunnable(19, state, videoFragment))
    }

    override fun isLive(isLive: Boolean?) {
        videoFragment.post(DeferredSetter(7, videoFragment, isLive!!))
    }

    /**
     * Log lines from the player are ignored.
     */
    override fun logs(log: String?) {
    }

    override fun onError(desc: String?) {
        videoFragment.post(VoiceRoomVideoTask(videoFragment, 12))
    }

    override fun onReady() {
        videoFragment.post(VoiceRoomVideoTask(videoFragment, 13))
    }

    override fun onCurrentSecond(seconds: Double) {
        // The position and duration posts use the same runnable type with seconds. Only the
        // trailing 1 or 0 tells them apart.
        videoFragment.post(VoiceRoomVideoRunnable(videoFragment, seconds, 1))
    }

    override fun onDuration(seconds: Double) {
        videoFragment.post(VoiceRoomVideoRunnable(videoFragment, seconds, 0))
    }

    override fun onPageFinished() {
        (videoFragment.currentPlayer as VideoBaseView?)?.play()
        videoFragment.videoViewUI?.refreshVideoLayout()
        videoFragment.scheduleRefresh()
    }

    override fun onLocalLongIng(operate: Boolean) {
        videoFragment.videoViewUI?.setLoadingVisible(operate)
    }

    override fun onVideoLibraryError(isH5Error: Boolean) {
        // videoPending is set before the error view is shown. The report sends an empty title when
        // the title is null, and null when videoViewUI itself is null.
        videoFragment.videoPending = true
        videoFragment.videoViewUI?.setAbnormalitiesVisible(true)
        // 上报视频错误
        ReportUtils.voiceVideoErr("videolibrary", videoFragment.videoViewUI?.currentVideoId, videoFragment.videoViewUI?.let { it.currentTitle ?: "" })
    }
}
