/*
 * Groups lobby event types; most are empty marker classes.
 */
package cybemex.project.voice.lobby.event;

/**
 * 关于lobby的event统一管理
 */
public class LobbyEvent {

    /**
     * 打开用户dialog
     */
    public static class LobbyLaunchUserDetailDialog {
        /**
         * Only read through getUserId; LobbyRoomUiTask passes it to showLobbyUserDialog.
         */
        private String userId;

        public final String getUserId() {
            return userId;
        }
    }

    /**
     * finish通知事件
     */
    public static class LobbyActivityFinishEvent {

    }
    /**
     * 跳转rn的游戏列表
     */
    public static class LobbyGoToRNGameListEvent {

    }

    /**
     * 移除所有的系统消息
     */
    public static class LobbyRemoveMessageEvent {

    }
}
