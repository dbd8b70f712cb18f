package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteGroupChatDialog;
import cybemex.project.voice.video.dialog.IptvChannelDialog;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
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
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import okhttp3.Request;
import tech.sud.gip.logger.SudLogger;
import tech.sud.logger.LogUtils;
import textutil.StringBuilders;
import logutil.ConcatLog;
import okhttp3.OkHttpClient;

/**
 * Modes 6-9 and the fallback of DispatchRunnable16, with the mode 9 constructor, moved aside
 * unchanged (the constructor renamed for this class): no caller constructs these modes (callers
 * pass 1 and 4), and they read the game SDK's shrunk loader, package, token and socket classes
 * and private members of the transport runtime's Uploader, which exist nowhere in the program.
 */
final class DispatchRunnable16Aside {
    public final int position;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int mode;

    /**
     * Always builds mode 9. Position carries the token result code, where 0 means success.
     */
    public DispatchRunnable16Aside(int position, TokenCallback tokenCallback, TokenResult tokenResult, String message) {
        mode = 9;
        this.position = position;
        first = tokenCallback;
        second = tokenResult;
        third = message;
    }

    void modes6to9AndFallback() {
        switch (mode) {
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
                ConcatLog.log("onDownloadFailure error:", error, "RealSudGamePackageManager");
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

    // Modes 0 and 2 of DispatchRunnable16, moved aside: no caller constructs these modes (callers
    // build 1 and 4), and they call BattleLobbyInviteGroupChatDialog.onInviteResult and
    // IptvChannelDialog.onChannelResult, which exist nowhere.
    void modes0and2() {
        switch (mode) {
            case 0:
                BattleLobbyInviteGroupChatDialog.onInviteResult(
                        (Exception) first,
                        (BattleLobbyInviteGroupChatDialog) second,
                        (ConversationCrowdChatListBean) third,
                        position);
                return;
            case 2:
                IptvChannelDialog.onChannelResult(
                        (String) first,
                        (IptvChannelDialog) second,
                        (String) third,
                        position);
                return;
        }
    }
}
