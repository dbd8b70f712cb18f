/*
 * Queues music downloads and runs each one as an AsyncTask that fetches the whole file into memory
 * over HTTP, retrying on failure and reporting to a callback. The three-argument download adds a
 * task to the pending queue. downLoadNext then moves pending tasks into downloadingTasks while
 * fewer than MAX_DOWNLOAD are admitted, and runs them on a pool of REAL_COUNT threads. When a task
 * completes or is cancelled, it calls notifyTaskFinished, which frees its slot and starts more
 * pending work. Both queues are static and shared by every instance, and the static methods that
 * touch them lock on the class.
 */
package cybemex.project.music.musiccompany.concrete;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.StreamToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportCompat;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cybemex.project.MainApplication;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.service.MusicDownloadService;
import cybemex.project.voice.ds.Queue;

public class MusicDownLoader implements Keepable, Destroyable {

    private static final String TAG = "MusicDownLoader";

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 60000;
    private static final int MAX_RETRY = 3;
    /**
     * Base retry delay in milliseconds, doubled for each later retry: 1000 ms before the second
     * attempt and 2000 ms before the third.
     */
    private static final int RETRY_BASE_DELAY = 1000;

    /**
     * Caps how many tasks may sit in downloadingTasks, counting admitted tasks still waiting in
     * the executor's queue, not only running ones.
     */
    private static final int MAX_DOWNLOAD = 8;
    private static final int REAL_COUNT = 2;
    /**
     * Only REAL_COUNT transfers run at once, so of eight admitted tasks, six wait inside this
     * pool.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newFixedThreadPool(REAL_COUNT);

    /**
     * Pending tasks that have not yet been given a slot.
     */
    private static Queue<MusicDownLoadTask> tasks = new Queue<>();
    private static Queue<MusicDownLoadAsyncTask> downloadingTasks = new Queue<>();

    /**
     * Called from onPostExecute and onCancelled, which AsyncTask runs on the main thread.
     */
    public static void notifyTaskFinished(MusicDownLoadAsyncTask task) {
        MusicDownLoader.onTaskFinished(task);
    }

    private static synchronized boolean canDownLoad() {
        return downloadingTasks.size() < MAX_DOWNLOAD;
    }


    /**
     * Keeps admitting tasks until the slot limit is reached or nothing is pending, so one finished
     * task can start several waiting ones.
     */
    private static synchronized void downLoadNext() {
        while (canDownLoad() && tasks.size() > 0) {
            MusicDownLoadAsyncTask currentTask = new MusicDownLoadAsyncTask();
            // The slot is reserved before the task is taken from the queue.
            downloadingTasks.enQueue(currentTask);
            MusicDownLoadTask task = tasks.poll();
            if (task != null) {
                /** 这个函数限制了线程的最大数为REAL_COUNT **/
                currentTask.executeOnExecutor(DOWNLOAD_EXECUTOR, task);
            } else {
                PLog.d(TAG, "download a null task");
            }
        }
    }

    /**
     * Hands the entity and list position to MusicDownloadService only when external storage is
     * mounted; otherwise it just shows a toast.
     */
    public static void download(MusicDataEntity parcel, int position) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MainApplication.instance, MusicDownloadService.class);
            intent.putExtra("downloadParcel", parcel);
            intent.putExtra("POSITION", position);
            MainApplication.instance.startService(intent);
        } else {
            ToastToolKit.showRes(R.string.str_music_can_not_down_load);
        }
    }

    /**
     * Removing the finished task first frees its slot, so the downLoadNext call that follows can
     * fill it.
     */
    private static synchronized void onTaskFinished(MusicDownLoadAsyncTask task) {
        downloadingTasks.remove(task);
        downLoadNext();
    }


    /**
     * Empties the shared static queues but does not cancel AsyncTasks already running, so their
     * callbacks still fire afterwards.
     */
    @Override
    public void destroy() {
        tasks.clear();
        downloadingTasks.clear();
    }

    public static class MusicDownLoadTask {
        public String url;
        public MusicDownLoadCallback callback;
        public int position;
    }

    /**
     * onWaiting is called synchronously from download, and onStart is called on the worker thread.
     * onProgress, onSuccess and onFailure arrive on the main thread through AsyncTask.
     */
    public interface MusicDownLoadCallback {
        void onWaiting();

        void onStart();

        void onProgress(int progress, int position);

        void onSuccess(byte[] content);

        void onFailure(String reason);
    }

    /**
     * The task is queued whether or not a slot is free. A false result only means it waits until a
     * running task finishes.
     */
    public static synchronized boolean download(String url, MusicDownLoadCallback callback, int position) {
        MusicDownLoadTask task = new MusicDownLoadTask();
        task.url = url;
        task.callback = callback;
        task.position = position;
        tasks.enQueue(task);
        if (canDownLoad()) {
            downLoadNext();
            return true;
        } else {
            task.callback.onWaiting();
            return false;
        }
    }

    public static class MusicDownLoadAsyncTask extends AsyncTask<MusicDownLoadTask, Integer, byte[]> {

        private MusicDownLoadCallback callback;
        /**
         * Holds the failure of the most recent attempt, so onFailure reports why the last retry
         * failed.
         */
        private String mErrorMsg = "Unknown error";
        private int mPosition = -1;

        @Override
        protected final byte[] doInBackground(MusicDownLoadTask... tasks) {
            PLog.d(TAG, "come in doInBackground...");
            // These early null returns reach onPostExecute with callback still null, so the caller
            // is never told. An empty url is the exception, because callback is already set and
            // the caller gets onFailure with the default message.
            if (tasks == null || tasks.length == 0) {
                return null;
            }
            MusicDownLoadTask task = tasks[0];
            if (task == null) {
                return null;
            }
            callback = task.callback;
            String url = task.url;
            mPosition = task.position;
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (callback != null) {
                callback.onStart();
            }
            PLog.d(TAG, "start download...");

            byte[] content = null;
            // Up to MAX_RETRY attempts; cancellation stops further attempts.
            for (int retry = 0; retry < MAX_RETRY && !isCancelled(); retry++) {
                if (retry > 0) {
                    try {
                        // retry 1 sleeps 1000 << 0 = 1000 ms, and retry 2 sleeps 1000 << 1 = 2000
                        // ms. An interrupt ends the task with a null result.
                        Thread.sleep(RETRY_BASE_DELAY * (1 << (retry - 1)));
                    } catch (InterruptedException e) {
                        return null;
                    }
                    PLog.d(TAG, "retry download, attempt " + (retry + 1) + "/" + MAX_RETRY);
                }

                HttpURLConnection connection = null;
                InputStream ips = null;
                ByteArrayOutputStream bos = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    TransportCompat.applySslFactory(connection);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("User-Agent", "ting_4.1.7(MI2, Android" + Build.VERSION.SDK_INT + ")");
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    connection.setInstanceFollowRedirects(true);
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    // A non-200 status moves on to the next attempt. The finally block still runs
                    // first and closes the connection.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        mErrorMsg = "HTTP response code: " + responseCode;
                        continue;
                    }
                    ips = connection.getInputStream();
                    // getContentLength returns -1 when the length is unknown, and the total > 0
                    // check below then skips progress reporting.
                    double total = connection.getContentLength();
                    if (ips != null) {
                        byte[] b = new byte[2048];
                        int len;
                        bos = new ByteArrayOutputStream();
                        double current = 0f;
                        int progress = 0;
                        while (((len = ips.read(b)) != -1) && !isCancelled()) {
                            bos.write(b, 0, len);
                            current += len;
                            if (total > 0) {
                                // With a total of 1,024,000 bytes and 512,000 read, temp is 50.
                                // That is a new value and a multiple of 5, so it is published. A
                                // jump straight from 4 to 6 would publish nothing.
                                int temp = (int) (current / total * 100);
                                if (progress != temp) {
                                    progress = temp;
                                    if (progress % 5 == 0) {
                                        this.publishProgress(progress, mPosition);
                                    }
                                }
                            }
                        }
                        // A cancelled read leaves content null, so no partial file is returned.
                        if (!isCancelled()) {
                            content = bos.toByteArray();
                        }
                    } else {
                        mErrorMsg = "Input stream is null";
                    }
                } catch (SocketTimeoutException e) {
                    mErrorMsg = "Download timeout: " + e.getMessage();
                    PLog.d(TAG, mErrorMsg);
                } catch (UnknownHostException e) {
                    mErrorMsg = "Unknown host (no network): " + e.getMessage();
                    PLog.d(TAG, mErrorMsg);
                } catch (IOException e) {
                    mErrorMsg = "Download IO error: " + e.getMessage();
                    PLog.d(TAG, mErrorMsg);
                } catch (Throwable t) {
                    t.printStackTrace();
                    mErrorMsg = "Fatal error: " + t.getMessage();
                } finally {
                    try {
                        if (bos != null) bos.close();
                    } catch (IOException ignored) {
                    }
                    StreamToolKit.closeQuietly(ips);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // Stops after a successful attempt. Otherwise a null content falls through to the
                // next retry.
                if (content != null || isCancelled()) {
                    break;
                }
            }

            return content;
        }

        @Override
        protected final void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            // Reports failure with the last recorded error whenever no bytes were produced.
            if (callback != null) {
                if (result == null) {
                    callback.onFailure(mErrorMsg);
                } else {
                    callback.onSuccess(result);
                }
            }
            // Releases the slot after the callback, which lets the next queued download start.
            MusicDownLoader.notifyTaskFinished(this);
            PLog.d(TAG, "finish download...");
        }

        @Override
        protected final void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // publishProgress sends the percentage and the list position, in that order.
            if (callback != null && values != null && values.length >= 2) {
                int progress = values[0];
                int position = values[1];
                callback.onProgress(progress, position);
                PLog.d(TAG, "downloading..., current progress: " + progress);
            }
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
            if (callback != null) {
                callback.onFailure("task be cancelled!");
            }
            MusicDownLoader.notifyTaskFinished(this);
            PLog.d(TAG, "cancel download...");
        }

    }
}
