/*
 * Holds game-over share details in a mutable Builder and hands them, with a share platform and
 * room, name and content strings, to ShareTools.shareGameOverImage, which does the actual sharing.
 */
package cybemex.project.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.LogStringUtils;

public class GameShareFactory {

    /**
     * Forwards all six arguments unchanged and adds no checks of its own.
     */
    public static void shareGameOver(Activity activity, Builder builder, SHARE_MEDIA sharePlate, String roomId, String name, String content) {
        ShareTools.shareGameOverImage(activity, builder, sharePlate, roomId, name, content);
    }

    /**
     * A plain mutable bean rather than a fluent builder: each setter returns void, and only
     * setUserName alters its input; the other String fields stay null until set, and isWin stays
     * false.
     */
    public static class Builder {
        private boolean isWin;
        private String imageUrl;
        private String userName;
        private String gameMessage;
        private String gameType;

        public boolean isWin() {
            return isWin;
        }

        public void setWin(boolean win) {
            isWin = win;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Null or empty becomes "". Longer names are cut to their first four UTF-16 chars, for
         * example "Alexander" gives "Alex", which is then passed with "..." to
         * LogStringUtils.concat. Names of four chars or fewer are stored as is.
         */
        public void setUserName(String userName) {
            // TextUtils.isEmpty treats null and the empty string alike, so getUserName never
            // returns null once this setter has run.
            if (TextUtils.isEmpty(userName)) {
                this.userName = "";
            } else {
                if (userName.length() > 4) {
                    String tempName = userName.substring(0, 4);
                    this.userName = LogStringUtils.concat(tempName, "...");
                } else {
                    this.userName = userName;
                }
            }
        }

        public String getGameMessage() {
            return gameMessage;
        }

        public void setGameMessage(String gameMessage) {
            this.gameMessage = gameMessage;
        }

        public String getGameType() {
            return gameType;
        }

        public void setGameType(String gameType) {
            this.gameType = gameType;
        }
    }
}
