/*
 * Records when an input view is refused or hidden while the WebGL check returns true, so that a
 * later slide event can show it again once the check is false. Only onVoiceSlideEvent clears the
 * flag.
 */
package cybemex.project.voice.view

/**
 * WebGL 显示期间抑制输入的显示，WebGL 不再显示后按需恢复。
 */
class WebGLInputSuppressState(
        private val isWebGLShowing: () -> Boolean
) {
    enum class Action {
        SHOW,
        DISMISS,
        NONE
    }

    private var suppressed = false

    fun allowShow(): Boolean {
        if (isWebGLShowing()) {
            suppressed = true
            return false
        }
        return true
    }

    fun isSuppressedByWebGL(): Boolean = suppressed

    fun onVoiceSlideEvent(canDismiss: Boolean, canShow: Boolean): Action {
        if (isWebGLShowing()) {
            if (canDismiss) {
                suppressed = true
                return Action.DISMISS
            }
            return Action.NONE
        }
        if (suppressed) {
            // The flag is cleared even when canShow is false, so a later event will not show the
            // view.
            suppressed = false
            return if (canShow) Action.SHOW else Action.NONE
        }
        return Action.NONE
    }
}
