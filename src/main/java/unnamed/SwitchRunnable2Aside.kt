package unnamed

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentTransitionImpl
import com.facebook.react.modules.devloading.DevLoadingModule
import com.mirezo.action.Action
import cybemex.project.emotion.EmotionPackageManager
import cybemex.project.emotion.fragment.EmotionFragment
import org.json.JSONObject

/**
 * Opcodes 0, 1, 9 and 11 of SwitchRunnable2, moved aside: no caller constructs these opcodes
 * (callers construct 3, 6-8, 14, 15, 21, 22, 24 and 29, and nothing calls the constructor that
 * fixes 0), and they call members that exist nowhere or are closed to the app
 * (FragmentTransitionImpl.g, DevLoadingModule.c, EmotionFragment.onPackagesLoaded,
 * EmotionPackageManager.runGetOwnEmojiPackages).
 */
object SwitchRunnable2Aside {
    fun cases(opcode: Int, target: Any?, argument: Any?) {
        when (opcode) {
            0 -> {
                // Nullable casts here and in the other delegating branches let a null target or
                // argument pass straight to the callee.
                val view = target as View?
                FragmentTransitionImpl.g(argument as Rect?, view)
            }
            1 -> {
                DevLoadingModule.c(target as DevLoadingModule?, argument as String?)
            }
            9 -> {
                EmotionFragment.onPackagesLoaded(target as EmotionFragment?, argument as List<JSONObject?>?)
            }
            11 -> {
                EmotionPackageManager.runGetOwnEmojiPackages(target as EmotionPackageManager?, argument as Action?)
            }
        }
    }
}
