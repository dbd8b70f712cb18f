package cybemex.project.emotion

import cybemex.project.common.event.ActivityEvent

// Resumes or pauses the GIF together with the hosting activity.
internal fun handleActivityEvent(event: ActivityEvent.GameActivityEvent, view: EmotionGifImageView) {
    // Other event names are ignored, and nothing happens when no GIF is loaded.
    when (event.event) {
        "onResume" -> {
            view.gifDrawable?.start()
        }
        "onPause" -> {
            view.gifDrawable?.stop()
        }
    }
}
