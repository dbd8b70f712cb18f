/*
 * Handles broadcasts about new customer-service chat messages: logs the unread count and last
 * message text, and forwards that text to the React Native side as an EVENT_CHAT event when
 * GlobalConversationHelper.useSobotChat is set.
 */
package cybemex.thirdparty.sobot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garteria.PLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.common.engine.RoomSocketEngineHelper;

/**
 * 消息广播接收器 (在这里处理新消息)
 */

public class SobotBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, and a missing content gives null, which is still sent to RN and
        // logged.
        int noReadCount = intent.getIntExtra("noReadCount", 0);
        String content = intent.getStringExtra("content");//收到的最后一条消息内容
        if (GlobalConversationHelper.useSobotChat) {
            //把新消息通知给RN
            WritableMap params = Arguments.createMap();
            params.putString("MSG_TYPE", "FEEDBACK");
            params.putString("CHAT_MESSAGE", content);
            // The event time is this device's clock at receipt, in milliseconds, not a time taken
            // from the intent.
            params.putString("CHAT_TIME", String.valueOf(System.currentTimeMillis()));
            RoomSocketEngineHelper.sendEventToRn("EVENT_CHAT", params);
        }
        PLog.logInfo("SobotBroadcastReceiver", "未读消息数:" + noReadCount + "   新消息内容:" + content);
    }
}
