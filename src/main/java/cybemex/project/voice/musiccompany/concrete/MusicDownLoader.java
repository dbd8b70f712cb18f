/*
 * Downloads songs in two ways: the entity overload hands the work to MusicDownloadService when
 * external storage is mounted, while the URL overload fetches the whole file into memory itself.
 * URL downloads wait in the static tasks queue and run as AsyncTasks on a fixed pool, with
 * downloadingTasks counting occupied slots up to MAX_DOWNLOAD. Each finished or cancelled task
 * removes one slot entry and calls downLoadNext, so waiting tasks start as slots free up. Progress
 * and results reach the caller through DownloadCallback.
 */
package cybemex.project.voice.musiccompany.concrete;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.AppResources;
import com.garteria.PLog;
import com.garteria.StreamUtils;
import com.garteria.ToastToolKit;
import com.garteria.transport.ConnectionHelper;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import cybemex.project.MainApplication;
import cybemex.project.common.db.entity.MusicDataEntity;
import cybemex.project.voice.ds.Queue;
import cybemex.project.voice.musiccompany.service.MusicDownloadService;

/**
 * description:歌曲下载器
 */

public class MusicDownLoader implements Destroyable, Keepable {

    private static final String TAG = "MusicDownLoader";

    private static final int PROGRESS_INTERVAL = 20;
    /**
     * Ten seconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 10 * 1000;
    /**
     * Used both as the thread-pool size and as the slot limit checked in canDownLoad.
     */
    private static final int MAX_DOWNLOAD = 8;
    private static final Executor DOWNLOAD_EXECUTOR = Executors.newFixedThreadPool(MAX_DOWNLOAD);

    private static Queue<DownloadTask> tasks = new Queue<>();
    /**
     * Holds one entry per started task and is used only through its size and poll, so it works as
     * a slot counter rather than a record of which download is running.
     */
    private static Queue<DownloadAsyncTask> downloadingTasks = new Queue<>();

    /**
     * Passes the entity under "downloadParcel" and the index under "POSITION", so
     * MusicDownloadService must read the same keys; without mounted external storage only a toast
     * is shown and nothing is queued.
     */
    public static void download(MusicDataEntity musicData, int position) {
        //下载歌曲，将歌曲直接下载到磁盘上
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MainApplication.getInstance(), MusicDownloadService.class);
            intent.putExtra("downloadParcel", musicData);
            intent.putExtra("POSITION", position);
            MainApplication.getInstance().startService(intent);
        } else {
            ToastToolKit.showRes(AppResources.StringRes.str_music_can_not_down_load);
        }

    }


    /**
     * 下载歌曲
     *
     * @param musicURL 歌曲地址
     * @param callback 下载的回调
     */
    public static synchronized boolean download(String musicURL, DownloadCallback callback, int position) {
        boolean ret = false;
        DownloadTask task = new DownloadTask(musicURL, callback, position);
        tasks.enQueue(task);
        if (canDownLoad()) {
            downLoadNext();
            ret = true;
        } else {
            task.callback.onWaiting();
        }
        return ret;
    }

    /**
     * 开始下一个任务
     */
    private static synchronized void downLoadNext() {
        // Checked again here because finishDownload and onCancelled also call this method after
        // freeing a slot.
        if (!canDownLoad()) return;
        if (tasks.size() > 0) {
            DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask();
            // The slot is reserved before polling, so the count already includes this task once it
            // is chosen.
            downloadingTasks.enQueue(downloadAsyncTask);
            DownloadTask task = tasks.poll();
            if (task != null) {
                // Using the shared pool lets up to MAX_DOWNLOAD downloads run in parallel instead
                // of on AsyncTask's default serial executor.
                downloadAsyncTask.executeOnExecutor(DOWNLOAD_EXECUTOR, task);
            } else {
                PLog.d(TAG, "download a null task");
            }
        }
    }

    private static synchronized boolean canDownLoad() {
        return downloadingTasks.size() < MAX_DOWNLOAD;
    }

    @Override
    public void destroy() {
        tasks.clear();
        downloadingTasks.clear();
    }

    public interface DownloadCallback {
        void onStart();

        void onProgress(int progress, int position);

        void onSuccess(byte[] realMp3);

        void onError(String msg);

        void onFinish();

        void onWaiting();

    }

    /**
     * One queued request; the shorter constructors leave url null or position 0, and a null or
     * empty url makes doInBackground return null without calling onStart.
     */
    static class DownloadTask {
        public String url;
        public DownloadCallback callback;
        public int position;

        public DownloadTask() {

        }

        public DownloadTask(String url, DownloadCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        public DownloadTask(String url, DownloadCallback callback, int position) {
            this.url = url;
            this.callback = callback;
            this.position = position;
        }
    }

    static class DownloadAsyncTask extends AsyncTask<DownloadTask, Integer, byte[]> {

        /**
         * Set on the worker thread in doInBackground and read later on the main thread; it stays
         * null when the task parameter is null, which makes finishDownload skip every callback.
         */
        private DownloadCallback callback;

        @Override
        protected byte[] doInBackground(DownloadTask... params) {
            PLog.d(TAG, "come in doInBackground...");
            if (params[0] != null) {
                callback = params[0].callback;
                String musicURL = params[0].url;
                int position = params[0].position;
                if (!TextUtils.isEmpty(musicURL)) {
                    // onStart runs here on a pool worker thread, unlike onProgress, onSuccess and
                    // onError, which AsyncTask delivers on the main thread.
                    callback.onStart();
                    PLog.d(TAG, "start download...");
                    HttpURLConnection urlConnection = null;
                    InputStream is = null;
                    ByteArrayOutputStream baos = null;
                    try {
                        URL url = new URL(musicURL);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        // Properties set after this call override anything configure set for the
                        // same property.
                        ConnectionHelper.configure(urlConnection);
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setRequestProperty("Charset", "UTF-8");
                        urlConnection.setRequestProperty("User-Agent",
                                "ting_4.1.7(MI2, Android" + Build.VERSION.SDK_INT + ")");
                        urlConnection.setConnectTimeout(TIMEOUT);
                        urlConnection.setReadTimeout(TIMEOUT);
                        urlConnection.setInstanceFollowRedirects(true);

                        urlConnection.connect();
                        int responseCode = urlConnection.getResponseCode();
                        // Any other status, including other 2xx codes, falls through to the final
                        // return null and so ends in onError.
                        if (responseCode == 200) {
                            is = urlConnection.getInputStream();

                            int totalLength = urlConnection.getContentLength();

                            int downloadLength = 0;
                            int result;
                            // 2 << 10 is 2048, so each read fills at most a 2 KB chunk.
                            byte[] buffer = new byte[2 << 10];
                            if (is != null) {
                                baos = new ByteArrayOutputStream();
                                try {
                                    while ((result = (is.read(buffer))) != -1) {
                                        baos.write(buffer, 0, result);
                                        downloadLength += result;
                                        // Published after every chunk as three Integers: the
                                        // running total, the Content-Length value and the list
                                        // position, which reportProgress unpacks in that order.
                                        publishProgress(downloadLength, totalLength, position);
                                    }
                                    // The finally block still closes baos after this return;
                                    // toByteArray has already copied the data out.
                                    return baos.toByteArray();
                                } catch (Exception e) {
                                    // A read failure lands here, and control falls through to the
                                    // final return null.
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        baos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        StreamUtils.closeQuietly(is);
                        if (urlConnection != null)
                            urlConnection.disconnect();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(byte[] realMp3) {
            finishDownload(realMp3);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        /**
         * A null result (any failed download) triggers onError here, but not onFinish. The slot
         * is still released and the next task started.
         */
        protected void finishDownload(byte[] realMp3) {
            if (callback != null) {
                if (realMp3 != null) {
                    callback.onSuccess(realMp3);
                } else {
                    callback.onError("download failed!");
                }
            }
            downloadingTasks.poll();
            downLoadNext();
            PLog.d(TAG, "finish download...");
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after a cancel, so this path must
            // release the slot and start the next task itself.
            callback.onError("task be cancelled!");
            downloadingTasks.poll();
            downLoadNext();
            PLog.d(TAG, "cancel download...");
        }

        protected void reportProgress(Integer... values) {
            int doneSize = values[0];
            int all = values[1];
            int position = values[2];
            // A truncated percentage: 1,500 of 4,000 bytes gives 0.375 * 100 = 37.5, reported as
            // 37.
            int progress = (int) ((((double) doneSize) / all) * 100);
            callback.onProgress(progress, position);
            PLog.d(TAG, "downloading..., current progress: " + progress);
        }
    }

}
