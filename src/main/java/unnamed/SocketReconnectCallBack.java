/*
 * Finishes a socket reconnect attempt on a SocketEngine, with mode 0 as the success path and any
 * other mode as the failure path. Both paths copy the observer list under stateLock and then call
 * the observers on that copy, outside the lock. On success, the engine's reconnect state is reset
 * and a connect id from the reply is stored before observers are notified. On failure, each
 * observer gets onFailure before the failure event is posted.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocketReconnectCallBack implements SocketCallBack {

    public final int mode;
    public final SocketEngine engine;

    public SocketReconnectCallBack(SocketEngine socketEngine, int i) {
        mode = i;
        engine = socketEngine;
    }

    @Override
    public final void onCallBack(int i, String str) {
        switch (mode) {
            case 0:
                SocketEngine socketEngine = engine;
                ArrayList arrayList;
                synchronized (socketEngine.stateLock) {
                    // Because of the copy, changes made to socketEngine.observers during the
                    // callbacks below do not affect the loop.
                    arrayList = new ArrayList(socketEngine.observers);
                }
                String str2 = socketEngine.socketType;
                // The connected event is posted and the flags and count are cleared first, so the
                // engine is already out of its reconnect state when observers are called.
                socketEngine.postEvent(new SocketEvent.SocketConnectStateEvent(str2, 2));
                socketEngine.setReconnecting(false);
                socketEngine.reconnectCount = 0;
                socketEngine.setReconnectPending(false);
                try {
                    // For example, a reply with connect_id set to x stores x. A reply without the
                    // key, or with an empty value, keeps the old id. Malformed JSON only prints a
                    // stack trace, and the observers are still notified.
                    String optString = new JSONObject(str).optString("connect_id");
                    if (!TextUtils.isEmpty(optString)) {
                        socketEngine.setConnectId(optString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!arrayList.isEmpty()) {
                    int size = arrayList.size();
                    int index = 0;
                    while (index < size) {
                        Object item = arrayList.get(index);
                        index++;
                        SocketEngine.SocketEngineObserver socketEngineObserver = (SocketEngine.SocketEngineObserver) item;
                        // Each observer gets onReconnect before onConnect.
                        socketEngineObserver.onReconnect();
                        socketEngineObserver.onConnect();
                    }
                }
                socketEngine.printLog("reconnect Success");
                break;

            default:
                SocketEngine socketEngine2 = engine;
                ArrayList arrayList2;
                synchronized (socketEngine2.stateLock) {
                    arrayList2 = new ArrayList(socketEngine2.observers);
                }
                // The failure path ignores the reply's code and text and always reports -1 with an
                // empty message, both to observers and in the event.
                if (!arrayList2.isEmpty()) {
                    int size2 = arrayList2.size();
                    int index2 = 0;
                    while (index2 < size2) {
                        Object item2 = arrayList2.get(index2);
                        index2++;
                        ((SocketEngine.SocketEngineObserver) item2).onFailure(-1, "");
                    }
                }
                socketEngine2.postEvent(new SocketEvent.ReConnectedFailedEvent(socketEngine2.socketType, -1));
                socketEngine2.printLog("reconnect Failed");
                break;
        }
    }
}
