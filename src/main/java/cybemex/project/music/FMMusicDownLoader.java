/*
 * Queues music downloads and runs them as AsyncTasks on one shared fixed thread pool, handing the
 * whole file to a caller's callback as a byte array. The static download(url, callback, position)
 * adds a pending MusicDownLoadTask, and downLoadNext moves pending tasks into the downloading
 * queue while fewer than MAX_DOWNLOAD are tracked there. Each MusicDownLoadAsyncTask fetches over
 * HTTP GET with up to MAX_RETRY attempts. It then reports through onPostExecute or onCancelled,
 * and both call notifyTaskFinished, which frees the slot and starts the next pending task. The two
 * MusicInfo overloads start FMMusicDownloadService instead, which calls back into the url
 * overload. Both queues are static and guarded by the class lock.
 */
package cybemex.project.music;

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
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.voice.ds.Queue;

/**
 * 使用固定线程池控制并发
 */

public class FMMusicDownLoader implements Keepable, Destroyable {

    private static final String TAG = "FMMusicDownLoader";

    /**
     * Pool size is the processor count clamped to 2..4: one core gives max(2, 1) = 2, and eight
     * cores give max(2, min(8, 4)) = 4.
     */
    private static final int REAL_COUNT = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));
    /**
     * Static and shared by every download; a fixed pool queues extra submissions without bound, so
     * tasks beyond REAL_COUNT wait inside the executor.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(REAL_COUNT);
    /**
     * Cap on tasks tracked in downloadingTasks, counted apart from the pool size; with at most
     * four threads, up to eight tasks can be tracked while some still wait for a thread.
     */
    private static final int MAX_DOWNLOAD = 8;
    /**
     * Milliseconds per attempt, so a host that never answers can cost three connect timeouts plus
     * the backoff sleeps.
     */
    private static final int CONNECT_TIMEOUT = 15000;

    /**
     * Milliseconds allowed for each blocking read, not for the whole body.
     */
    private static final int READ_TIMEOUT = 60000;
    /**
     * Total attempts, counting the first one.
     */
    private static final int MAX_RETRY = 3;

    /**
     * Backoff base in milliseconds, doubled for each later retry.
     */
    private static final int RETRY_BASE_DELAY = 1000;

    /**
     * Pending requests that have no AsyncTask yet; read and written only under the class lock.
     */
    private static Queue<MusicDownLoadTask> tasks = new Queue<>();
    /**
     * AsyncTasks counted against MAX_DOWNLOAD, from submission until onPostExecute or onCancelled
     * reports them finished.
     */
    private static Queue<MusicDownLoadAsyncTask> downloadingTasks = new Queue<>();

    /**
     * onStart is called from doInBackground on a pool thread, while the other four come through
     * AsyncTask callbacks on the main thread; onComplete receives the whole body in memory.
     */
    public interface MusicDownLoadCallback {

        void onStart();

        void onProgress(int percent, int position);

        void onComplete(byte[] bytes);

        void onError(String message);

        void onCancel();
    }

    /**
     * Plain request record; position is passed back unchanged in every onProgress call.
     */
    public static class MusicDownLoadTask {

        public String url;
        public MusicDownLoadCallback callback;
        public int position;
    }


    /**
     * Entry point each AsyncTask uses when it ends; it takes the class lock through
     * onTaskFinished.
     */
    public static void notifyTaskFinished(MusicDownLoadAsyncTask task) {
        onTaskFinished(task);
    }

    /**
     * Counts only tasks already handed out, not the pending queue.
     */
    public synchronized static boolean canDownLoad() {
        if (downloadingTasks.size() < MAX_DOWNLOAD) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drains pending requests until the cap is reached or none remain; each new AsyncTask is
     * counted before executeOnExecutor, so canDownLoad on the next pass of the loop already sees
     * it.
     */
    private synchronized static void downLoadNext() {
        while (canDownLoad() && tasks.size() > 0) {
            MusicDownLoadAsyncTask task = new MusicDownLoadAsyncTask();
            downloadingTasks.enQueue(task);
            MusicDownLoadTask poll = tasks.poll();
            if (poll != null) {
                task.executeOnExecutor(EXECUTOR, poll);
            } else {
                PLog.debug(TAG, "download a null task");
                downloadingTasks.poll();
            }
        }
    }

    /**
     * Starts the service only when external storage is mounted and otherwise shows a toast; the
     * service then reads position -1 and a null tag, because those extras are not set here.
     */
    public static void download(MusicInfo downloadParcel) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MainApplication.instance, FMMusicDownloadService.class);
            intent.putExtra("fm_downloadParcel", downloadParcel);
            MainApplication.instance.startService(intent);
        } else {
            ToastToolKit.showRes(R.string.str_music_can_not_down_load);
        }
    }

    /**
     * Like the one-argument form, but also passes the position and event tag; the extra keys must
     * match those read in FMMusicDownloadService.onStartCommand.
     */
    public static void download(MusicInfo downloadParcel, int position, String tag) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MainApplication.instance, FMMusicDownloadService.class);
            intent.putExtra("fm_downloadParcel", downloadParcel);
            intent.putExtra("FM_POSITION", position);
            intent.putExtra("FM_EVENT_TAG", tag);
            MainApplication.instance.startService(intent);
        } else {
            ToastToolKit.showRes(R.string.str_music_can_not_down_load);
        }
    }

    /**
     * Always enqueues the request, even when the cap is reached; true only means downLoadNext ran
     * at once, and false means the request waits until onTaskFinished frees a slot.
     */
    public synchronized static boolean download(String url, MusicDownLoadCallback callback, int position) {
        MusicDownLoadTask task = new MusicDownLoadTask();
        task.url = url;
        task.callback = callback;
        task.position = position;
        tasks.enQueue(task);
        if (canDownLoad()) {
            downLoadNext();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Frees the finished task's slot and refills at once from the pending queue, which keeps
     * queued requests moving.
     */
    private synchronized static void onTaskFinished(MusicDownLoadAsyncTask task) {
        downloadingTasks.remove(task);
        downLoadNext();
    }


    @Override
    public void destroy() {
        // Takes the same class lock as the static methods; it drops pending and tracked entries
        // but does not cancel AsyncTasks already running, and their completion still calls
        // onTaskFinished.
        synchronized (FMMusicDownLoader.class) {
            tasks.clear();
            downloadingTasks.clear();
        }
    }

    public static class MusicDownLoadAsyncTask extends AsyncTask<MusicDownLoadTask, Integer, byte[]> {

        /**
         * Reported through onError whenever the result is null; it keeps this default if no
         * attempt ran, for example for an empty url.
         */
        private String mErrorMsg = "Unknown error";
        private MusicDownLoadCallback callback;
        /**
         * Copied from the task so onProgressUpdate can echo it; -1 only until doInBackground reads
         * the task.
         */
        private int mPosition = -1;

        @Override
        protected final byte[] doInBackground(MusicDownLoadTask... params) {
            PLog.logWarning(TAG, "come in doInBackground...");
            // Early null returns skip onStart but still reach onPostExecute, so an empty url with
            // a callback yields onError with the default message and no prior onStart.
            if (params == null || params.length == 0) {
                return null;
            }
            MusicDownLoadTask task = params[0];
            if (task == null) {
                return null;
            }
            this.callback = task.callback;
            String url = task.url;
            mPosition = task.position;
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (callback != null) {
                callback.onStart();
            }
            PLog.logWarning(TAG, "start download...");

            // 带重试的下载：最多 MAX_RETRY 次，指数退避
            byte[] result = null;
            // Only a finished read or a cancellation breaks out; any other outcome, including a
            // non-200 status, records mErrorMsg and tries again.
            for (int attempt = 0; attempt < MAX_RETRY; attempt++) {
                if (isCancelled()) {
                    break;
                }
                if (attempt > 0) {
                    // 指数退避：第2次1000ms，第3次2000ms
                    long delay = RETRY_BASE_DELAY * (1 << (attempt - 1));
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ie) {
                        // An interrupt ends the retries and returns null with the last recorded
                        // error.
                        break;
                    }
                    PLog.logWarning(TAG, "retry download, attempt " + (attempt + 1) + "/" + MAX_RETRY);
                }

                HttpURLConnection connection = null;
                InputStream inputStream = null;
                ByteArrayOutputStream outputStream = null;

                try {
                    URL realUrl = new URL(url);
                    connection = (HttpURLConnection) realUrl.openConnection();
                    TransportCompat.applySslFactory(connection);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("User-Agent", "ting_4.1.7(MI2, Android" + Build.VERSION.SDK_INT + ")");
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    // Redirects are followed, so only the final response code is compared with
                    // 200.
                    connection.setInstanceFollowRedirects(true);
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = connection.getInputStream();
                        // getContentLength returns -1 when the length is unknown, and then no
                        // progress is published.
                        double responseLength = connection.getContentLength();
                        if (inputStream != null) {

                            byte[] buffer = new byte[2048];
                            int len;

                            outputStream = new ByteArrayOutputStream();
                            int progress = 0;
                            double current = 0;
                            // Cancellation is checked once per 2048-byte chunk, so a cancel stops
                            // the read within one chunk.
                            while ((len = inputStream.read(buffer)) != -1 && !isCancelled()) {
                                outputStream.write(buffer, 0, len);
                                current += len;
                                if (responseLength > 0) {
                                    // Percent is rounded down and published only when it changes:
                                    // with 4096 bytes in total, the first 2048-byte chunk gives
                                    // (2048 / 4096) * 100 = 50, and the second gives 100.
                                    int temp = (int) ((current / responseLength) * 100);
                                    if (progress != temp) {
                                        progress = temp;
                                        publishProgress(progress, mPosition);
                                    }
                                }
                            }

                            // The read loop also exits on cancellation, so this check keeps a
                            // partial body from being returned as the result.
                            if (isCancelled()) {
                                break; // 被取消，不再重试
                            }

                            result = outputStream.toByteArray();
                            break; // 下载成功，跳出重试循环
                        } else {
                            mErrorMsg = "Input stream is null";
                        }
                    } else {
                        mErrorMsg = "HTTP response code: " + responseCode;
                    }
                } catch (SocketTimeoutException ste) {
                    mErrorMsg = "Download timeout: " + ste.getMessage();
                    PLog.logWarning(TAG, mErrorMsg);
                    // 超时可重试
                } catch (UnknownHostException uhe) {
                    mErrorMsg = "Unknown host (no network): " + uhe.getMessage();
                    PLog.logWarning(TAG, mErrorMsg);
                    // DNS 解析失败可重试
                } catch (IOException ioe) {
                    mErrorMsg = "Download IO error: " + ioe.getMessage();
                    PLog.logWarning(TAG, mErrorMsg);
                    // IO 异常可重试
                } catch (Throwable e) {
                    // Any other failure is retried too, since the loop breaks only on success or
                    // cancellation.
                    e.printStackTrace();
                    mErrorMsg = "Fatal error: " + e.getMessage();
                } finally {
                    // Runs after every attempt, so each retry opens a new connection after the
                    // previous streams and socket are released.
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException ioe) {
                        // ignored
                    }
                    StreamToolKit.closeQuietly(inputStream);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            return result;
        }

        @Override
        protected final void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            // Expects values as [percent, position], matching the publishProgress call.
            if (callback != null && values != null && values.length >= 2) {
                int progress = values[0];
                int position = values[1];
                callback.onProgress(progress, position);
                PLog.logWarning(TAG, "downloading..., current progress: " + progress);
            }
        }

        @Override
        protected final void onCancelled(byte[] result) {
            // AsyncTask calls this instead of onPostExecute once cancel was requested, so one of
            // the two always frees the slot.
            super.onCancelled(result);
            if (callback != null) {
                callback.onCancel();
            }
            notifyTaskFinished(this);
            PLog.logWarning(TAG, "cancel download...");
        }

        @Override
        protected final void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            if (callback != null) {
                // A null result means every attempt failed or there was nothing to fetch;
                // mErrorMsg then holds the reason from the last attempt.
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError(mErrorMsg);
                }
            }
            notifyTaskFinished(this);
            PLog.logWarning(TAG, "finish download...");
        }
    }
}
