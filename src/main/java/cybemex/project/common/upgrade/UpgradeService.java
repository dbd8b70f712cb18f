/*
 * Runs app upgrade work as a started service. Each start command reads the upgrade type, apk URL
 * and manual-check flag from the intent. "download_apk" hands the work to a SwitchRunnable on a
 * worker thread. "check_upgrade" sends the installed version code and channel id to
 * ApiManager.checkUpgrade, with a MultiCallback2 as the callback. Both helpers receive the service
 * itself, whose fields are public. broadcastUpgradeEvent turns event codes into broadcasts on one
 * notification action, carrying the apk path, a progress percentage or an error code.
 */
package cybemex.project.common.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.sytarex.sdk.AppMiddlewareApiDefines;
import cn.sytarex.sdk.model.AppUpgradeInfo;
import cn.sytarex.support.AppUtil;

import com.garteria.PLog;
import com.garteria.ThreadToolKit;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.IntentDataHelper;

import unnamed.MultiCallback2;
import unnamed.SwitchRunnable;

/**
 * 游戏升级服务
 * 执行外部下载任务
 */
public class UpgradeService extends Service implements IUpgradeServiceDefines, AppMiddlewareApiDefines {

    public static final int STATUS_IDLE = 0;

    /**
     * Set from each start intent; selects which branch onStartCommand takes.
     */
    public String upgradeType = null;

    /**
     * 是否是手动点击检查
     */
    public boolean checkType = false;

    public String downloadApkUrl = null;
    /**
     * Holds the last progress percentage that was broadcast. Each new value is compared against
     * it, so progress goes out only in steps of at least five.
     */
    public int lastProgress = 0;

    public AppUpgradeInfo.AppUpgradeDetail upgradeDetail = null;

    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Set to stop a running apk download; the download loop checks it between reads.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public File apkFile;

    public UpgradeService() {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The apk path is fixed under the external cache directory, so the download and the
        // completion broadcast refer to the same file.
        apkFile = new File(getExternalCacheDir(), "apk/xiaobanhui_werewolf.apk");
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            PLog.d("UpgradeService", "onHandleIntent: ");
            if (intent != null) {
                upgradeType = IntentDataHelper.getUpgradeType(intent);
                downloadApkUrl = IntentDataHelper.getDownloadApkUrl(intent);
                checkType = IntentDataHelper.getCheckType(intent);
                // A missing type makes equals throw. The outer catch absorbs that, and the command
                // then does nothing.
                if (upgradeType.equals("download_apk")) {
                    ThreadToolKit.runOnWorker(new SwitchRunnable(this, 20));
                } else if (upgradeType.equals("check_upgrade")) {
                    int versionCode = 0;
                    try {
                        // If the package lookup fails, the check is sent with version code 0.
                        versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ApiManager.checkUpgrade(
                            versionCode,
                            AppUtil.getChannelId(this),
                            new MultiCallback2(this, 12));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the default restart mode of Service rather than choosing one.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onTimeout(int startId, int flags) {
        super.onTimeout(startId, flags);
        // Stops the service when the system reports that its run-time limit has been reached.
        stopSelf();
    }

    public final void broadcastUpgradeEvent(int type, long arg1, long arg2) {
        switch (type) {
            // 下载完成
            case 1004:
                Intent intent1 = new Intent("com.xiaobanhui.werewolf.notification");
                intent1.putExtra("file_path", apkFile.getAbsolutePath());
                intent1.putExtra("notification_type", type);
                sendBroadcast(intent1);
                break;
            // 下载进度，每增加 5% 广播一次
            case 1003:
                // For example, arg1 = 30 bytes of arg2 = 200 gives 15. With lastProgress at 10,
                // the difference is 5, so the value is broadcast and stored. An arg2 of zero
                // yields infinity, or NaN when arg1 is also zero, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                int process = (int) ((float) arg1 / arg2 * 100.0F);

                if (process - lastProgress >= 5) {
                    Intent intent = new Intent("com.xiaobanhui.werewolf.notification");
                    intent.putExtra("notification_type", type);
                    intent.putExtra("process", process);
                    sendBroadcast(intent);
                    lastProgress = process;
                }
                break;
            // 下载失败
            case 1005:

                Intent intent = new Intent("com.xiaobanhui.werewolf.notification");
                intent.putExtra("notification_type", type);
                // The error code travels in arg1, and arg2 is ignored.
                intent.putExtra("error_code", (int) arg1);
                sendBroadcast(intent);
                break;
            case 1002:

                // Sends only the notification type, with no extra data.
                Intent intent2 = new Intent("com.xiaobanhui.werewolf.notification");
                intent2.putExtra("notification_type", type);
                sendBroadcast(intent2);
                break;
        }
    }

}
