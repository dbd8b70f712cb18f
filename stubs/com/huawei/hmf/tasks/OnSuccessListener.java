// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt):
// the success callback of a task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
