/*
 * Defines the render messages a presenter sends to the lobby user profile dialog. The base class
 * is the RenderData type, and each nested subclass carries one update: the user info, add-friend
 * visibility, a game list, a selected item, sender or receiver game state with a timer, or a
 * dismiss signal.
 */
package cybemex.project.voice.lobby.render.model;

import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.minigame.MiniGameItem;

public class LobbyUserDialogRender implements RenderData {

    public static class RenderAddFriendAble extends LobbyUserDialogRender {

        /**
         * The receiver presenter renders this with false after the user info is shown.
         */
        private boolean visitable;

        public RenderAddFriendAble(boolean visitable) {
            this.visitable = visitable;
        }

        public final boolean isVisitable() {
            return visitable;
        }

    }

    public static class RenderUserInfo extends LobbyUserDialogRender {

        private UserInfoResult userInfoResult;

        public RenderUserInfo(UserInfoResult result) {
            this.userInfoResult = result;
        }

        public final UserInfoResult getUserInfoResult() {
            return userInfoResult;
        }
    }

    /**
     * Sender state, always with a fixed countdown.
     */
    public static class RenderMiniGameSender extends LobbyUserDialogRender {

        private MiniGameItem miniGameItem;
        private long timer;

        public RenderMiniGameSender(MiniGameItem miniGameItem) {
            this.miniGameItem = miniGameItem;
            // 30 * 1000L gives 30000, whatever game is passed in.
            this.timer = 30 * 1000L;
        }

        public final MiniGameItem getMiniGameItem() {
            return miniGameItem;
        }

        public final long getTimer() {
            return timer;
        }
    }

    public static class RenderMiniGameReceiver extends LobbyUserDialogRender {

        private MiniGameItem miniGameItem;
        private long timer;

        /**
         * The timer comes from the caller; the receiver presenter passes the invite's wait_timer.
         */
        public RenderMiniGameReceiver(MiniGameItem miniGameItem, long timer) {
            this.miniGameItem = miniGameItem;
            this.timer = timer;
        }

        public final MiniGameItem getMiniGameItem() {
            return miniGameItem;
        }

        public final long getTimer() {
            return timer;
        }
    }

    /**
     * The sender presenter renders this after clearing every item's select flag; the list is held
     * by reference, not copied.
     */
    public static class RenderMiniGameList extends LobbyUserDialogRender {
        private List<MiniGameItem> items;

        public RenderMiniGameList(List<MiniGameItem> items) {
            this.items = items;
        }

        public final List<MiniGameItem> getItems() {
            return items;
        }
    }

    public static class RenderMiniGameItem extends LobbyUserDialogRender {
        private MiniGameItem item;
        /**
         * Exposed through isSelectChange.
         */
        private boolean selectChange;

        public RenderMiniGameItem(MiniGameItem item, boolean select) {
            this.item = item;
            this.selectChange = select;
        }

        public final MiniGameItem getItem() {
            return item;
        }

        public final boolean isSelectChange() {
            return selectChange;
        }

    }


    /**
     * Rendered by the receiver cancel handler on a matching cancel, and by the sender presenter
     * when it has no game list.
     */
    public static class RenderDismiss extends LobbyUserDialogRender {

        public RenderDismiss() {
        }
    }

}
