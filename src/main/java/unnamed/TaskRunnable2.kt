/*
 * Runs one of several deferred tasks, chosen by mode, on an untyped target that each branch casts
 * to the type it expects, so a mismatched target throws ClassCastException. Modes 0 and 1 lay out
 * a red-packet dialog and dismiss the guide view, and modes 2 and 3 start the same endless
 * three-part spin on the single and team match views. Mode 4 has a WorkInitializer schedule its
 * contexts, mode 5 flushes the Facebook app event queue, and any other mode saves a Bundle of user
 * data into UserDataStore through reflection. Both Facebook branches skip their work while
 * CrashShieldHandler marks the class as crashing, and pass any throwable to it. The file-wide
 * INVISIBLE_REFERENCE suppression lets this compile against members Kotlin would otherwise reject
 * as not visible.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import java.util.concurrent.atomic.AtomicBoolean
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.UserDataStore
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog
import cybemex.werewolf.view.WerewolfGuideView
import cybemex.werewolf.view.WerewolfMatchSingleAnimView
import cybemex.werewolf.view.WerewolfMatchTeamAnimView

class TaskRunnable2(val target: Any,
                    val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val dialog = target as WereWolfUserDetailRedPacketDialog
                WereWolfUserDetailRedPacketDialog.layoutDecorDialog(dialog)
            }
            1 -> {
                val view = target as WerewolfGuideView
                view.dismiss()
            }
            2 -> {
                val view = target as WerewolfMatchSingleAnimView
                val animatorSet = AnimatorSet()
                // All three rotations are linear and never end, with periods of 8 s, 6 s and 4 s.
                // That gives constant speeds of 360/8 = 45, 360/6 = 60 and 360/4 = 90 degrees per
                // second.
                val animator1 = ObjectAnimator.ofFloat(view.overlayView, View.ROTATION, 0f, 360f)
                animator1.repeatCount = ValueAnimator.INFINITE
                animator1.duration = (1000 * 8).toLong()
                animator1.interpolator = LinearInterpolator()
                val animator2 = ObjectAnimator.ofFloat(view.footerView, View.ROTATION, 0f, 360f)
                animator2.repeatCount = ValueAnimator.INFINITE
                animator2.duration = (1000 * 6).toLong()
                animator2.interpolator = LinearInterpolator()
                val animator3 = ObjectAnimator.ofFloat(view.contentView, View.ROTATION, 0f, 360f)
                animator3.repeatCount = ValueAnimator.INFINITE
                animator3.duration = (1000 * 4).toLong()
                animator3.interpolator = LinearInterpolator()
                // The inner set pairs footer and content, and the outer set plays it together with
                // the overlay, so all three start at the same moment.
                val animatorSet2 = AnimatorSet()
                animatorSet2.play(animator2).with(animator3)
                animatorSet.play(animatorSet2).with(animator1)
                // The set is stored on the view before it starts. After starting, the view's
                // tickRunnable is posted to its handler.
                view.animatorSet = animatorSet
                animatorSet.start()
                view.handler.post(view.tickRunnable)
            }
            3 -> {
                // The same rotations and timings as mode 2, applied to the team view.
                val view = target as WerewolfMatchTeamAnimView
                val animatorSet = AnimatorSet()
                val animator1 = ObjectAnimator.ofFloat(view.overlayView, View.ROTATION, 0f, 360f)
                animator1.repeatCount = ValueAnimator.INFINITE
                animator1.duration = (1000 * 8).toLong()
                animator1.interpolator = LinearInterpolator()
                val animator2 = ObjectAnimator.ofFloat(view.footerView, View.ROTATION, 0f, 360f)
                animator2.repeatCount = ValueAnimator.INFINITE
                animator2.duration = (1000 * 6).toLong()
                animator2.interpolator = LinearInterpolator()
                val animator3 = ObjectAnimator.ofFloat(view.contentView, View.ROTATION, 0f, 360f)
                animator3.repeatCount = ValueAnimator.INFINITE
                animator3.duration = (1000 * 4).toLong()
                animator3.interpolator = LinearInterpolator()
                val animatorSet2 = AnimatorSet()
                animatorSet2.play(animator2).with(animator3)
                animatorSet.play(animatorSet2).with(animator1)
                view.animatorSet = animatorSet
                animatorSet.start()
                view.handler.post(view.tickRunnable)
            }
            4 -> {
                val initializer = target as WorkInitializer
                // The served runtime keeps the guard private; its public step schedules the same
                // active contexts under that guard.
                initializer.ensureContextsScheduled()
            }
            5 -> {
                val flushReason = target as FlushReason
                // When AppEventQueue is flagged as crashing, the flush is skipped entirely.
                if (!CrashShieldHandler.isObjectCrashing(AppEventQueue::class.java)) {
                    try {
                        // Any throwable from the flush, errors included, goes to
                        // CrashShieldHandler and is not rethrown.
                        AppEventQueue.flushAndWait(flushReason)
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, AppEventQueue::class.java)
                    }
                }
            }
            else -> {
                val bundle = target as Bundle
                if (!CrashShieldHandler.isObjectCrashing(UserDataStore::class.java)) {
                    try {
                        // The field is read with get(null) as a static and must hold an
                        // AtomicBoolean.
                        val atomicBoolean = userDataField("initialized") as AtomicBoolean
                        // If the flag is still false, this logs a warning and calls initAndWait()
                        // before writing.
                        if (!atomicBoolean.get()) {
                            Log.w("UserDataStore", "initStore should have been called before calling setUserData")
                            // Methods are invoked on the UserDataStore object instance as
                            // receiver.
                            userDataMethod("initAndWait").invoke(UserDataStore)
                        }
                        // Hashing the bundle into the in-memory maps must come before the two
                        // cache writes below, which serialize those maps.
                        userDataMethod("updateHashUserData", Bundle::class.java).invoke(UserDataStore, bundle)
                        // After updateHashUserData(bundle), the external and internal hashed user data
                        // each go through Utility.mapToJsonStr and are stored under separate fixed
                        // keys, user data first.
                        userDataMethod("writeDataIntoCache", String::class.java, String::class.java).invoke(UserDataStore, "com.facebook.appevents.UserDataStore.userData", Utility.mapToJsonStr(userDataField("externalHashedUserData") as Map<String?, String?>))
                        userDataMethod("writeDataIntoCache", String::class.java, String::class.java).invoke(UserDataStore, "com.facebook.appevents.UserDataStore.internalUserData", Utility.mapToJsonStr(userDataField("internalHashedUserData") as Map<String?, String?>))
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, UserDataStore::class.java)
                    }
                }
            }
        }
    }
}

/**
 * The served SDK keeps UserDataStore's state and steps private; the else kind (its
 * setUserDataAndHash step) reaches them by name.
 */
private fun userDataField(name: String): Any? =
    UserDataStore::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null)

/**
 * getDeclaredMethod matches the exact parameter types, so the vararg types must equal the declared
 * signature. Otherwise NoSuchMethodException is thrown, and the caller's catch passes it to
 * CrashShieldHandler.
 */
private fun userDataMethod(name: String, vararg types: Class<*>): java.lang.reflect.Method =
    UserDataStore::class.java.getDeclaredMethod(name, *types).apply { isAccessible = true }
