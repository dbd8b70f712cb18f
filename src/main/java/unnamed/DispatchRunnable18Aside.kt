package unnamed

import androidx.activity.ComponentDialog
import androidx.constraintlayout.helper.widget.Carousel
import androidx.constraintlayout.motion.widget.MotionLayout
import com.garteria.PLog
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext
import cybemex.project.hig.battle.helper.BattleLobbyRoomHelper

/**
 * Cases 10, 19, 21 and 23 of DispatchRunnable18, moved aside unchanged: no caller constructs these
 * types (callers pass 0, 5-7, 11, 13, 15 and 24-27), and their bodies read members that exist
 * nowhere in the program: speaking-state members of BattleLobbyRoomHelper and its voice context
 * (10), and shrunk internals of ConstraintLayout's Carousel (19), Facebook's CodelessMatcher (21) and
 * AndroidX's ComponentDialog (23).
 */
object DispatchRunnable18Aside {
    fun case10(type: Int, target: Any) {
        when (type) {
            10 -> {
                val helper = target as BattleLobbyRoomHelper
                LogHelper.logWithFlag("restoreSpeakState start, isSpeaking=", helper.isSpeaking, "BattleLobbyRoom")
                // Any Exception from openMic or closeMic is logged and followed by resetVoice on
                // the voice context, if there is one. It is not rethrown, so run finishes
                // normally.
                try {
                    if (helper.isSpeaking) {
                        helper.openMic()
                    } else {
                        helper.closeMic()
                    }
                } catch (e: Exception) {
                    PLog.d(
                        "BattleLobbyRoom",
                        "restoreSpeakState failed, isSpeaking=" + helper.isSpeaking + ", msg=" + e.message
                    )
                    val voiceContext: GmeOrRtcVoiceContext? = helper.voiceContext
                    voiceContext?.resetVoice()
                }
            }

        }
    }

    fun case19(type: Int, target: Any) {
        when (type) {
            19 -> {
                val carousel = target as Carousel
                // The duration is set on the motion layout before the y call. Whether u or v is
                // passed depends on B < p.
                val motionLayout: MotionLayout = carousel.q
                val duration = carousel.C
                motionLayout.setTransitionDuration(duration)
                if (carousel.B < carousel.p) {
                    carousel.q.y(carousel.u, duration)
                } else {
                    carousel.q.y(carousel.v, duration)
                }
            }

        }
    }

    fun case21(type: Int, target: Any) {
        when (type) {
            21 -> {
                val matcher = target as CodelessMatcher
                // b() is called only when CrashShieldHandler.b returns false for this class. Any
                // Throwable it throws goes to CrashShieldHandler.a instead of propagating.
                if (!CrashShieldHandler.b(CodelessMatcher::class.java)) {
                    try {
                        matcher.b()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(CodelessMatcher::class.java, e)
                    }
                }
            }

        }
    }

    fun case23(type: Int, target: Any) {
        when (type) {
            23 -> ComponentDialog.a(target as ComponentDialog)
        }
    }
}
