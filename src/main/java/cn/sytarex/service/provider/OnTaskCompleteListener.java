/*
 * Callback a task reports to when it finishes, with a success flag.
 */
package cn.sytarex.service.provider;

public interface OnTaskCompleteListener<T extends AbsSyncTask> {
    public void onComplete(T task, boolean success);
}
