/*
 * Pairs an Activity with a SytarexRoomEvent in two public, mutable fields.
 */
package cn.leancloud.chatkit.event;

import android.app.Activity;

public class FromChatEvent {
    public Activity activity;
    public SytarexRoomEvent event;
}
