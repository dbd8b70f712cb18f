/*
 * Downloads music files into memory while capping how many transfers run at once. The Intent-based
 * download hands a MusicInfo to FMDownloadService, which calls the URL-based download. That method
 * queues a DownloadTask and, if fewer than MAX_DOWNLOAD are running, starts the oldest pending one
 * on a fixed pool of the same size. Each DownloadAsyncTask reads the whole response into a byte
 * array and reports progress. When it finishes or is cancelled, it removes one entry from the
 * running queue and starts the next pending task. Both queues are static and shared by every
 * caller.
 */
package cybemex.project.fmroom.music;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.StreamToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportCompat;
import com.AppResources;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cybemex.project.MainApplication;
import cybemex.project.common.db.entity.MusicInfo;
import cybemex.project.voice.ds.Queue;

public class FMDownLoader implements Destroyable, Keepable {
    private static final String TAG = "FMDownLoader";
    /**
     * Caps both the running queue and the thread pool size.
     */
    private static final int MAX_DOWNLOAD = 8;
    /**
     * Pending tasks waiting for a free slot; download fills it and downLoadNext drains it in FIFO
     * order.
     */
    private static Queue<DownloadTask> tasks = new Queue<>();
    /**
     * Running tasks; only its size is used, because completion polls one entry without matching it
     * to the task that ended.
     */
    private static Queue<DownloadAsyncTask> downloadingTasks = new Queue<>();
    private static final int TIMEOUT = 10000;
    private static final int PROGRESS_INTERVAL = 5;
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newFixedThreadPool(MAX_DOWNLOAD);

    public static void download(MusicInfo musicInfo, int position, String eventTag) {
        // Downloads start only when external storage is mounted; otherwise a toast is shown and no
        // service is started.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MainApplication.getInstance(), FMDownloadService.class);
            intent.putExtra(FMDownloadService.EXTRA_DOWNLOAD_PARCEL, musicInfo);
            intent.putExtra(FMDownloadService.EXTRA_POSITION, position);
            intent.putExtra(FMDownloadService.EXTRA_EVENT_TAG, eventTag);
            MainApplication.getInstance().startService(intent);
        } else {
            ToastToolKit.showRes(AppResources.StringRes.str_music_can_not_down_load);
        }
    }

    /**
     * Returns true when a slot was free and a download was started right away. Returns false when
     * the task must wait, in which case its listener's onQueued is called synchronously.
     */
    public static synchronized boolean download(String url, DownloadListener listener, int position) {
        DownloadTask task = new DownloadTask(url, listener, position);
        tasks.enQueue(task);
        //看是否可以下载新任务
        if (canDownLoad()) {
            downLoadNext();
            return true;
        } else {
            task.listener.onQueued();
            return false;
        }
    }

    /**
     * Synchronized with download and canDownLoad, so the capacity check, the slot reservation and
     * the poll from the pending queue happen as one step.
     */
    private static synchronized void downLoadNext() {
        //当下载任务小于最大下载数并且里面有任务，则开始下载下一个
        if (canDownLoad() && tasks.size() > 0) {
            //创建一个新的异步任务
            DownloadAsyncTask asyncTask = new DownloadAsyncTask();
            //加入队列
            downloadingTasks.enQueue(asyncTask);
            DownloadTask task = tasks.poll();
            if (task != null) {
                // Runs on the shared fixed pool instead of AsyncTask's default serial executor, so
                // up to MAX_DOWNLOAD transfers proceed in parallel.
                asyncTask.executeOnExecutor(DOWNLOAD_EXECUTOR, task);
            } else {
                PLog.d(TAG, "download a null task");
            }
        }
    }

    public synchronized static boolean canDownLoad() {
        return downloadingTasks.size() < MAX_DOWNLOAD;
    }


    @Override
    public void destroy() {
        // Clears both static queues and drops pending tasks; AsyncTasks that are already running
        // are not cancelled by this call.
        tasks.clear();
        downloadingTasks.clear();
    }


    static class DownloadAsyncTask extends AsyncTask<DownloadTask, Integer, byte[]> {
        /**
         * Listener of the task being run; set in doInBackground, then read by the result, progress
         * and cancel callbacks on the main thread.
         */
        private DownloadListener listener;

        @Override
        protected byte[] doInBackground(DownloadTask... downLoadParams) {
            PLog.d(TAG, "come in doInBackground...");
            // A null task returns null while the listener is still null, so handleResult calls no
            // callback but still frees the slot. An empty URL returns null after the listener is
            // set, so it is reported as an error.
            if (downLoadParams[0] == null) {
                return null;
            }
            byte[] bytes = null;
            listener = downLoadParams[0].listener;
            String downLoadUrl = downLoadParams[0].url;
            int position = downLoadParams[0].index;
            if (TextUtils.isEmpty(downLoadUrl)) {
                return null;
            }
            // onStart is called on the background thread, not the main thread.
            listener.onStart();
            InputStream input = null;
            HttpURLConnection connection = null;
            PLog.d(TAG, "start download...");
            try {
                final URL url = new URL(downLoadUrl);
                connection = (HttpURLConnection) url.openConnection();
                // TransportCompat applies its SSL socket factory to the connection before the
                // request is configured and connected.
                TransportCompat.applySslFactory(connection);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("User-Agent", "ting_" + "4.1.7" + "(" + "MI2" + ", Android" + Build.VERSION.SDK_INT + ")");
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                connection.setInstanceFollowRedirects(true);
                connection.connect();
                // Any status other than 200 leaves bytes null, so the download is reported as
                // failed.
                if (connection.getResponseCode() == 200) {
                    input = connection.getInputStream();
                    // getContentLength returns -1 when no length is sent; handleProgress then
                    // skips every update, because the total is not positive.
                    int fileLength = connection.getContentLength();
                    if (input != null) {
                        byte[] buffer = new byte[2048];
                        int len = 0;
                        int total = 0;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        try {
                            // Reads in 2 KB chunks and publishes the running byte total, the file
                            // length and the list position after each chunk.
                            while ((len = input.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                                total += len;
                                publishProgress(total, fileLength, position);
                            }
                            // Bytes are assigned only after the whole stream is read; an error
                            // part way leaves bytes null, and the partial data is dropped.
                            bytes = bos.toByteArray();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        } finally {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    } else {
                        return null;
                    }
                }
            } catch (IOException e) {
                // Connection or stream errors also leave bytes null, which ends as an error
                // callback.
                ThrowableExtension.printStackTrace(e);
            } finally {
                // The stream and connection are released whether the transfer succeeded, failed or
                // stopped early.
                StreamToolKit.closeQuietly(input);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bytes;
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            handleResult(bytes);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            handleProgress(values);
        }

        /**
         * Runs on the main thread; non-null bytes mean success, and null means failure with a
         * fixed message.
         */
        protected void handleResult(byte[] bytes) {
            if (listener != null && bytes != null) {
                listener.onSuccess(bytes);
            } else if (listener != null) {
                listener.onError("download failed!");
            }
            //当下载结束后，Queue出队列
            downloadingTasks.poll();
            //自动进行下一个
            downLoadNext();
            PLog.d(TAG, "finish download...");
        }

        protected void handleProgress(Integer... values) {
            if (values[1] <= 0) {
                return;
            }
            // Percentage from the running and total byte counts; for example, 1024 of 4096 bytes
            // gives 0.25 * 100 = 25. Using double avoids integer division, which would give 0.
            int progress = (int) (((double) values[0] / values[1]) * 100);
            // The task's list position is passed through unchanged to the listener.
            int position = values[2];
            listener.onProgress(progress, position);
            PLog.d(TAG, "downloading..., current progress: " + progress);
        }

        @Override
        protected void onCancelled() {
            // Cancellation reports an error, then frees a slot and starts the next task, the same
            // way a finished download does.
            listener.onError("task be cancelled!");
            //当下载取消后，Queue出队列
            downloadingTasks.poll();
            //自动进行下一个
            downLoadNext();
            PLog.d(TAG, "cancel download...");
        }
    }

    /**
     * One pending request: the URL, its listener and the caller's list position (index, which is 0
     * when not given).
     */
    static class DownloadTask {
        public String url;
        public DownloadListener listener;
        public int index;

        public DownloadTask() {

        }

        public DownloadTask(String url, DownloadListener listener) {
            this.url = url;
            this.listener = listener;
        }

        public DownloadTask(String url, DownloadListener listener, int index) {
            this.url = url;
            this.listener = listener;
            this.index = index;
        }
    }

    /**
     * Callbacks for one download. onStart runs on the background thread. onProgress, onSuccess and
     * onError run on the main thread through AsyncTask. onQueued runs inside download when no slot
     * is free.
     */
    public interface DownloadListener {
        void onStart();

        void onProgress(int progress, int position);

        void onError(String error);

        void onSuccess(byte[] data);

        void onQueued();

        void onComplete();
    }
}
