/*
 * Callback that reports whether audio and video permissions are held.
 */
package cn.sytarex.orbit;

import android.content.Context;

public interface IReportPermission {
    public void reportPermission(Context context,boolean hasAudioPermission,boolean hasVideoPermission);
}
