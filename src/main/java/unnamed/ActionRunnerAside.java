package unnamed;

import cybemex.project.common.dialog.SafeDialog;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.spyroom.component.SpyRoomTitleView;
import cybemex.project.spyroom.component.SpyRoomTitleView$observer$1;
import cybemex.project.spyroom.dialog.SpyRoomWarnLeaveDialog;
import cybemex.project.spyroom.manager.SpyRoomAudioSocketManager;

/**
 * Case 26 of ActionRunner, moved aside: no caller constructs this kind, and it reads ExoPlayer's
 * SphericalGLSurfaceView fields (a, g, h) and VideoSurfaceListener.z under their shrunk names, which
 * the served library keeps private under other names.
 */
final class ActionRunnerAside {
    private ActionRunnerAside() {
    }

    static void run(Object target, int kind) {
        switch (kind) {
            case 26:
                // Listeners are notified before the texture and surface are released, and only
                // when a surface exists.
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) target;
                Surface surface = sphericalGLSurfaceView.h;
                if (surface != null) {
                    // Iterating a copy-on-write list means a listener added or removed during the
                    // loop cannot cause ConcurrentModificationException.
                    Iterator<SphericalGLSurfaceView.VideoSurfaceListener> it =
                            ((CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>) sphericalGLSurfaceView.a).iterator();
                    while (it.hasNext()) {
                        it.next().z();
                    }
                }
                SurfaceTexture surfaceTexture = sphericalGLSurfaceView.g;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Both fields are nulled after release, so a repeated run skips both releases
                // through the null checks.
                sphericalGLSurfaceView.g = null;
                sphericalGLSurfaceView.h = null;
                return;
            case 27: SpyRoomAudioSocketManager.updateConnectionState((ServerEvent.AudioServerEvent) target); return;
            case 28: SpyRoomTitleView$observer$1.showDescribeStage((SpyRoomTitleView) target); return;
            // Kind 29 and any unlisted kind end here.
            default: SpyRoomWarnLeaveDialog.resetButtonStyles((SpyRoomWarnLeaveDialog) target); return;
        }
    }

    // Case 0 of ActionRunner, moved aside: no caller constructs this kind (callers build 1, 2, 5, 24,
    // 25), and it calls members that exist nowhere in that form (runPostedAction).
    void run2() {
        switch (this.kind) {
            case 0: SafeDialog.runPostedAction((SafeDialog) this.target); return;
        }
    }
}
