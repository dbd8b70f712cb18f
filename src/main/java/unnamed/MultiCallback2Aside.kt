package unnamed

import sudloader.GameLoadRunner
import sudloader.GameLoader
import sudloader.LoadStep

import android.view.Display

import androidx.core.os.CancellationSignal
import androidx.fragment.app.SpecialEffectsController

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.Task
import com.koushikdutta.async.future.ThenFutureCallback

import sudenv.SudEnv

import sudinstall.GameInstaller

import tech.sud.gip.core.GameInfo
import tech.sud.gip.logger.SudLogger

/**
 * Members and types 13-14 of MultiCallback2, moved aside with the supertypes that only they serve:
 * no caller constructs a MultiCallback2 for these targets (a Sud GameLoadRunner.InstallCheck, an
 * ExoPlayer VideoFrameReleaseHelper, a datatransport Uploader or ClientHealthMetricsStore, an
 * androidx SpecialEffectsController.Operation; callers construct types 6, 10, 12, 15-17, 21, 22,
 * 24-26 and 29), and they read classes and members that exist nowhere or are closed to the app
 * (the Sud loader, installer and env, VideoFrameReleaseHelper.k/l, Uploader.i, ClientHealthMetricsStore.h,
 * Operation.a()). ThenFutureCallback's then() returns a Future, which the class's then() for
 * Continuation can't also return.
 */
class MultiCallback2Aside(
    val target: Any,
    val type: Int
) :
    ThenFutureCallback<Any?, Task<Any?>>,
    CancellationSignal.OnCancelListener,
    GameInstaller.InstallCheckListener,
    VideoFrameReleaseHelper.DisplayHelper.Listener {

    /**
     * Target must be a GameLoadRunner.InstallCheck. In both branches gameInfo is updated before
     * the move to GetMGInfo, so that step reads the new values.
     */
    override fun onInstallChecked(gamePath: String?, isInstalled: Boolean, forceCheck: Boolean) {
        val loader: GameLoader = (target as GameLoadRunner.InstallCheck).loader
        SudLogger.d(GameLoader.TAG, "isGameInstalled isInstalled=" + isInstalled)
        // All three must hold: the game is then treated as not installed whatever isInstalled
        // says, and gamePath is left unchanged.
        if (forceCheck && sudruntime.RuntimeFlags.forceReload && SudEnv.mode == 4) {
            loader.gameInfo.isInstalled = false
        } else {
            val gameInfo: GameInfo = loader.gameInfo
            gameInfo.gamePath = gamePath
            gameInfo.isInstalled = isInstalled
        }
        loader.stepMachine.moveTo(LoadStep.GetMGInfo)
    }

    /**
     * Worked numbers at 60 Hz: 1E09 / 60 truncates to 16666666, and 80% of that is 13333332.
     */
    override fun onDefaultDisplayChanged(display: Display?) {
        val helper = target as VideoFrameReleaseHelper
        if (display != null) {
            helper.k = (1E09 / display.refreshRate).toLong()
            // Multiplying before dividing keeps precision: dividing first would give 166666 * 80 =
            // 13333280 rather than 13333332.
            helper.l = helper.k * 80L / 100L
            return
        }
        Log.g("VideoFrameReleaseHelper", "Unable to query display refresh rate")
        // Refresh rate unknown: mark both values as unset.
        helper.k = -9223372036854775807L
        helper.l = -9223372036854775807L
    }

    fun execute13to14(): Any? {
        when (type) {
            13 -> {
                (target as Uploader).i.g()
                return null
            }
            14 -> return (target as ClientHealthMetricsStore).h()
        }
        return null
    }

    override fun onCancel() {
        val operation = target as SpecialEffectsController.Operation
        operation.a()
    }
}
