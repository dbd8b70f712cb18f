package unnamed;

import com.koushikdutta.async.BufferedDataSink;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.WritableCallback;
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl;
import java.util.ArrayList;
import java.util.ArrayList;

/**
 * Parts of CallbackDispatcher7 moved aside, with CompletedCallback, WritableCallback and
 * RequestCallback cut from the class header: nothing in the program hands a CallbackDispatcher7 to
 * AndroidAsync as a completion or writable callback, nor to PermissionX as a request callback (its
 * kinds go to API results, request interceptors, sure dialogs, the swipe menu, the item click and
 * the GPU sender), and the class never had RequestCallback's onResult. onCompleted and onWriteable
 * call AsyncHttpServerResponseImpl.e() and BufferedDataSink.c(), shrunk members the served library
 * keeps under other names; onListReady implements no interface of the class and calls
 * CallbackDispatcher9.handleResult, which exists nowhere.
 */
final class CallbackDispatcher7Aside {
    private CallbackDispatcher7Aside() {
    }

    /**
     * The exception is ignored, so e() runs whether or not the operation failed.
     */
    @Override // com.koushikdutta.async.callback.CompletedCallback
    public final void onCompleted(Exception exc) {
        ((AsyncHttpServerResponseImpl) this.target).e();
    }

    @Override // com.koushikdutta.async.callback.WritableCallback
    public final void onWriteable() {
        ((BufferedDataSink) this.target).c();
    }

    @Override
    public final void onListReady(ArrayList arrayList, boolean z) {
        ((CallbackDispatcher9) this.target).handleResult(z);
    }
}
