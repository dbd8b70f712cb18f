// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): the callback of one of its requests; unnamed/TextBuildUtils reports a failure through
// it.
package com.sobot.network.http.callback;

public interface StringResultCallBack<T> {
    void onFailure(Exception error, String message);
}
