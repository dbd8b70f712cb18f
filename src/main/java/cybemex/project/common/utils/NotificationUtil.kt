/*
 * Checks whether the app may post notifications and opens the matching system settings screen.
 * isNotifyEnabled picks a check by API level: on newer releases it reflectively asks the
 * notification service's areNotificationsEnabledForPackage, on older ones it asks AppOpsManager's
 * checkOpNoThrow about the post-notification op. toNotificationSetting builds an intent for the
 * app's notification settings and, if starting it throws, reuses that intent for the app details
 * screen.
 */
package cybemex.project.common.utils

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi

class NotificationUtil {
    companion object {
        private const val CHECK_OP_NO_THROW = "checkOpNoThrow"
        private const val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"

        /**
         * Finds checkOpNoThrow and OP_POST_NOTIFICATION by reflection and returns true only when
         * the returned mode equals MODE_ALLOWED; any reflection or invoke failure is printed and
         * gives false.
         */
        private fun isEnabledV19(context: Context): Boolean {
            val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

            val pkg = context.applicationContext.packageName
            val uid = context.applicationInfo.uid

            try {
                val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod = appOpsClass.getMethod(
                    CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String::class.java
                )
                val opPostNotify = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION).get(Int::class.java) as Int

                return checkOpNoThrowMethod.invoke(mAppOps, opPostNotify, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

        @RequiresApi(Build.VERSION_CODES.O)
        @SuppressLint("DiscouragedPrivateApi")
        private fun isEnableV26(context: Context): Boolean {
            val pkg = context.applicationContext.packageName
            val uid = context.applicationInfo.uid
            try {
                val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val mService = mNotificationManager.javaClass.getDeclaredMethod("getService")
                mService.isAccessible = true
                val iNotificationManager = mService.invoke(mNotificationManager)
                val method = iNotificationManager.javaClass.getDeclaredMethod(
                    "areNotificationsEnabledForPackage",
                    String::class.java,
                    Integer.TYPE
                )
                method.isAccessible = true
                return method.invoke(iNotificationManager, pkg, uid) as Boolean
            } catch (e: Exception) {
                return true
            }
        }

        fun isNotifyEnabled(context: Context): Boolean {
            // SDK_INT above N_MR1 means API 26 or later, which is what isEnableV26's RequiresApi
            // demands.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                return isEnableV26(context)
            } else {
                return isEnabledV19(context)
            }
        }

        fun toNotificationSetting(context: Context) {
            val intent = Intent()
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //8.0及以上
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
                    //8.0以下的写法
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                } else {
                    //8.0以下
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                }
                // Any exception here, such as no activity handling the action, sends control to
                // the catch block.
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()

                //异常情况，进入APP设置界面
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The fallback keeps the extras already on the intent and adds a package URI for
                // the details screen; an exception from this second startActivity is not caught.
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                context.startActivity(intent)
            }
        }
    }
}
