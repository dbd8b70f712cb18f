package cybemex.project.spyroom.model;

import com.nornedex.AvatarBox;
import com.nornedex.UserVipInfo;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.spyroom.SpyRoomConfig;
import cybemex.project.spyroom.data.SpyRoomConstants;

/**
 * One user of the spy room, seated or watching, as the room's data source keeps it. Built from
 * the room's user item with inflateData; game state (speech, vote, role, out) is set as the game
 * goes on.
 */
public class SpyRoomPlayer {

    private String userId = "";
    private int uid;
    private String userName = "";
    private int sex;
    private String headImageUrl = "";
    private int position = -1;
    private boolean master;
    private boolean observer;
    private boolean prepare;
    private boolean speaking;
    private boolean speech;
    private int speechTime;
    private boolean out;
    private boolean block;
    private boolean banMic;
    private boolean friend;
    /** Set while the player's connection is lost, cleared when it comes back. */
    private boolean disconnected;
    private String signature = "";
    /** The message box decoration drawn around this player's chat messages. */
    private UserInfoResult.MessageBox msgDecor;
    private String role = "";
    /** The side revealed when the player is out: SpyRoomConstants.SPY_TAG or GOOD_TAG. */
    private String role2 = "";
    private UserVipInfo vipInfo;
    private String nameEffect;
    private String upSeatDecor = "";
    private String upSeatDecorSuit = "";
    /** The avatar frame drawn around the player's head. */
    private AvatarBox headDecor;
    private EnterRoomResult.SpecialId specialIdInfo;

    /** Copies the user's identity and seat state; game state is left as it is. */
    public SpyRoomPlayer inflateData(EnterRoomResult.EnterRoomUserItem item) {
        if (item == null) {
            return this;
        }
        userId = item.id;
        uid = item.uid;
        userName = item.name;
        sex = item.sex;
        headImageUrl = item.avatar;
        position = item.position;
        master = item.is_master;
        observer = item.is_observer;
        prepare = item.prepared;
        speaking = item.speaking;
        friend = item.isFriend;
        signature = item.signature;
        msgDecor = item.message_box;
        vipInfo = item.vipInfo;
        nameEffect = item.name_effect;
        upSeatDecor = item.clientUpSeatDecor;
        upSeatDecorSuit = item.clientUpSeatDecorSuit;
        headDecor = item.avatar_box;
        specialIdInfo = item.special_id_info;
        return this;
    }

    /** A user joining: the user item plus the seat decoration the join carries. */
    public SpyRoomPlayer inflateData(ServerMessageEnterResult join) {
        if (join == null) {
            return this;
        }
        inflateData(join.user);
        upSeatDecor = join.upseat_decor;
        upSeatDecorSuit = join.upseat_decor_suit;
        return this;
    }

    /**
     * The local user's PersonalData rebuilt from this player, as after a room restore: identity,
     * seat and the game state the room shows for the player.
     */
    public PersonalData toPersonalData() {
        PersonalData data = new PersonalData();
        data.setUserId(userId);
        data.setUid(uid);
        data.setUserName(userName);
        data.setUserSex(sex);
        data.setImageUrl(headImageUrl);
        data.setSelfPosition(position);
        data.setMaster(master);
        data.setObserver(observer);
        data.setPrepared(prepare);
        data.setSpeaking(speaking);
        data.setSpeech(speech);
        data.setSpeechTime(speechTime);
        data.setOut(out);
        data.setBanMic(banMic);
        data.setOffline(disconnected);
        data.setRole(role);
        data.setRoomId(SpyRoomConfig.INSTANCE.getRoomId());
        return data;
    }

    public boolean getDisconnected() {
        return disconnected;
    }

    public void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
    }

    public String getSignature() {
        return signature;
    }

    public UserInfoResult.MessageBox getMsgDecor() {
        return msgDecor;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public boolean isObserver() {
        return observer;
    }

    public void setObserver(boolean observer) {
        this.observer = observer;
    }

    public boolean getPrepare() {
        return prepare;
    }

    public void setPrepare(boolean prepare) {
        this.prepare = prepare;
    }

    public boolean getSpeaking() {
        return speaking;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    public boolean getSpeech() {
        return speech;
    }

    public void setSpeech(boolean speech) {
        this.speech = speech;
    }

    public int getSpeechTime() {
        return speechTime;
    }

    public void setSpeechTime(int speechTime) {
        this.speechTime = speechTime;
    }

    public boolean getOut() {
        return out;
    }

    public void setOut(boolean out) {
        this.out = out;
    }

    public boolean isOut() {
        return out;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isBanMic() {
        return banMic;
    }

    public void setBanMic(boolean banMic) {
        this.banMic = banMic;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole2() {
        return role2;
    }

    public void setRole2(String role2) {
        this.role2 = role2;
    }

    public boolean isSpy() {
        return SpyRoomConstants.INSTANCE.getSPY_TAG().equals(role2);
    }

    public boolean isPeople() {
        return SpyRoomConstants.INSTANCE.getGOOD_TAG().equals(role2);
    }

    public UserVipInfo getVipInfo() {
        return vipInfo;
    }

    public String getNameEffect() {
        return nameEffect;
    }

    public String getUpSeatDecor() {
        return upSeatDecor;
    }

    public void setUpSeatDecor(String upSeatDecor) {
        this.upSeatDecor = upSeatDecor;
    }

    public AvatarBox getHeadDecor() {
        return headDecor;
    }

    public EnterRoomResult.SpecialId getSpecial_id_info() {
        return specialIdInfo;
    }

    public String getUpSeatDecorSuit() {
        return upSeatDecorSuit;
    }

    public void setUpSeatDecorSuit(String upSeatDecorSuit) {
        this.upSeatDecorSuit = upSeatDecorSuit;
    }
}
