// Stand-in for the callback of Huawei's IAP sample helpers (com.huawei.iapdemo, billing sample code
// that no registry serves and that is not rebuilt here), with the member names its callers use (the
// short form of a shrunk build): a is the failure, b the result.
package com.huawei.iapdemo.common;

public interface IapApiCallback<T> {
    void a(Exception e);

    default void b(T result) {
    }
}
