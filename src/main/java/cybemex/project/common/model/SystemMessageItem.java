/*
 * Describes one entry of a message list. A type code picks the kind of entry and decides what the
 * loosely shared fields (msg, name, number, gravity, color, icon) carry. The static create*
 * factories fill those fields for each kind, and several reuse a field for other data, such as a
 * padding value in gravity or a peer id in name. getName and getUserIcon prefer an attached room
 * user over the stored fields, so calling setUser changes what they return.
 */
package cybemex.project.common.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.emotion.model.EmotionPackage;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.spyroom.model.SpyRoomPlayer;
import cybemex.project.voice.lobby.model.LobbyAcceptGameBean;

public class SystemMessageItem {

    public static final int CHAT_MSG_MYSELF = 0;
    public static final int CHAT_MSG_OTHER = 1;

    /**
     * These are the values for type. Each create* factory except createActionMessage always sets
     * one of them, and a new item starts with 0, which none of them uses.
     */
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_JUDGE = 3;
    public static final int TYPE_SMALL_GAME = 4;
    public static final int TYPE_SPY_MSG = 5;
    public static final int TYPE_LOBBY = 6;
    public static final int TYPE_IMAGE = 7;
    public static final int TYPE_EMOJI = 8;
    public static final int TYPE_INVITE = 9;
    public static final int TYPE_FOLLOW = 10;
    public static final int TYPE_LOTTERY = 11;
    public static final int TYPE_VIDEO_INVITE = 12;
    public static final int TYPE_KTV_INVITE = 13;
    public static final int TYPE_JOIN_LEAVE = 14;
    public static final int TYPE_GRAPHIC = 15;
    public static final int TYPE_FIRST_MEMBER = 16;

    private int type;
    private String msg;
    private String peerId;
    private String name;
    /**
     * number and score stay -1 until a factory sets them. createSmallGameGifMessage sets both,
     * while the member and gift factories set only number.
     */
    private int number = -1;
    private int score = -1;
    private String gameType = "";
    private String icon = "";
    private String invite_id = "";
    private String group_image;
    private String exhibitionType;
    private String exhibitionImage;
    public EmotionPackage.EmotionPackageItem emotionItem;
    public ServerActionChat.ServerActionChatImage image;

    public long mMsgKey;

    /**
     * gravity holds a Gravity constant only in createLobbyRoomGameMessage. The spy factories put
     * their paddingLeft argument here, and createSystemJoinLeaveMessage puts its greader argument
     * here.
     */
    private int gravity;
    /**
     * color stays 0 unless a factory, setColor or changeColor sets it. The overloads of
     * createSystemMessage, createJudgeMessage and createMemberMessage that take no colour leave it
     * at 0.
     */
    private int color;
    /**
     * When set, user takes over from the name field in getName and supplies the avatar returned by
     * getUserIcon.
     */
    private EnterRoomResult.EnterRoomUserItem user;
    private LobbyAcceptGameBean.Acceptor acceptor;
    private String uuid = "";
    private String leaveType = "";
    public boolean mBarrage;
    public String DrawerType;
    /**
     * spy
     */
    private SpyRoomPlayer spyRoomPlayer;
    private String url = "";

    /**
     * Returns this so the call can chain onto a factory, for example
     * createMemberMessage(...).setUser(u).
     */
    public SystemMessageItem setUser(EnterRoomResult.EnterRoomUserItem user) {
        this.user = user;
        return this;
    }

    /**
     * Makes the same assignment as setColor, but returns this so calls can be chained.
     */
    public SystemMessageItem changeColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public LobbyAcceptGameBean.Acceptor getAcceptor() {
        return acceptor;
    }

    public void setAcceptor(LobbyAcceptGameBean.Acceptor acceptor) {
        this.acceptor = acceptor;
    }

    /**
     * Maps invite_friend to TYPE_INVITE and follow_users to TYPE_FOLLOW. Any other action leaves
     * type at 0. actionType is never read, and a null action throws NullPointerException at
     * equals.
     */
    public static SystemMessageItem createActionMessage(String action, String actionType) {
        SystemMessageItem item = new SystemMessageItem();
        if (action.equals("invite_friend")) {
            item.setType(TYPE_INVITE);
        } else if (action.equals("follow_users")) {
            item.setType(TYPE_FOLLOW);
        }
        return item;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The colour overloads here and below first build the uncoloured item and then set color, so
     * the colour is their only difference from the plain version.
     */
    public static SystemMessageItem createJudgeMessage(int color, String msg) {
        SystemMessageItem item = createJudgeMessage(msg);
        item.setColor(color);
        return item;
    }

    public static SystemMessageItem createJudgeMessage(String msg) {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_JUDGE);
        item.setMsg(msg);
        return item;
    }

    public static SystemMessageItem createSystemMessage(int color, String msg) {
        SystemMessageItem item = createSystemMessage(msg);
        item.setColor(color);
        return item;
    }

    public static SystemMessageItem createSystemMessage(String msg) {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_SYSTEM);
        item.setMsg(msg);
        return item;
    }

    /**
     * greader goes into number and type into gameType, while msg is left null.
     */
    public static SystemMessageItem createSmallGameGifMessage(int greader, String type, int score, String name) {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_SMALL_GAME);
        item.setNumber(greader);
        item.setGameType(type);
        item.setScore(score);
        item.setName(name);
        return item;
    }

    public static SystemMessageItem createMemberMessage(int color, int greader, String name, String msg) {
        SystemMessageItem item = createMemberMessage(greader, name, msg);
        item.setColor(color);
        return item;
    }

    public static SystemMessageItem createMemberMessage(int greader, String name, String msg) {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_MEMBER);
        item.setNumber(greader);
        item.setName(name);
        item.setMsg(msg);
        return item;
    }

    public static SystemMessageItem createGiftMessage(int color, int greader, String msg, String exhibitionType, String exhibitionImage, String peerId, String name) {
        SystemMessageItem item = createGiftMessage(greader, msg, exhibitionType, exhibitionImage, peerId, name);
        item.setColor(color);
        return item;
    }

    /**
     * Uses TYPE_MEMBER like createMemberMessage, so a gift entry is told apart only by peerId and
     * the exhibition fields. msg is stored twice: as msg and as the group image.
     */
    public static SystemMessageItem createGiftMessage(int greader, String msg, String exhibitionType, String exhibitionImage, String peerId, String name) {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_MEMBER);
        item.setNumber(greader);
        item.setName(name);
        item.setMsg(msg);
        item.setPeerId(peerId);
        item.setExhibitionType(exhibitionType);
        item.setExhibitionImage(exhibitionImage);
        item.setGroupImage(msg);
        return item;
    }

    /**
     * The arguments land crosswise: peerId is stored as name and name as msg. getName therefore
     * returns the peer id unless a user is attached.
     */
    public static SystemMessageItem createFirstGiftMessage(String peerId, String name) {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_FIRST_MEMBER);
        item.setName(peerId);
        item.setMsg(name);
        return item;
    }

    /**
     * msg is stored as name, name as msg, and paddingLeft goes into gravity; the colour is fixed
     * to white.
     */
    public static SystemMessageItem createSpyGameMessage(String msg, String name, int paddingLeft) {
        SystemMessageItem item = new SystemMessageItem();
        item.setColor(Color.WHITE);
        item.setType(TYPE_SPY_MSG);
        item.setName(msg);
        item.setMsg(name);
        item.setGravity(paddingLeft);
        return item;
    }


    /**
     * Same field layout as createSpyGameMessage; the only difference is that the colour is parsed
     * from #444444 instead of white.
     */
    public static SystemMessageItem createSpyRoomGameMessage(String msg, String name, int paddingLeft) {
        SystemMessageItem item = new SystemMessageItem();
        item.setColor(Color.parseColor("#444444"));
        item.setType(TYPE_SPY_MSG);
        item.setName(msg);
        item.setMsg(name);
        item.setGravity(paddingLeft);
        return item;
    }

    public static SystemMessageItem createLotteryMessage(String msg, String icon) {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_LOTTERY);
        item.setMsg(msg);
        item.setIcon(icon);
        return item;
    }

    /**
     * Parses #ffffff on each call, so the colour is white, and centres the entry with
     * Gravity.CENTER; content becomes msg.
     */
    public static SystemMessageItem createLobbyRoomGameMessage(String icon, String name, String content) {
        SystemMessageItem item = new SystemMessageItem();
        String colorStr = "#ffffff";
        int color = Color.parseColor(colorStr);
        item.setColor(color);
        item.setIcon(icon);
        item.setType(TYPE_LOBBY);
        item.setName(name);
        item.setMsg(content);
        item.setGravity(Gravity.CENTER);
        return item;
    }

    /**
     * Sets only the type; every other field keeps its default.
     */
    public static SystemMessageItem createVideoSystemMessage() {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_VIDEO_INVITE);
        return item;
    }

    /**
     * Sets only the type; every other field keeps its default.
     */
    public static SystemMessageItem createKtVSystemMessage() {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_KTV_INVITE);
        return item;
    }

    /**
     * type is stored as name and greader as gravity, so code that reads this kind must fetch them
     * through getName and getGravity.
     */
    public static SystemMessageItem createSystemJoinLeaveMessage(int greader, String type) {
        SystemMessageItem item = new SystemMessageItem();
        item.setType(TYPE_JOIN_LEAVE);
        item.setName(type);
        item.setGravity(greader);
        return item;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * With no user attached, returns the stored name field. Once setUser has attached a room user,
     * the name comes from AppLifecycleDataStore.resolveName, given that user's id and name, and
     * the name field is ignored.
     */
    public String getName() {
        if (user == null) {
            return name;
        } else {
            BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
            return AppLifecycleDataStore.resolveName(user.id, user.name);
        }
    }

    public String getGameType() {
        return gameType;
    }

    /**
     * Never returns null. It gives an empty string when no user is attached or when the user's
     * avatar is null or empty (TextUtils.isEmpty covers both cases); otherwise it returns the
     * avatar.
     */
    public String getUserIcon() {
        if (user != null) {
            if (TextUtils.isEmpty(user.avatar)) {
                return "";
            } else {
                return user.avatar;
            }
        } else {
            return "";
        }
    }

    public EnterRoomResult.EnterRoomUserItem getUser() {
        return user;
    }

    public String getIcon() {
        return icon;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getScore() {
        return score;
    }

    public int getNumber() {
        return number;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getGroupImage() {
        return group_image;
    }

    public SystemMessageItem setGroupImage(String groupImage) {
        this.group_image = groupImage;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    /**
     * This overload is chosen by argument type. A SpyRoomPlayer goes to spyRoomPlayer, which
     * getSpyUser reads back, and it does not affect getName or getUserIcon.
     */
    public void setUser(SpyRoomPlayer mUser) {
        this.spyRoomPlayer = mUser;
    }

    public SpyRoomPlayer getSpyUser() {
        return spyRoomPlayer;
    }

    /**
     * payload is stored as url; url starts as an empty string rather than null.
     */
    public void setUrl(String payload) {

        this.url = payload;
    }

    public String getUrl() {
        return this.url;
    }

    public long getMsgKey() {
        return mMsgKey;
    }

    /**
     * mMsgKey is also public, so it can be written without going through this setter.
     */
    public void setMsgKey(long mMsgKey) {
        this.mMsgKey = mMsgKey;
    }

    public String getExhibitionType() {
        return exhibitionType;
    }

    public void setExhibitionType(String exhibitionType) {
        this.exhibitionType = exhibitionType;
    }

    public String getExhibitionImage() {
        return exhibitionImage;
    }

    public void setExhibitionImage(String exhibitionImage) {
        this.exhibitionImage = exhibitionImage;
    }

    public String getDrawerType() {
        return DrawerType;
    }

    public void setDrawerType(String drawerType) {
        DrawerType = drawerType;
    }

    /**
     * Prints the raw name field, not the resolved value from getName, and only five of the fields.
     */
    @Override
    public String toString() {
        return "SystemMessageItem{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                ", peerId='" + peerId + '\'' +
                ", name='" + name + '\'' +
                ", gameType='" + gameType + '\'' +
                '}';
    }

    public EmotionPackage.EmotionPackageItem getEmotionItem() {
        return emotionItem;
    }

    public void setEmotionItem(EmotionPackage.EmotionPackageItem emotionItem) {
        this.emotionItem = emotionItem;
    }

}
