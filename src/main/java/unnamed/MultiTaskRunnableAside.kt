package unnamed

import android.util.Log
import android.view.View
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.room.TransactionExecutor
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import cybemex.project.voice.fragment.VoiceHomeFragment
import cybemex.project.voice.fragment.VoiceHomeFragmentMusicHandler
import cybemex.unity.UnityActivity
import java.util.Timer
import java.util.TimerTask

/**
 * Tasks 0, 2, 13, 14, 15 and 22 of MultiTaskRunnable, moved aside: no caller constructs these
 * tasks (callers construct 3, 4, 6, 16, 19, 20, 23 and 24), and they read members that exist
 * nowhere in the program (Room's TransactionExecutor.a(), UnityActivity.enterRoom, Facebook's
 * ViewIndexer/Utility/AccessToken shrunk internals, ConstraintLayout's ViewTransition p/q,
 * VoiceHomeFragmentMusicHandler.setSong).
 */
object MultiTaskRunnableAside {
    fun cases(task: Int, arg1: Any?, arg2: Any?) {
        when (task) {
            0 -> {
                val runnable = arg1 as Runnable
                val executor = arg2 as TransactionExecutor
                // executor.a() sits in finally so it still runs when the runnable throws; the
                // exception then propagates after it.
                try {
                    runnable.run()
                } finally {
                    executor.a()
                }
            }

            2 -> {
                val instance = arg1 as UnityActivity?
                val paramsString = arg2 as String?
                UnityActivity.enterRoom(instance, paramsString)
            }

            13 -> {
                val pathJson = arg1 as String
                val viewIndexer = arg2 as ViewIndexer
                // The body runs only when CrashShieldHandler.b returns false for ViewIndexer, and
                // any Throwable from it goes to CrashShieldHandler.a instead of the caller.
                if (!CrashShieldHandler.b(ViewIndexer::class.java)) {
                    try {
                        // Hashing explicit UTF-8 bytes gives the same digest for the same JSON
                        // whatever the platform default charset is.
                        val data = pathJson.toByteArray(kotlin.text.Charsets.UTF_8)
                        val pathMD5 = Utility.u("MD5", data)
                        val accessToken = AccessToken.b()
                        // Only index again when the view tree digest changed
                        if (pathMD5 == null || pathMD5 != viewIndexer.d) {
                            val indexingTask = ViewIndexer.a(pathJson, accessToken, FacebookSdk.b())
                            viewIndexer.b(indexingTask, pathMD5)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(ViewIndexer::class.java, e)
                    }
                }
            }

            14 -> {
                val viewIndexer = arg1 as ViewIndexer
                val task = arg2 as TimerTask
                if (!CrashShieldHandler.b(ViewIndexer::class.java)) {
                    try {
                        try {
                            // Any earlier timer is cancelled before a new one replaces it.
                            if (viewIndexer.c != null) {
                                viewIndexer.c!!.cancel()
                            }
                            // Nulling d means the next comparison in task 13 cannot match a
                            // non-null digest, so indexing runs again.
                            viewIndexer.d = null
                            val timer = Timer()
                            // The first run is immediate, then one every 1000 ms. Fixed-rate
                            // scheduling runs delayed executions back to back to catch up. A
                            // TimerTask that was already scheduled makes this throw
                            // IllegalStateException, which the inner catch logs.
                            timer.scheduleAtFixedRate(task, 0L, 1000L)
                            viewIndexer.c = timer
                        } catch (e: Exception) {
                            Log.e(ViewIndexer.e, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(ViewIndexer::class.java, e)
                    }
                }
            }

            15 -> {
                val transition = arg1 as ViewTransition
                val array = arg2 as Array<View>?
                if (transition.p != -1) {
                    for (v in array!!) {
                        // All views get the tag, each with its own System.nanoTime() value read at
                        // that moment.
                        v.setTag(transition.p, System.nanoTime())
                    }
                }
                if (transition.q != -1) {
                    for (i in array!!.indices) {
                        array[i].setTag(transition.q, null)
                    }
                }
            }

            22 -> {
                val fragment = arg1 as VoiceHomeFragment?
                val handler = arg2 as VoiceHomeFragmentMusicHandler?
                VoiceHomeFragmentMusicHandler.setSong(fragment, handler)
            }
        }
    }
}
