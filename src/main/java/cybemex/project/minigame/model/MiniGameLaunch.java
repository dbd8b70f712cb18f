package cybemex.project.minigame.model;

import android.text.TextUtils;

import com.garteria.transport.Transportable;
import com.mirezo.action.Keepable;

import java.util.ArrayList;

/**
 * What MiniGameActivity needs to start a mini game: the game, its room on the game server, the
 * players, and the room the user came from, to go back to when the game ends. Built with Builder.
 */
public class MiniGameLaunch implements Transportable, Keepable {
    private String type = "";
    private String gameId = "";
    private String roomId = "";
    private String server = "";
    private String password = "";
    private String name = "";
    private String icon = "";
    private String url = "";
    private String singleUrl = "";
    private String download = "";
    private boolean landscape;
    private String extraData = "";
    private ArrayList<String> user_images = new ArrayList<>();
    private ArrayList<MiniGameTip> tips;
    /**
     * "console" for a game played alone on this device.
     */
    private String launchType = "";
    private String oppoIcon = "";
    private String fromRoomId = "";
    private String fromRoomType = "";
    private String fromPassword = "";
    private boolean fromWhisperRoom;
    /**
     * Started from the mini game list of this app, which is shown again when the game ends.
     */
    private boolean localLaunch;
    private boolean offline;
    private String tag = "";
    private String entryFrom = "";
    private String extra = "";
    private ArrayList<String> players = new ArrayList<>();

    public String getType() {
        return type;
    }

    public String getGameId() {
        return gameId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getServer() {
        return server;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGameUrl() {
        return url;
    }

    /**
     * The page of the single player version.
     */
    public String getGameConsoleUrl() {
        return TextUtils.isEmpty(singleUrl) ? url : singleUrl;
    }

    public String getGameDownloadUrl() {
        return download;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public String getExtraData() {
        return extraData;
    }

    public ArrayList<String> getUser_images() {
        return user_images;
    }

    public ArrayList<MiniGameTip> getTips() {
        return tips;
    }

    public boolean isConsoleGame() {
        return TextUtils.equals(launchType, "console");
    }

    public String getOppoIcon() {
        return oppoIcon;
    }

    public String getFromRoomId() {
        return fromRoomId;
    }

    public String getFromRoomType() {
        return fromRoomType;
    }

    public String getFromPassword() {
        return fromPassword;
    }

    public boolean isFromWhisperRoom() {
        return fromWhisperRoom;
    }

    public void setFromWhisperRoom(boolean fromWhisperRoom) {
        this.fromWhisperRoom = fromWhisperRoom;
    }

    public boolean isNeedReturnList() {
        return localLaunch;
    }

    public void setNeedReturnList(boolean needReturnList) {
        this.localLaunch = needReturnList;
    }

    /**
     * Both the short forms (name(…)) and the setter forms (setName(…)) are in use.
     */
    public static class Builder {
        private final MiniGameLaunch launch = new MiniGameLaunch();

        public MiniGameLaunch build() {
            return launch;
        }

        public Builder type(String type) {
            launch.type = type;
            return this;
        }

        public Builder gameType(String type) {
            return type(type);
        }

        public Builder setType(String type) {
            return type(type);
        }

        public Builder setGameId(String gameId) {
            launch.gameId = gameId;
            return this;
        }

        public Builder roomId(String roomId) {
            launch.roomId = roomId;
            return this;
        }

        public Builder setRoomId(String roomId) {
            return roomId(roomId);
        }

        public Builder server(String server) {
            launch.server = server;
            return this;
        }

        public Builder setServer(String server) {
            return server(server);
        }

        public Builder password(String password) {
            launch.password = password;
            return this;
        }

        public Builder setPassword(String password) {
            return password(password);
        }

        public Builder name(String name) {
            launch.name = name;
            return this;
        }

        public Builder setName(String name) {
            return name(name);
        }

        public Builder setGameName(String name) {
            return name(name);
        }

        public Builder icon(String icon) {
            launch.icon = icon;
            return this;
        }

        public Builder setIcon(String icon) {
            return icon(icon);
        }

        public Builder setGameIcon(String icon) {
            return icon(icon);
        }

        public Builder url(String url) {
            launch.url = url;
            return this;
        }

        public Builder setUrl(String url) {
            return url(url);
        }

        public Builder setGameUrl(String url) {
            return url(url);
        }

        public Builder singleUrl(String singleUrl) {
            launch.singleUrl = singleUrl;
            return this;
        }

        public Builder setSingleUrl(String singleUrl) {
            return singleUrl(singleUrl);
        }

        public Builder download(String download) {
            launch.download = download;
            return this;
        }

        public Builder setDownload(String download) {
            return download(download);
        }

        public Builder setGameDownload(String download) {
            return download(download);
        }

        public Builder landscape(boolean landscape) {
            launch.landscape = landscape;
            return this;
        }

        public Builder setLandscape(boolean landscape) {
            return landscape(landscape);
        }

        public Builder extraData(String extraData) {
            launch.extraData = extraData;
            return this;
        }

        public Builder setExtraData(String extraData) {
            return extraData(extraData);
        }

        public Builder userImages(ArrayList<String> userImages) {
            launch.user_images = userImages;
            return this;
        }

        public Builder setUserImages(ArrayList<String> userImages) {
            return userImages(userImages);
        }

        public Builder tips(ArrayList<MiniGameTip> tips) {
            launch.tips = tips;
            return this;
        }

        public Builder setTips(ArrayList<MiniGameTip> tips) {
            return tips(tips);
        }

        public Builder launchType(String launchType) {
            launch.launchType = launchType;
            return this;
        }

        public Builder opponentAvatar(String avatar) {
            launch.oppoIcon = avatar;
            return this;
        }

        public Builder setOppoAvatar(String avatar) {
            return opponentAvatar(avatar);
        }

        public Builder fromRoomId(String roomId) {
            launch.fromRoomId = roomId;
            return this;
        }

        public Builder setLobbyRoomId(String roomId) {
            return fromRoomId(roomId);
        }

        public Builder fromRoomType(String roomType) {
            launch.fromRoomType = roomType;
            return this;
        }

        public Builder setLobbyRoomType(String roomType) {
            return fromRoomType(roomType);
        }

        public Builder setRoomType(String roomType) {
            return fromRoomType(roomType);
        }

        public Builder fromPassword(String password) {
            launch.fromPassword = password;
            return this;
        }

        public Builder setLobbyPassword(String password) {
            return fromPassword(password);
        }

        public Builder fromWhisperRoom(boolean fromWhisperRoom) {
            launch.fromWhisperRoom = fromWhisperRoom;
            return this;
        }

        public Builder setLocalLaunch() {
            launch.localLaunch = true;
            return this;
        }

        /**
         * Started from the record on this device, without the server.
         */
        public Builder offline() {
            launch.offline = true;
            return this;
        }

        public Builder setTag(String tag) {
            launch.tag = tag;
            return this;
        }

        public Builder entryFrom(String entryFrom) {
            launch.entryFrom = entryFrom;
            return this;
        }

        public Builder extra(String extra) {
            launch.extra = extra;
            return this;
        }

        public Builder players(ArrayList<String> players) {
            launch.players = players;
            return this;
        }
    }
}
