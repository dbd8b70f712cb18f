package cybemex.project.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.sytarex.support.ContextUtils;

import com.R;

import cybemex.project.MainApplication;
import cybemex.project.ProjectConfig;
import cybemex.project.common.utils.MessageUtils;

import unnamed.CommonUtils;

public class NotificationCenter {
    public int                   notificationId;
    public NotificationCompat.Builder    builder;
    public NotificationManagerCompat     notificationManager;
    public Notification                  notification;

    public static NotificationCenter instance = null;

    public static Notification buildNotification(GlobalService globalService, int notifyId) {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        if (instance.notification != null) return instance.notification;
        return instance.create(globalService, notifyId);
    }

    private Notification create(GlobalService globalService, int notifyId) {
        final String packageName = globalService.getPackageName();
        final ComponentName componentName = new ComponentName(packageName, "com.quavonor.FakeLauncherActivity");
        final Intent intent = new Intent().setComponent(componentName);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent defaultIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            defaultIntent = PendingIntent.getActivity(globalService, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            defaultIntent = PendingIntent.getActivity(globalService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_CANCEL_CURRENT);
        }


        notificationManager = NotificationManagerCompat.from(globalService);
        builder = new NotificationCompat.Builder(globalService, packageName)
                .setSmallIcon(ProjectConfig.versionCode)
                .setContentTitle(ContextUtils.getAppName() + MessageUtils.getString(R.string.string_fore_ground_service_title))
                .setContentText(MessageUtils.getString(R.string.string_fore_ground_service_text))
                .setContentIntent(defaultIntent)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false);
        builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = CommonUtils.createNotificationChannel(packageName, packageName);
            channel.setDescription(packageName);
            CommonUtils.hideBadge(channel);
            notificationManager.createNotificationChannel(channel);
        }
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        notificationId = notifyId;
        return builder.build();
    }

    public static void showFarmNotification() {
        showNotification(MessageUtils.getString(R.string.str_notify_farm_title),
                MessageUtils.getString(R.string.str_notify_content_farm));
    }

    public static void showRoomNotification() {
        showNotification(MessageUtils.getString(R.string.str_notify_room_title),
                MessageUtils.getString(R.string.str_notify_content_room));
    }

    public static void showVoiceNotification(String name) {
        showNotification(MessageUtils.getString(R.string.str_notify_voice_title, name),
                MessageUtils.getString(R.string.str_notify_content_room));
    }

    public static void showForegroundNotification() {
        showNotification(ContextUtils.getAppName() + MessageUtils.getString(R.string.string_fore_ground_service_title), MessageUtils.getString(R.string.string_fore_ground_service_text));
    }

    public static void showNotification(String title, String desc) {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        if (instance.builder == null) {
            return;
        }
        final MainApplication application = MainApplication.instance;
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(application);
        instance.builder.setContentTitle(title);
        instance.builder.setContentText(desc);
        instance.notification = instance.builder.build();
        notificationManagerCompat.notify(instance.notificationId, instance.notification);
    }
}
