/*
 * Abstract WebSocket client whose URL gets the subclass's database name as a db query parameter.
 * Connect, disconnect and send all run as tasks on one LooperExecutor, so they run in submission
 * order, off the caller's thread. A failed connect schedules another attempt after 5 seconds
 * unless disconnect() has set isDestroy. Socket callbacks update the open flag and pass connection
 * events to the listener; a close after a deliberate disconnect instead stops the executor, and
 * connect() replaces an executor that is no longer alive. Subclasses supply the database name,
 * text-message handling and getAll().
 */
package cn.sytarex.service.fireolive;

import android.text.TextUtils;
import android.util.Log;

import cn.sytarex.connector.WebSocket;
import cn.sytarex.connector.WebSocketConnection;
import cn.sytarex.connector.WebSocketConnectionHandler;
import cn.sytarex.connector.WebSocketOptions;
import cn.sytarex.service.SytarexApplication;
import cn.sytarex.support.LooperExecutor;

import java.net.URI;

/**
 * 这个是基于websocket的消息通知的链接类
 */
public abstract class FireOlive extends WebSocketConnectionHandler {

    private WebSocketConnection mSocket;
    private IBaseFireOliveEvents iBaseFireObliveEvents;
    private boolean mIsOpened = false;
    private boolean isDestroy = false;
    private LooperExecutor mExecutor = new LooperExecutor();
    private URI mUri;

    public FireOlive(String url, IBaseFireOliveEvents events) {
        mExecutor.requestStart();
        this.iBaseFireObliveEvents = events;
        // getDBName() is called from this constructor before the subclass's fields are
        // initialized, so it must not depend on subclass instance state.
        if (TextUtils.isEmpty(this.getDBName())) {
            throw new NullPointerException("DB name can not be empty");
        }
        String realURL = new StringBuilder(url).append("?db=").append(this.getDBName()).toString();
        this.mUri = URI.create(realURL);
    }

    public IBaseFireOliveEvents getEventListenr() {
        return this.iBaseFireObliveEvents;
    }

    public void connect() {
        // Needed after a disconnect, since the close that follows it stops the executor.
        if (!mExecutor.isAlive()) {
            mExecutor = new LooperExecutor();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    Log.e("FireOlive", "Sleep 200", e);
                }
                // Clears the flag that an earlier disconnect set, so a later close counts as an
                // unexpected drop and reaches the listener.
                isDestroy = false;
                mSocket = new WebSocketConnection();
                try {
                    mSocket.connect(mUri, null, FireOlive.this, new WebSocketOptions());
                } catch (Exception e) {
                    Log.e("FireOlive", "connect 200", e);
                    SytarexApplication.getInstance().getReporter().reportError(e, "FireOlive connect error");
                    // On failure, connect() is retried every 5 seconds with no limit on attempts
                    // until disconnect() is called.
                    mExecutor.executeDelay(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the delayed task fires, so a disconnect() within the
                            // 5-second window cancels the pending reconnect.
                            if (!isDestroy) {
                                connect();
                            }
                        }
                    }, 5 * 1000);
                }
            }
        });
    }

    public abstract String getDBName();

    public void disconnect() {
        this.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("FireOlive", "FireOlvie disconnect");
                // Set before closing the socket, so onClose treats the close as deliberate.
                isDestroy = true;
                mSocket.disconnect();
            }
        });
    }

    @Override
    public void onOpen() {
        this.mIsOpened = true;
        this.iBaseFireObliveEvents.OnConnected(this);
    }

    @Override
    public void onClose(WebSocket.WebSocketCloseNotification code, String reason) {
        this.mIsOpened = false;
        // Only unexpected closes reach the listener; a close after disconnect() stops the executor
        // instead.
        if (!this.isDestroy) {
            if (this.iBaseFireObliveEvents != null) {
                this.iBaseFireObliveEvents.OnDisconnected();
            }
        } else {
            this.mExecutor.requestStop();
        }
    }

    @Override
    public abstract void onTextMessage(String payload);

    @Override
    public void onRawTextMessage(byte[] payload) {

    }

    @Override
    public void onBinaryMessage(byte[] payload) {

    }

    /**
     * Send errors are logged and reported through OnSendFailed rather than thrown to the caller.
     */
    public void sendMessage(final String message) {
        this.mExecutor.execute(new Runnable() {
            public void run() {
                try {
                    mSocket.sendTextMessage(message);
                } catch (Exception e) {
                    Log.e("FireOlive", "send message error", e);
                    if (iBaseFireObliveEvents != null) {
                        iBaseFireObliveEvents.OnSendFailed();
                    }
                }
            }
        });
    }

    /**
     * Reflects the latest onOpen or onClose, so it stays false while a connect attempt is still
     * pending.
     */
    public boolean isConnected() {
        return mIsOpened;
    }

    /**
     * 重新获取所有消息
     */
    public abstract void getAll();
}
