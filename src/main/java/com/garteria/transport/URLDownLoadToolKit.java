package com.garteria.transport;

import android.net.Uri;
import android.text.TextUtils;

import com.mirezo.action.Action;
import com.mirezo.action.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a folder, on the calling thread, under the last segment of the URL's path
 * (a zip under the folder's name), or, for a path ending in ".zip" that is no folder, to that file.
 * progress hears the percent done (0 to 100) while the length is known; a cancel filter that
 * checks true stops the download, which then returns null. A failed request returns null too.
 */
public class URLDownLoadToolKit {

    /** Percent done, as a whole number, for the callers that take it so. */
    public interface DownloadOnProgress extends Action<Float> {
        void onProgress(int progress);

        @Override
        default void func(Float progress) {
            onProgress(progress == null ? 0 : progress.intValue());
        }
    }

    /**
     * Bytes read so far, for a download whose length the server does not give; passed where the
     * cancel filter goes, it never cancels.
     */
    public interface DownloadOnUnkownProgress extends Filter {
        void onProgress(long readLength);

        @Override
        default boolean check() {
            return false;
        }
    }

    public static File downloadFile(String url, String dirPath, Action<Float> progress, Filter cancel) throws IOException {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath)) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(url.hashCode());
        }
        File dir = new File(dirPath);
        // A ".zip" path that names no folder is the target file itself, as the mini-game loader
        // gives it.
        if (!dir.isDirectory() && dirPath.endsWith(".zip")) {
            name = dir.getName();
            dir = dir.getParentFile();
        } else if (name.endsWith(".zip")) {
            // A zip fetched into a folder takes the folder's name: the mini games read
            // <type>/<type>.zip whatever the runtime's URL is called.
            name = dir.getName() + ".zip";
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, name);
        File part = new File(dir, name + ".part");
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpTransportUtils.getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            long length = body.contentLength();
            long read = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (cancel != null && cancel.check()) {
                        part.delete();
                        return null;
                    }
                    out.write(buffer, 0, count);
                    read += count;
                    if (length > 0) {
                        if (progress != null) {
                            progress.func(read * 100f / length);
                        }
                    } else if (cancel instanceof DownloadOnUnkownProgress) {
                        ((DownloadOnUnkownProgress) cancel).onProgress(read);
                    }
                }
            }
        }
        if (target.exists()) {
            target.delete();
        }
        return part.renameTo(target) ? target : null;
    }
}
