// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the states of
// a game package download.
package tech.sud.gip.core;

public enum PkgDownloadStatus {
    PKG_DOWNLOAD_WAIT, PKG_DOWNLOAD_STARTED, PKG_DOWNLOAD_DOWNLOADING, PKG_DOWNLOAD_PAUSE, PKG_DOWNLOAD_COMPLETED
}
