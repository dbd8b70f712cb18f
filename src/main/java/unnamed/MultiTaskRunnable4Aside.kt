package unnamed

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View

import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.modules.statusbar.StatusBarModule
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView

import Suddo.Sudint_2

import Sudfinally.Suddo_2

import Sudprotected.Sudtry_2

import j0.Sudif_2

import java.io.IOException

import tech.sud.gip.core.network.detection.NetworkDetectionDetail
import tech.sud.gip.core.network.detection.NetworkDetectionDetailType

import y.Sudfor_2

/**
 * Types 1, 12, 17-21 and 23 of MultiTaskRunnable4, moved aside: no caller constructs these types
 * (callers construct 0, 2-8, 13-15, 22 and 24-29), and they read members that exist nowhere in the
 * program (ExoPlayer's SphericalGLSurfaceView g/h/a, React Native's StatusBarModule.d and
 * SurfaceMountingManager.b, and the Sud SDK's shrunk internals y, g0, j0, b, Sudfinally,
 * Sudprotected). The slots are the dispatcher's own.
 */
class MultiTaskRunnable4Aside(val type: Int, val payload: Any?, val argument: Any?) {

    fun cases() {
        when (type) {
            1 -> run01()
            12 -> run12()
            17 -> run17()
            18 -> run18()
            19 -> run19()
            20 -> run20()
            21 -> run21()
            23 -> run23()
        }
    }

    /**
     * The old texture and surface are released only after every listener has been handed the new
     * surface. Releasing first would leave listeners holding a released surface until notified. On
     * the first call both old values are null and nothing is released.
     */
    private fun run01() {
        val sphericalGLSurfaceView = payload as SphericalGLSurfaceView
        val surfaceTexture = argument as SurfaceTexture
        val oldSurfaceTexture = sphericalGLSurfaceView.g
        val oldSurface = sphericalGLSurfaceView.h
        val surface = Surface(surfaceTexture)
        sphericalGLSurfaceView.g = surfaceTexture
        sphericalGLSurfaceView.h = surface
        for (surfaceListener in sphericalGLSurfaceView.a) {
            surfaceListener.y(surface)
        }
        oldSurfaceTexture?.release()
        oldSurface?.release()
    }

    private fun run12() {
        val activity = payload as Activity
        val color = argument as String
        StatusBarModule.d(activity, color)
    }

    private fun run17() {
        val func = payload as Sudfor_2?
        val e = argument as IOException
        // With a null func the failure is dropped. run20 casts without null, so a null there
        // throws.
        func?.onFailure(
                g0.Sudfor_2.a(e),
                Sudint_2.a("request error:")
                        .append(e.toString())
                        .toString())
    }

    private fun run18() {
        val sourcePlus = (payload as Suddo_2.Sudif_2)
        val request = argument as Throwable
        val c = sourcePlus.c
        c.b(request)
        sourcePlus.`this$0`.d()
    }

    private fun run19() {
        val netInstance = payload as b.Sudfor_2
        val type = argument as NetworkDetectionDetailType
        netInstance.f?.detailList?.add(
                NetworkDetectionDetail().apply {
                    this.timestamp = System.currentTimeMillis()
                    this.type = type
                }
        )
    }

    private fun run20() {
        val func = payload as Sudtry_2
        val e = argument as IOException
        func.a(
                g0.Sudfor_2.a(e),
                Sudint_2.a("request error:")
                        .append(e.toString())
                        .toString())
    }

    private fun run21() {
        val webSocket = payload as Sudif_2
        val bytes = argument as ByteArray
        // Any exception from handling the frame is caught and passed on with the SudGIPWebSocket
        // tag. It does not leave the runnable.
        try {
            j0.Suddo_2.c(webSocket.b, bytes)
        } catch (e: Exception) {
            Sudfinally.Sudif_2.a(e, Sudint_2.a("WebSocket解析数据发生了异常："), "SudGIPWebSocket")
        }
    }

    private fun run23() {
        val manager = payload as SurfaceMountingManager
        val view = argument as View
        SurfaceMountingManager.b(manager, view)
    }
}
