// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt):
// the failure callback of a task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
