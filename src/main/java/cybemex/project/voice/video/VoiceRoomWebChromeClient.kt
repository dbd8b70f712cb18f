/*
 * Switches a WebView video between inline and fullscreen by moving the player view from the
 * fragment's root layout into the activity's window decor view and back again. onShowCustomView
 * saves the current system UI flags in videoIndex and the orientation in retryCount, moves the
 * view, hides the system bars and forces landscape. onHideCustomView restores each of those from
 * the saved fields and then notifies the WebView callback. The fragment's initialized flag and
 * placeholderView carry the state between the two calls.
 */
package cybemex.project.voice.video

import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.R

class VoiceRoomWebChromeClient(private val videoFragment: VoiceRoomVideoFragment) : WebChromeClient() {
    
    override fun getVideoLoadingProgressView(): View {
        // The loading view is inflated once and cached in the fragment's overlayView, so later
        // requests return that same instance.
        if (videoFragment.overlayView == null) {
            val inflater = LayoutInflater.from(videoFragment.activity)
            videoFragment.overlayView = inflater.inflate(R.layout.video_layout_loading, null)
        }
        return videoFragment.overlayView!!
    }

    override fun onHideCustomView() {
        // The guard makes a hide with no matching show do nothing. The flag is cleared first so
        // that a call made during the teardown below also returns early.
        if (!videoFragment.initialized) {
            return
        }
        videoFragment.initialized = false
        val decorView = videoFragment.activity?.window?.decorView as? FrameLayout
        val parentView = videoFragment.placeholderView
        // The view goes back to the root layout only when both parents exist, but placeholderView
        // is cleared in every case.
        if (parentView != null && decorView != null) {
            decorView.removeView(parentView)
            videoFragment.rootLayout?.addView(parentView)
        }
        videoFragment.placeholderView = null
        // 恢复系统UI显示
        videoFragment.activity?.window?.decorView?.systemUiVisibility = videoFragment.videoIndex
        // retryCount holds the orientation that was saved before landscape was forced.
        videoFragment.activity?.requestedOrientation = videoFragment.retryCount
        videoFragment.customViewCallback?.let {
            it.onCustomViewHidden()
            videoFragment.customViewCallback = null
        }
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // A second show while a view is already up hides the current view and returns without
        // taking the new one.
        if (videoFragment.placeholderView != null) {
            onHideCustomView()
            return
        }
        videoFragment.placeholderView = view
        videoFragment.initialized = true

        // This is read before the flags are overwritten below, so hide can restore them.
        videoFragment.videoIndex = videoFragment.activity?.window?.decorView?.systemUiVisibility!!
        val index = videoFragment.activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Landscape is never saved, so retryCount keeps any earlier value. For example, portrait
        // saved on a previous show remains the orientation that hide restores.
        if (index != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoFragment.retryCount = index
        }
        videoFragment.customViewCallback = callback
        val decorView = videoFragment.activity?.window?.decorView as FrameLayout
        // A view can have only one parent, so it is removed from the root layout before it is
        // added to the decor view.
        videoFragment.rootLayout?.removeView(videoFragment.placeholderView)
        decorView.addView(videoFragment.placeholderView, FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT))

        (videoFragment.activity?.window?.decorView as FrameLayout).systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        // Hide the nav bar and status bar
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE
        videoFragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
