/*
 * Reports whether an app is installed. It maps a share key to a package name through
 * ShareTools.sharePackageAliases and asks PackageManager for that package's application info.
 * Unknown keys, empty names and lookup failures all yield false.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.sytarex.support.ShareTools;

public class CheckApkExist {

    private static String facebookPkgName = "com.facebook.katana";

    public static boolean checkApkExist(Context context, String key) {
        String pkgName = (String) ShareTools.sharePackageAliases.get(key);
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                // Any exception, including PackageManager.NameNotFoundException for absent
                // packages, yields false.
                context.getPackageManager().getApplicationInfo(pkgName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    public static boolean checkFacebookExist(Context context) {
        return checkApkExist(context, "facebook");
    }

}
