// Stand-in for the part of Tencent RDelivery/ResHub (the Shiply resource-delivery service, not
// served here and not rebuilt) that the React Native bundle upgrade module (com/bravovia) uses;
// the partial copy of the SDK in src/main/java/com/tencent/rdelivery stays out of the build.
// The receiver the SDK registers for network changes; it reacts to nothing here.
package com.tencent.rdelivery.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkMonitor extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
