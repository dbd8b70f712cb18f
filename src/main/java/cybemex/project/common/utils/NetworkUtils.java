/*
 * Answers connectivity questions by reading the system ConnectivityManager through
 * MainApplication.instance, which must be non-null before any call. isConnected and isMobileData
 * share getActiveNetworkInfo, isConnectedToWifiOrHotspot reads the capabilities of the active
 * network, and isVPNEnabled scans every network the manager knows. Each returns false when the
 * manager or the network data it needs is missing.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.annotation.RequiresPermission;

import cybemex.project.MainApplication;

public final class NetworkUtils {
    @RequiresPermission
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm =
                (ConnectivityManager) MainApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager becomes a null info, which both callers read as false.
        if (cm == null) return null;
        return cm.getActiveNetworkInfo();
    }

    @RequiresPermission
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @RequiresPermission
    public static boolean isConnectedToWifiOrHotspot() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MainApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // Only the Wi-Fi transport of the active network is checked, so an active cellular or
        // Ethernet link gives false.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @RequiresPermission
    public static boolean isMobileData() {
        NetworkInfo info = getActiveNetworkInfo();
        // The active network must be available and of the mobile type, so an active Wi-Fi network
        // gives false here.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 是否启用VPN
     */
    public static boolean isVPNEnabled() {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) MainApplication.instance
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            Network[] networks = connectivityManager.getAllNetworks();
            boolean vpnAvailable = false;
            // Stops at the first network whose type is VPN; an empty array leaves the result
            // false.
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                    vpnAvailable = true;
                    break;
                }
            }
            return vpnAvailable;
        } catch (Exception e) {
            // treated as no VPN
        }
        return false;
    }
}
