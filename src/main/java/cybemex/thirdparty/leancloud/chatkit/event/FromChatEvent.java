/*
 * Pairs an Activity with a SytarexRoomEvent in two public fields that have no checks.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

import android.app.Activity;

public class FromChatEvent {
    public Activity activity;
    public cybemex.thirdparty.leancloud.chatkit.event.SytarexRoomEvent event;
}
