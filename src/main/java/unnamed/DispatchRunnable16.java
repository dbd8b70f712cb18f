package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.garteria.Environment;
import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.garteria.StreamToolKit;
import com.garteria.ToastToolKit;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.cybemex.room_robsing.api.RobSingApi;
import com.cybemex.room_robsing.context.RobSingContextImpl;

import gameauth.TokenResult;

import gameconfig.GameConfig;

import gameconst.GameConstants;

import gamedownload.PackageDownloader;

import gameload.GameLoader;

import gamenet.PackageListener;
import gamenet.WsLoggingInterceptor;

import gamepkg.PackageLog;

import gameresult.ResultCallback;

import gamesocket.GameWebSocket;
import gamesocket.GameWebSocketListener;
import gamesocket.TokenCallback;

import gamestate.GameState;

import io.agora.karaoke_view.v11.logging.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import logutil.ConcatLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import cybemex.couple.R;
import cybemex.couple.fragment.CoupleCommentListFragment;
import cybemex.couple.model.CoupleCommentListItem;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteGroupChatDialog;
import cybemex.project.music.FMMusicDownLoader;
import cybemex.project.music.adapter.MusicAdapterItemHelper;
import cybemex.project.music.adapter.MusicListAdapter;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.voice.video.dialog.IptvChannelDialog;

import tech.sud.gip.logger.SudLogger;
import tech.sud.logger.LogUtils;

import textutil.StringBuilders;

/**
 * Runs one of several callbacks, chosen by mode. What position, first, second and third hold
 * depends on the mode. run() casts them only inside the chosen branch, so a wrong type fails there
 * with ClassCastException.
 */
public final class DispatchRunnable16 implements Runnable {
    public final int position;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int mode;

    /**
     * Stores the arguments unchanged. The caller must pass the types that the chosen mode's branch
     * in run() casts to.
     */
    public DispatchRunnable16(int position, int mode, Object first, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.position = position;
        this.third = third;
    }

    @Override
    public final void run() {
        int i = mode;
        switch (i) {
            case 0:
                BattleLobbyInviteGroupChatDialog.onInviteResult(
                        (Exception) first,
                        (BattleLobbyInviteGroupChatDialog) second,
                        (ConversationCrowdChatListBean) third,
                        position);
                return;
            case 1:
                CoupleCommentListFragment fragment = (CoupleCommentListFragment) second;
                Exception exception = (Exception) first;
                CoupleCommentListItem coupleCommentListItem = (CoupleCommentListItem) third;
                int itemPosition = position;
                // The item is updated and the toast shown only when there is no exception.
                if (exception == null) {
                    // nextInt(900000000) yields 0..899999999, so adding 100000000 always gives a
                    // nine-digit value. A draw of 0 gives "100000000".
                    coupleCommentListItem.top_time = String.valueOf(new Random().nextInt(900000000) + 100000000);
                    fragment.adapter.updateItem(itemPosition, coupleCommentListItem);
                    ToastToolKit.showRes(R.string.couple_message_board_top_success);
                }
                // This is reset on success and on failure alike.
                fragment.pending = Boolean.FALSE;
                return;
            case 2:
                IptvChannelDialog.onChannelResult(
                        (String) first,
                        (IptvChannelDialog) second,
                        (String) third,
                        position);
                return;
            case 3:
                LogManager.a((LogManager) first, position, (String) second, (String) third);
                return;
            case 4:
                MusicInfo musicInfo = (MusicInfo) first;
                int downloadPosition = position;
                String source = (String) second;
                MusicListAdapter.MusicListViewHolderNew musicListViewHolderNew = (MusicListAdapter.MusicListViewHolderNew) third;
                // When canDownLoad() is false, only the toast is shown and nothing is downloaded.
                if (FMMusicDownLoader.canDownLoad()) {
                    Lazy daoHelper = MusicAdapterItemHelper.daoHelperLazy;
                    LogStringUtils.debugLogConcat("click download: ", musicInfo.getSong_name(), "MusicAdapterItemHelper");
                    FMMusicDownLoader.download(musicInfo, downloadPosition, source);
                    ReportEventUtils.reportType("FM_ACTION_MIC_DOWNLOAD_UPLOAD_MUSIC");
                    // After the download starts, the first action's click is rebound to
                    // ViewClickDispatcher with mode 22.
                    musicListViewHolderNew.getFirstAction().setOnClickListener(new ViewClickDispatcher(musicInfo, 22));
                } else {
                    ToastToolKit.showRes(com.R.string.str_fm_down_max_8);
                }
                return;
            case 5:
                String musicKey = (String) first;
                byte[] data = (byte[]) second;
                RobSingContextImpl robSingContextImpl = (RobSingContextImpl) third;
                int songPosition = position;
                OkHttpClient okHttpClient = RobSingApi.client;
                CommonHelper.logInfoConcatenated("saveToMp3: ", musicKey, "RobSingApi");
                String storagePath = StorageToolKit.getStoragePath(Environment.app, "robsing_music");
                boolean saved = true;
                // A null key or null data skips the write and reports saved as false.
                if (musicKey != null && data != null) {
                    String md5Name = FileToolKit.md5Name(musicKey);
                    // The name is the md5 of the key plus ".mp3", so the same key always maps to
                    // the same file. FileOutputStream truncates any existing file.
                    File file = new File(storagePath, ObfuscationFreeHelpers.concatStrings(md5Name, ".mp3"));
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(data);
                        PLog.logInfo("RobSingApi", "saveFile: " + file.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        saved = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        saved = false;
                    } finally {
                        StreamToolKit.closeQuietly(fileOutputStream);
                    }
                } else {
                    saved = false;
                }
                PLog.debug(robSingContextImpl.TAG, LogStringUtils.buildStringWithInt(songPosition, "onSuccess:", musicKey, "  position====", " savr=").append(saved).toString());
                return;
            case 6:
                ResultCallback resultCallback = (ResultCallback) first;
                int code = position;
                String result = (String) second;
                String message = (String) third;
                // Position carries the result code. 0 completes with the result, and any other
                // value fails with that code and message.
                if (code == 0) {
                    resultCallback.onCompleted(result);
                    return;
                } else {
                    resultCallback.onFailure(code, message);
                    return;
                }
            case 7:
                ((GameLoader.Callback) first).dispatchResult(position, (String) second, (PackageListener) third);
                return;
            case 8:
                String error = (String) first;
                PackageDownloader.Task task = (PackageDownloader.Task) second;
                int taskPosition = position;
                PackageListener packageListener = (PackageListener) third;
                LogStringUtils.log("onDownloadFailure error:", error, "RealSudGamePackageManager");
                SudLogger.d(PackageLog.TAG, "onDownloadFailure error:" + error);
                // After logging, the error goes back to the task along with the same position and
                // listener.
                task.startDownload(taskPosition, error, packageListener);
                return;
            case 9:
                // Token request finished: open the WebSocket on success, otherwise retry after 3 s
                int resultCode = position;
                TokenCallback tokenCallback = (TokenCallback) first;
                TokenResult tokenResult = (TokenResult) second;
                String failMessage = (String) third;
                String constantTag = GameConstants.tag;
                // Position is the result code. Any non-zero code is logged and reconnects after
                // 3000 ms.
                if (resultCode == 0) {
                    // A success with an empty token is treated like a failure and schedules a
                    // reconnect.
                    if (TextUtils.isEmpty(tokenResult.token)) {
                        tokenCallback.socket.reconnect(3000L);
                    } else {
                        GameWebSocket socket = tokenCallback.socket;
                        String token = tokenResult.token;
                        SudLogger.d(socket.tag,
                                StringBuilders.of("connectWebSocket curIsRunning:").append(socket.running.get()).toString());
                        LogUtils.file("SudGIPWebSocket", "connectWebSocket curIsRunning:" + socket.running.get());
                        // If the socket is not running, nothing happens and no reconnect is
                        // scheduled.
                        if (socket.running.get()) {
                            // An existing webSocket is kept, so a second connection is never
                            // opened on top of it.
                            if (socket.webSocket != null) {
                                SudLogger.d(socket.tag,
                                        "connectWebSocket \u5df2\u5b58\u5728WebSocket\u65e0\u9700\u91cd\u590d\u8fde\u63a5");
                                LogUtils.file("SudGIPWebSocket",
                                        "connectWebSocket \u5df2\u5b58\u5728WebSocket\u65e0\u9700\u91cd\u590d\u8fde\u63a5");
                            } else {
                                // Any missing link in config, service or webSocketInfo leaves the
                                // URL null, which leads to a reconnect after 3 s.
                                String socketUrl = null;
                                GameConfig config = GameState.config;
                                if (config != null) {
                                    GameConfig.Service service = config.service;
                                    if (service != null) {
                                        GameConfig.WebSocketInfo webSocketInfo = service.webSocketInfo;
                                        if (webSocketInfo != null) {
                                            socketUrl = webSocketInfo.url;
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(socketUrl)) {
                                    socket.reconnect(3000L);
                                } else {
                                    // The URL gets mgid and roomid query parameters appended to
                                    // whatever the configured URL already holds.
                                    String connectUrl = Uri.parse(socketUrl).buildUpon()
                                            .appendQueryParameter("mgid", StringBuilderUtils.appendToString(new StringBuilder(), socket.mgId, ""))
                                            .appendQueryParameter("roomid", "" + socket.roomId).build().toString();
                                    LogUtils.file("SudGIPWebSocket", "connectWebSocket:" + connectUrl);
                                    // The token is sent as a Bearer Authorization header.
                                    Request request = new Request.Builder().url(connectUrl)
                                            .addHeader("Authorization", "Bearer " + token).build();
                                    WsLoggingInterceptor loggingInterceptor = new WsLoggingInterceptor();
                                    loggingInterceptor.level = 3;
                                    loggingInterceptor.logger.tag = "SudGIPWsHttpLoggingInterceptor";
                                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                                    TimeUnit unit = TimeUnit.SECONDS;
                                    // A new client is built on each connect, with a 10 s ping and
                                    // 100 s read and write timeouts. Storing the socket here makes
                                    // the next call take the already-connected branch.
                                    socket.webSocket = builder.pingInterval(10L, unit).addInterceptor(loggingInterceptor)
                                            .readTimeout(100L, unit).writeTimeout(100L, unit).build()
                                            .newWebSocket(request, new GameWebSocketListener(socket));
                                }
                            }
                        }
                    }
                } else {
                    SudLogger.d(tokenCallback.socket.tag, "onFailure\uff1a" + failMessage + "(" + resultCode + ")");
                    LogUtils.file("SudGIPWebSocket", "onFailure\uff1a" + failMessage + "(" + resultCode + ")");
                    tokenCallback.socket.reconnect(3000L);
                }
                return;
            default:
                Uploader uploader = (Uploader) first;
                TransportContext transportContext = (TransportContext) second;
                int attemptNumber = position;
                Runnable runnable = (Runnable) third;
                // The event store critical section runs before the network check.
                SynchronizationGuard synchronizationGuard = uploader.guard;
                try {
                    EventStore eventStore = uploader.eventStore;
                    Objects.requireNonNull(eventStore);
                    synchronizationGuard.runCriticalSection(new MultiCallback2(eventStore, 15));
                    // "connectivity" is the connectivity system service. A null NetworkInfo counts
                    // as offline.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                    if (connected) {
                        uploader.logAndUpdateState(transportContext, attemptNumber);
                    } else {
                        synchronizationGuard.runCriticalSection(new MultiTypeCallback(uploader, transportContext, attemptNumber, 23));
                    }
                } catch (SynchronizationException unused) {
                    // A failed critical section reschedules the same context with the attempt
                    // number raised by one, e.g. attempt 2 becomes 3.
                    uploader.workScheduler.schedule(transportContext, attemptNumber + 1);
                } finally {
                    // The completion runnable runs exactly once, whether the branch ends normally,
                    // reschedules or throws.
                    runnable.run();
                }
                return;
        }
    }

    /**
     * The parameter order differs from the first constructor: third comes before second, and
     * second must be a String.
     */
    public DispatchRunnable16(int position, int mode, Object first, Object third, String second) {
        this.mode = mode;
        this.first = first;
        this.position = position;
        this.second = second;
        this.third = third;
    }

    /**
     * Always builds mode 9. Position carries the token result code, where 0 means success.
     */
    public DispatchRunnable16(int position, TokenCallback tokenCallback, TokenResult tokenResult, String message) {
        mode = 9;
        this.position = position;
        first = tokenCallback;
        second = tokenResult;
        third = message;
    }

    public DispatchRunnable16(Serializable serializable, Object second, Object third, int position, int mode) {
        this.mode = mode;
        this.first = serializable;
        this.second = second;
        this.third = third;
        this.position = position;
    }

    /**
     * Always builds mode 1. The fragment goes into second and the exception into first, matching
     * the casts in run().
     */
    public DispatchRunnable16(CoupleCommentListFragment fragment, Exception exception, CoupleCommentListItem coupleCommentListItem, int position) {
        mode = 1;
        second = fragment;
        first = exception;
        third = coupleCommentListItem;
        this.position = position;
    }
}
