package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import o.Suddo_2;
import tech.sud.gip.core.PkgDownloadStatus;

/**
 * Modes 0, 1 and the default mode of MediaEventTask, moved aside with the constructor that fixes 1:
 * no caller constructs these modes (SystemController constructs 2), and they read ExoPlayer's
 * private listener fields and shrunk callbacks and the Sud SDK's downloader (o.Suddo_2), which
 * exist nowhere or are closed to the app.
 */
final class MediaEventTaskAside {
    public final int mode;
    public final Object target;
    public final Object payload;
    public final long position;
    public final long total;

    void cases() {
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
    public MediaEventTaskAside(Suddo_2.Suddo_3 target, long position, long total, PkgDownloadStatus payload) {
        this.mode = 1;
        this.target = target;
        this.position = position;
        this.total = total;
        this.payload = payload;
    }
}
