/*
 * Carries no fields; posting an instance of the type is itself the notice.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

public class FMRoomFollowedEvent {
    //音乐房收藏成功通知
}
