/*
 * Lifecycle, keep-alive and intent-delivery contract for the service objects that ServiceManager
 * registers and looks up.
 */
package cn.sytarex.service;

import android.content.Intent;

public interface ISytarexService {
    void onCreate();

    void onStart();

    void onDestroy();

    long needKeepService();

    void onEventSent(Intent intent);

    void onReceiveAction(Intent intent);

    void onReceiveEvent(ISytarexService sender, Intent intent);
}
