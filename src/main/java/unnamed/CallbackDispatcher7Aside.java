package unnamed;

import cybemex.project.view.HeightProvider;
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;

import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog;

import cybemex.couple.dialog.CPAllCertificatesDialog;
import cybemex.project.common.model.couple.CoupleCertificateInfoResult;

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

    // Case 23 of CallbackDispatcher7, moved aside: no caller constructs this kind (callers build 0, 3,
    // 4, 6, 7, 10, 11, 13, 17, 19, 25, 28), and it calls members that exist nowhere in that form
    // (onCertificatesLoaded).
    void run1() {
        switch (i) {
            case 23:
                CPAllCertificatesDialog.onCertificatesLoaded((CPAllCertificatesDialog) obj, (CoupleCertificateInfoResult) result, exc);
                return;
        }
    }

    // Case 15 of CallbackDispatcher7, moved aside: no caller constructs this kind (callers build 0, 3,
    // 4, 6, 7, 10, 11, 13, 17, 19, 25, 28), and it calls members that exist nowhere in that form
    // (onKeyboardHeightChanged).
    void run2() {
        switch (i2) {
            // kind 15 goes to the bounty dialog; every other kind goes to the championships
            // dialog.
            case 15:
                BountyInputMethodDialog.onKeyboardHeightChanged((BountyInputMethodDialog) obj, i);
                return;
        }
    }

    // onHeightChanged of CallbackDispatcher7, moved aside with HeightProvider.HeightListener cut from
    // the class header: nothing hands a CallbackDispatcher7 to a HeightProvider (ChampionshipsInputMethodDialog
    // sets its own lambda as the listener), and it calls a static ChampionshipsInputMethodDialog.onHeightChanged
    // that exists nowhere.
    @Override // cybemex.project.view.HeightProvider.HeightListener
    public final void onHeightChanged(int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            default:
                ChampionshipsInputMethodDialog.onHeightChanged((ChampionshipsInputMethodDialog) obj, i);
                return;
        }
    }
}
