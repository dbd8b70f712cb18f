/*
 * Posts one download event for a MiniGameDownloadTask from whatever thread runs it: kind 0 reports
 * that the download started, and any other kind reports that it finished.
 */
package unnamed;

import cybemex.project.minigame.manager.MiniGameDownloadManager;

public final class MiniGameTaskRunnable implements Runnable {

    public final int kind;
    public final MiniGameDownloadManager.MiniGameDownloadTask task;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MiniGameDownloadManager.MiniGameDownloadTask.notifyDownloadStart(task);
                break;
            default:
                MiniGameDownloadManager.MiniGameDownloadTask.notifyDownloadFinish(task);
        }
    }

    public MiniGameTaskRunnable(MiniGameDownloadManager.MiniGameDownloadTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }
}
