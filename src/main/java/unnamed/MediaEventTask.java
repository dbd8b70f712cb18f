package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import o.Suddo_2;

import cybemex.project.common.system.SystemController;

import tech.sud.gip.core.PkgDownloadStatus;

/**
 * Runnable for several event kinds that share one shape: a target, a payload and two long values.
 * The mode decides what target and payload are cast to.
 */
public final class MediaEventTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;
    public final long position;
    public final long total;

    /**
     * This constructor stores a String payload. Mode 1 casts the payload to PkgDownloadStatus, so
     * that mode is built through the second constructor.
     */
    public MediaEventTask(Object target, String payload, long position, long total, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.position = position;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Modes 0 and default pass position, total and the string unchanged to the audio or
            // video listener respectively.
            case 0: {
                AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher) target;
                String str = (String) payload;
                AudioRendererEventListener handlerAndListener = eventDispatcher.listener;
                int i = Util.SDK_INT;
                handlerAndListener.o(position, total, str);
                return;
            }
            case 1: {
                Suddo_2.Suddo_3 suddoDownloader = (Suddo_2.Suddo_3) target;
                long total = this.total;
                PkgDownloadStatus pkgDownloadStatus = (PkgDownloadStatus) payload;
                suddoDownloader.e(position, total, pkgDownloadStatus);
                return;
            }
            case 2: {
                SystemController systemController = (SystemController) target;
                // Mode 2 saves the payload string with position and total as a no-play time range.
                SystemController.saveNoPlayTimeRange(systemController, (String) payload, position, total);
                return;
            }
            default: {
                VideoRendererEventListener.EventDispatcher eventDispatcher = (VideoRendererEventListener.EventDispatcher) target;
                String str = (String) payload;
                VideoRendererEventListener handlerAndListener = eventDispatcher.listener;
                int i = Util.SDK_INT;
                handlerAndListener.w(this.position, this.total, str);
                return;
            }
        }
    }

    /**
     * Fixes the mode at 1 and takes the download status directly, so the casts in run hold. The
     * argument order differs from the general constructor: the payload comes last.
     */
    public MediaEventTask(Suddo_2.Suddo_3 target, long position, long total, PkgDownloadStatus payload) {
        this.mode = 1;
        this.target = target;
        this.position = position;
        this.total = total;
        this.payload = payload;
    }
}
