package unnamed;

import cybemex.project.hig.battle.helper.BattleLobbyRoomHelper;

import com.koushikdutta.async.AsyncNetworkSocket;
import com.koushikdutta.async.http.filter.ChunkedOutputFilter;
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl;

/**
 * The CompletedCallback part of CallbackDispatcher8, moved aside with that interface cut from the
 * class header: nothing in the program hands a CallbackDispatcher8 to AndroidAsync as a completion
 * callback (its kinds go to API results, permission results and room exits), and onCompleted
 * reads AsyncHttpServerResponseImpl's, ChunkedOutputFilter's and AsyncNetworkSocket's shrunk
 * fields (c, f, g, h, k, d), which the served library keeps private under other names.
 */
final class CallbackDispatcher8Aside {
    private CallbackDispatcher8Aside() {
    }

    /**
     * Ignores kind and always treats target as an AsyncHttpServerResponseImpl, so only instances
     * wrapping one may be registered for completion.
     */
    @Override // CompletedCallback
    public void onCompleted(Exception e) {
        AsyncHttpServerResponseImpl _this = (AsyncHttpServerResponseImpl) this.target;
        AsyncNetworkSocket socket = _this.c;
        // On failure the exception goes to h and nothing is written or ended.
        if (e != null) // if error
            _this.h(e);
        else {
            if (flag) {
                // chunked responses write through a ChunkedOutputFilter over the socket
                ChunkedOutputFilter chunk = new ChunkedOutputFilter(socket);
                chunk.d = 0;
                _this.f = chunk;
            } else
                _this.f = _this.c;

            // The sink must be assigned before k and g are handed to it. Nulling each afterwards
            // keeps it from being passed again.
            _this.f.o(_this.k);
            _this.k = null;
            _this.f.m(_this.g);
            _this.g = null;

            if (_this.h) // if requested to end
                _this.end();
            else
                socket.c.d(new DispatchRunnable18(_this, 5));
        }
    }

    // Case 2 of CallbackDispatcher8, moved aside: no caller constructs this kind (callers build 3, 4,
    // 5, 8, 9, 12, 13), and it calls members that exist nowhere in that form (onExitResult,
    // pendingAction, isExiting, onVoiceExited).
    void run1() {
        switch(kind) {
            case 2:
                {
                    BattleLobbyRoomHelper _this = (BattleLobbyRoomHelper) this.target;
                    // The voice context hears the result first when present. pendingAction and
                    // isExiting are cleared before onVoiceExited, so that call sees the exit as
                    // finished.
                    if (_this.voiceContext != null)
                        _this.voiceContext.onExitResult(flag);
                    _this.pendingAction = null;
                    _this.isExiting = false;
                    _this.onVoiceExited();
                }
                break;
        }
    }
}
