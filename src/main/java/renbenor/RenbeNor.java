/*
 * Groups callback contracts for package loading: a listener that reports a URL's load result, and
 * a downloader that starts, cancels and version-checks packages and reports progress and status.
 */
package renbenor;

import pkgdownload.DownloadListener;
import tech.sud.gip.core.PkgDownloadStatus;

public interface RenbeNor {

    interface LoadCallback {}

    interface ResultListener {
        void onResult(String url, boolean loaded, boolean flag);
    }

    interface Downloader {

        void cancelAll();

        void onProgress(long cur, long total);

        void startDownload(int pkId, String pkPath, DownloadListener listener);

        void onStatusChanged(long pkId, long pkType, PkgDownloadStatus status);

        void checkVersion(String jsParam, DownloadListener listener);

    }
}
