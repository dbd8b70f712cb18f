/*
 * Queues sync tasks by key and runs at most three at a time on a cached thread pool, driven by
 * MSG_HANDLE_NEXT messages. addTask and onComplete each send one such message, and each message
 * starts at most one queued task, so one free slot is refilled per event. mTaskList holds the
 * waiting order, while mTaskMap holds each task from queueing until completion; both are guarded
 * by mTaskMap's lock.
 */
package cn.sytarex.service.provider;

import android.os.Message;
import android.text.TextUtils;

import cn.sytarex.service.SytarexService;
import cn.sytarex.service.thumb.IThumbServiceDefines;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncTaskHandler<T extends AbsSyncTask> extends SytarexService.CommonHandler implements IThumbServiceDefines, OnTaskCompleteListener{
    private static final String LOG_TAG = "ThumbTaskHandler";
    private static final int MAX_THREAD_COUNT = 3;
    private static final int MAX_TASK_COUNT = 20;

    private static final int MSG_HANDLE_NEXT = 1;

    private final AtomicInteger mRunningThread = new AtomicInteger(0);

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private final LinkedList<String> mTaskList = new LinkedList<String>();
    private final HashMap<String, T> mTaskMap = new HashMap<String, T>();

    public SyncTaskHandler() {
        super("ThumbTask Handler");
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_HANDLE_NEXT:
            // The count rises here and falls only in onComplete; a message that arrives while
            // three tasks are running starts nothing.
            if (mRunningThread.get() < MAX_THREAD_COUNT) {
                final T nextTask = nextTask();
                if (nextTask != null) {
                    mExecutor.submit(nextTask);
                    mRunningThread.incrementAndGet();
                }
            }

            break;
        default:
            super.handleMessage(msg);
        }
    }

    public void addTask(T task, boolean front) {
        final String taskKey = task.getKey();
        synchronized (mTaskMap) {
            final T oldTask = mTaskMap.get(taskKey);
            boolean listChanged = false;
            if (oldTask == null) {
                mTaskMap.put(taskKey, task);
            }

            // A key that is in the map but no longer in the list is already running, so re-adding
            // it neither queues nor restarts it. A queued key is moved to the front only when
            // front is true.
            if (oldTask == null) {
                if (front) {
                    mTaskList.add(0, taskKey);
                } else {
                    mTaskList.add(taskKey);
                }
            } else {
                if (front) {
                    if (mTaskList.remove(taskKey)) {
                        mTaskList.add(0, taskKey);
                    }
                } else {
                    if (listChanged && !mTaskList.contains(taskKey)) {
                        mTaskList.add(taskKey);
                    }
                }
            }

            // drop tasks beyond the limit from the end of the queue
            while (mTaskList.size() > MAX_TASK_COUNT) {
                final String key = mTaskList.removeLast();
                mTaskMap.remove(key);
            }
        }

        sendEmptyMessage(MSG_HANDLE_NEXT);
    }

    private T nextTask() {
        T task = null;
        synchronized (mTaskMap) {
            if (mTaskList.isEmpty()) {
                task = null;
            } else {
                // The key leaves the list but its task stays in the map until onComplete, which
                // marks the task as running for addTask.
                final String key = mTaskList.remove(0);
                if (!TextUtils.isEmpty(key)) {
                    task = mTaskMap.get(key);
                }
            }
        }
        return task;
    }

    private void removeTask(AbsSyncTask task) {
        if (task != null) {
            final String key = task.getKey();
            synchronized (mTaskMap) {
                mTaskMap.remove(key);
            }
        }
    }

    @Override
    public void onComplete(AbsSyncTask task, boolean success) {
        // Removing the key lets the same key be queued again. After that the slot is released, and
        // the next message may start another task.
        removeTask(task);

        mRunningThread.decrementAndGet();

        sendEmptyMessage(MSG_HANDLE_NEXT);
    }
}
