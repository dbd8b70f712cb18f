/*
 * Reacts to broadcasts whose notification_type code reports upgrade events. A start or progress
 * broadcast posts a non-clearable download notification with a progress bar. A completion cancels
 * it and opens the package installer for the downloaded file; an error cancels it and shows an
 * error toast. A version-check result shows an "already newest" toast only for a user-started
 * check at update level 0. All handlers share the single notificationId, so each post replaces the
 * last one, and the channel is ensured before every post.
 */
package cybemex.project.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.sytarex.sdk.model.AppUpgradeInfo;

import com.R;
import com.garteria.ToastToolKit;

import java.io.File;

import cybemex.project.ProjectConfig;
import cybemex.project.common.upgrade.IUpgradeServiceDefines;

public class UpgradeAppNotificationReceiver extends BroadcastReceiver implements IUpgradeServiceDefines {

    // 下载通知使用的固定id
    public final int notificationId;

    /**
     * Fixing the id lets every handler on this instance post and cancel the same notification.
     */
    public UpgradeAppNotificationReceiver() {
        notificationId = -1487711441;
    }

    /**
     * Always returns the channel id. On Android 8 and later it creates the low-importance channel
     * only if it is absent, titled with the downloading string. Below Android 8 no channel is
     * created and NotificationCompat ignores the id.
     */
    private String ensureDownloadChannel(Context context, NotificationManager notificationManager) {
        String channelId = "upgrade_download";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && notificationManager.getNotificationChannel(channelId) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.title_downloading), NotificationManager.IMPORTANCE_LOW));
        }
        return channelId;
    }

    @Override
    public final void onReceive(Context context, Intent localIntent) {
        // A missing extra yields 0, which, like any code outside 1002–1006, matches no case and is
        // ignored.
        int tempNotification = localIntent.getIntExtra("notification_type", 0);
        switch (tempNotification) {
            case 1005://下载发生错误
                onHandleErrorCallBack(context, localIntent);
                break;
            case 1002://开始下载
                onHandlerStartDownLoad(context);
                break;
            case 1003://更新进度
                onHandlerStartDownLoadProcess(context, localIntent);
                break;
            case 1004://更新完成
                onHandlerStartDownLoadCompleted(context, localIntent);
                break;
            case 1006://版本检查
                onHandleCheckUpgradeVersion(context, localIntent);
                break;
        }
    }

    private void onHandlerStartDownLoad(Context context) {
        // Each handler locks this receiver instance, so handlers called on the same instance run
        // one at a time.
        synchronized (this) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, ensureDownloadChannel(context, notificationManager));
            Notification notification = mBuilder.setSmallIcon(ProjectConfig.appIcon).build();
            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.item_downloadapk_notificaion);
            contentView.setImageViewResource(R.id.iv_logo_icon, ProjectConfig.appIcon);
            contentView.setTextViewText(R.id.tv_title, context.getString(R.string.title_downloading));
            // Max 100, value 0, determinate: the bar is empty until progress broadcasts arrive.
            contentView.setProgressBar(R.id.progressbar, 100, 0, false);
            notification.contentView = contentView;
            // Replaces all flags with FLAG_NO_CLEAR, so the notification survives the user's
            // clear-all action.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.when = System.currentTimeMillis();
            // Posting under the fixed id replaces any earlier download notification instead of
            // stacking a new one.
            notificationManager.notify(notificationId, notification);
        }
    }

    private void onHandlerStartDownLoadProcess(Context context, Intent localIntent) {
        synchronized (this) {
            // Read as a percentage against the bar's max of 100: 40 fills the bar to 40%, and a
            // missing extra shows 0.
            int process = localIntent.getIntExtra("process", 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Rebuilds the whole notification instead of updating an earlier one, so it works even
            // if no start broadcast came first.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, ensureDownloadChannel(context, notificationManager));
            Notification notification = mBuilder.setSmallIcon(ProjectConfig.appIcon).build();
            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.item_downloadapk_notificaion);
            contentView.setImageViewResource(R.id.iv_logo_icon, ProjectConfig.appIcon);
            contentView.setTextViewText(R.id.tv_title, context.getString(R.string.title_downloading));
            contentView.setProgressBar(R.id.progressbar, 100, process, false);
            notification.contentView = contentView;
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.when = System.currentTimeMillis();
            notificationManager.notify(notificationId, notification);
        }
    }

    private void onHandlerStartDownLoadCompleted(Context context, Intent localIntent) {
        synchronized (this) {
            String filePath = localIntent.getStringExtra("file_path");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the progress notification first, so it goes away even when the path is empty
            // or the file is missing.
            notificationManager.cancel(notificationId);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    // 打开安装包
                    Intent installIntent = new Intent("android.intent.action.VIEW");
                    // Needed because a receiver's context is not an Activity, and starting an
                    // activity from it requires a new task. From Android 7 the file goes out
                    // through the app's FileProvider, and the installer is granted reading it.
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file)
                            : Uri.fromFile(file), "application/vnd.android.package-archive");
                    context.startActivity(installIntent);
                }
            }
        }
    }

    /**
     * 更新发生错误
     *
     * @param context
     * @param localIntent
     */
    private void onHandleErrorCallBack(Context context, Intent localIntent) {
        synchronized (this) {
            // A missing error_code defaults to 2, which shows the general download-error toast.
            // Code 1 shows the other error toast, and any other code only cancels the
            // notification.
            int errorCode = localIntent.getIntExtra("error_code", 2);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            switch (errorCode) {
                case 2: {
                    ToastToolKit.showRes(R.string.action_download_error);
                }
                break;
                case 1: {
                    ToastToolKit.showRes(R.string.action_download_error_md5);
                }
                break;
            }
        }
    }

    /**
     * handle check new version
     * 版本更新检查
     *
     * @param context
     * @param localIntent
     */
    private void onHandleCheckUpgradeVersion(Context context, Intent localIntent) {
        synchronized (this) {
            // Every 1006 broadcast must carry update_detail, since update_level is read from it
            // directly.
            AppUpgradeInfo.AppUpgradeDetail result = (AppUpgradeInfo.AppUpgradeDetail) localIntent.getSerializableExtra("update_detail");
            boolean initiative = localIntent.getBooleanExtra("initiative_check", false);
            int updateLevel = result.update_level;
            // Only level 0 is handled here. The toast appears when initiative_check was true; a
            // background check at level 0, or any nonzero level, shows nothing from this receiver.
            if (updateLevel == 0) {// 无需更新
                if (initiative) {// 主动检查
                    ToastToolKit.showRes(R.string.upgrade_already_is_newest);
                }
            }
        }
    }
}
