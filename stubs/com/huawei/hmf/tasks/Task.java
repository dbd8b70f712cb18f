// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt): a
// finished task, which here has always failed: failure listeners are called at once with its
// exception, success listeners never.
package com.huawei.hmf.tasks;

public class Task<T> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return false;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (listener != null) listener.onFailure(exception);
        return this;
    }
}
