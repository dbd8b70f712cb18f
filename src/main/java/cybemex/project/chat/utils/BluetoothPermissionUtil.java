/*
 * Static helpers that ask for storage, camera, record-audio or any given permissions through
 * PermissionX. Each passes the caller's OnConnectListener into a callback object built with a
 * fixed number. The Activity and Context variants go on only when the object is a
 * FragmentActivity; otherwise nothing happens and the listener is never called. Exceptions are
 * caught and dropped, so a failed request can leave the listener unanswered. Only
 * requestCameraPermission reports false when the request throws.
 */
package cybemex.project.chat.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import unnamed.BluetoothPermissionCallback;
import unnamed.SwitchedCallback;

public class BluetoothPermissionUtil {

    /**
     * Receives the outcome of a permission request as a Boolean.
     */
    public interface OnConnectListener {
        void onPermissionResult(Boolean permission);
    }

    /**
     * Does nothing for an Activity that is not a FragmentActivity, so the listener gets no answer.
     */
    public static void requestStoragePermissionFromActivity(Activity mActivity, OnConnectListener mOnConnectListener) {
        try {
            if (mActivity instanceof FragmentActivity) {
                requestStoragePermission((FragmentActivity) mActivity, mOnConnectListener);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Takes a Context but works only when it is a FragmentActivity; other contexts get no answer.
     */
    public static void requestStoragePermissionFromContext(Context mActivity, OnConnectListener mOnConnectListener) {
        try {
            if (mActivity instanceof FragmentActivity) {
                requestStoragePermission((FragmentActivity) mActivity, mOnConnectListener);
            }
        } catch (Exception e) {

        }
    }

    /**
     * On API 33 and from API 34 up, the two checks below report true at once and skip the system
     * request, so every level from 33 up is covered; lower levels ask for WRITE_EXTERNAL_STORAGE.
     */
    public static  void requestStoragePermission(FragmentActivity mActivity, OnConnectListener mOnConnectListener) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                mOnConnectListener.onPermissionResult(true);
                return;
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU){
                mOnConnectListener.onPermissionResult(true);
                return;
            }

            // The callback gets the listener and code 1, while camera uses 0 and the general
            // request uses 2.
            PermissionX.init(mActivity)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new BluetoothPermissionCallback(mOnConnectListener, 1));
        } catch (Exception e) {

        }
    }

    public static void requestCameraPermission(FragmentActivity mActivity, OnConnectListener mOnConnectListener) {
        try {
            PermissionX.init(mActivity)
                    .permissions(Manifest.permission.CAMERA)
                    .request(new BluetoothPermissionCallback(mOnConnectListener, 0));
        } catch (Exception e) {
            // Camera is the only request whose catch still answers the listener, with false.
            mOnConnectListener.onPermissionResult(false);
        }
    }

    public static void requestRecordAudioPermissionFromActivity(Activity mActivity, OnConnectListener mOnConnectListener) {
        try {
            if (mActivity instanceof FragmentActivity) {
                requestRecordAudioPermission((FragmentActivity) mActivity, mOnConnectListener);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses a SwitchedCallback with code 13 and the activity, unlike the other requests.
     */
    public static void requestRecordAudioPermission(FragmentActivity mActivity, OnConnectListener mOnConnectListener) {
        try {
            PermissionX.init(mActivity)
                    .permissions(Manifest.permission.RECORD_AUDIO)
                    .request(new SwitchedCallback(13, mOnConnectListener, mActivity));
        } catch (Exception e) {

        }
    }

    public static void requestPermissionsFromActivity(Activity mActivity, OnConnectListener mOnConnectListener, String... string) {
        try {
            if (mActivity instanceof FragmentActivity) {
                requestPermissions((FragmentActivity) mActivity, mOnConnectListener, string);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Passes the caller's permission names on as given, with code 2.
     */
    public static void requestPermissions(FragmentActivity mActivity, OnConnectListener mOnConnectListener, String... string) {
        try {
            PermissionX.init(mActivity)
                    .permissions(string)
                    .request(new BluetoothPermissionCallback(mOnConnectListener, 2));

        } catch (Exception e) {

        }
    }

}
