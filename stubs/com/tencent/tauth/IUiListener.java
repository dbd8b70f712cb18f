// Stand-in for the Tencent QQ Connect SDK's result listener (a sign-in service, not served here and
// not rebuilt).
package com.tencent.tauth;

public interface IUiListener {
    void onError(UiError error);
}
