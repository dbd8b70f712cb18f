package unnamed;

import android.text.TextUtils;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.mirezo.action.ActionFilter;
import com.mirezo.action.ApiResult;


import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.engine.event.GMECallback;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.model.redpacket.PersonalRedPacketTypeBean;
import cybemex.project.minigame.MiniGameContext;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.utils.DownloadUtils;

/**
 * One object serves many single-method callback interfaces. The mode passed to the constructor
 * picks which branch each interface method runs. A mode only matters for the interface the
 * instance is handed out as; methods whose cases don't list it run their default branch.
 */
public final class ParcelableDispatcher
        implements
        ActionFilter,
        DownloadUtils.FileDownloadFailureCallback,
        GMECallback,
        SocketCallBack,
        UpProgressHandler,
        UpCancellationSignal,
        ApiResult {

    // Selects which of the bodies below this instance runs.
    public final int mode;
    /**
     * Mode is fixed for the object's lifetime. Any value not listed in a method's switch runs that
     * method's default.
     */
    public ParcelableDispatcher(final int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isCancelled() {
        // Mode 26 reports the general upload cancel state; every other mode reports the file
        // upload cancel state.
        switch (mode) {
            case 26:
                return NativeJSModule.isUploadCancelled();
            default:
                return NativeJSModule.isFileUploadCancelled();
        }
    }

    @Override
    public boolean accept(Object value) {
        // The cast depends on mode, so passing another event type throws ClassCastException. Modes
        // 13 and 14 pass only events whose intent is "mini_game" or "sud_game"; a null intent
        // never matches.
        switch (mode) {
            case 13: {
                final SocketEvent.ReConnectedFailedEvent event = (SocketEvent.ReConnectedFailedEvent) value;
                return TextUtils.equals(event.getIntent(), "mini_game")
                        || TextUtils.equals(event.getIntent(), "sud_game");
            }
            case 14: {
                final SocketEvent.SocketConnectStateEvent event = (SocketEvent.SocketConnectStateEvent) value;
                return TextUtils.equals(event.getIntent(), "mini_game")
                        || TextUtils.equals(event.getIntent(), "sud_game");
            }
            default:
                return MiniGameContext.isMiniGameResponse((ServerResponseEvent) value);
        }
    }

    @Override
    public void onCallBack(int code, String message) {
        // Mode 23 shows the abandon-sing toast; every other mode shows the start-sing toast.
        switch (mode) {
            case 23:
                MusicSocketHelper.showAbandonSingToast(code, message);
                break;
            default:
                MusicSocketHelper.showStartSingToast(code, message);
                break;
        }
    }

    /**
     * Does nothing in every mode.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void progress(String key, double percent) {
        // Mode 25 forwards to the general upload progress; every other mode forwards to the file
        // upload progress.
        switch (mode) {
            case 25:
                NativeJSModule.onUploadProgress(key, percent);
                break;
            default:
                NativeJSModule.onFileUploadProgress(key, percent);
                break;
        }
    }

    @Override
    public void onDownloadFailure(final Exception e) {
        // Each listed mode routes the failure to its own MusicManager handler; any other mode uses
        // the prepare-new-song handler.
        switch (mode) {
            case 18:
                MusicManager.ignoreRestorePrepareNewError(e);
                break;
            case 19:
                MusicManager.ignorePrepareNewError(e);
                break;
            case 20:
                MusicManager.ignoreRestorePlayNewError(e);
                break;
            default:
                MusicManager.ignorePrepareNewSongError(e);
                break;
        }
    }

    /**
     * This ignores mode. A null result passes the cast and is forwarded with the exception; any
     * other type throws ClassCastException.
     */
    @Override
    public void onResult(Exception exception, Object result) {
        NativeJSModule.onRedPacketTypeResult((PersonalRedPacketTypeBean) result, exception);
    }
}
