// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt): a
// listener for the end of a task, whichever way it ended.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
