/*
 * Carries a lighter user snapshot built by constructors from a family member, conversation user,
 * full profile, family API member or room-entry user. Each constructor copies only the fields its
 * source has and leaves the rest at their defaults. Values are assigned by reference, so nested
 * objects stay shared with the source.
 */
package cybemex.project.common.model;

import com.nornedex.AvatarBox;
import com.nornedex.GlobalUserState;
import com.nornedex.NameEffect;
import com.nornedex.UserVipInfo;
import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;

import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.common.family.model.FamilyInfo;
import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.family.model.FamilyMemberInfo;

public class UserInfoSimplification implements Serializable, Keepable {

    public Integer uid;
    public String id;
    public String name;
    public int sex;

    public String image;

    public String signature;

    public boolean isBlock = false;

    /**
     * Boxed and starts at 0; UserInfoResult's constructor unboxes it.
     */
    public Long popular = 0l;

    public int be_liked = 0;

    public UserInfoResult.UserInfoGameResult game;

    public ArrayList<UserInfoResult.PhotoItem> photos;

    public UserInfoResult.UserRoleInfo role;

    public FamilyInfo group;

    public UserInfoResult.UserActiveInfo active;

    public UserInfoResult.MiniGameDatas mini_game_datas;

    public AvatarBox avatar_box;

    public UserInfoResult.PendantEffect pendant_effect;

    public UserVipInfo vipInfo;

    public NameEffect name_effect;

    public UserInfoResult.UserInfoResultCouple couple;

    public UserInfoResult.FeedNewest feed_newest;

    public UserInfoResult.FeedDatas feed_datas;

    public boolean is_followed;

    public UserInfoResult.LastFeed last_audio_feeds;

    public UserInfoResult.Privacy privacy;

    public boolean is_friend;

    public boolean isBeBlock = false;

    public UserInfoResult.LocationInfo location_v2;

    public UserInfoResult.BlockInfo block_info;

    public UserInfoResult.Pet pet;

    public UserInfoResult.Extra extra_data;

    public UserInfoResult.Kako kako;

    public EnterRoomResult.SpecialId special_id_info;

    public UserInfoSimplification() {
    }

    /**
     * uid arrives as text: null or empty gives 0, and text that is not an integer makes
     * Integer.parseInt throw NumberFormatException. memberInfo must be non-null.
     */
    public UserInfoSimplification(FamilyMemberInfo memberInfo) {
        this.id = memberInfo.id;
        if (memberInfo.uid != null && !memberInfo.uid.isEmpty()) {
            this.uid = Integer.parseInt(memberInfo.uid);
        } else {
            this.uid = 0;
        }
        this.name = memberInfo.name;
        this.sex = memberInfo.sex;
        this.image = memberInfo.image;
        this.game = memberInfo.game;
        this.avatar_box = memberInfo.avatar_box;
        this.vipInfo = memberInfo.vipInfo;
        this.name_effect = memberInfo.name_effect;
    }

    /**
     * Only the identity fields come from conversationUser. Avatar box, VIP info and name effect
     * are read from GlobalUserState.INSTANCE at construction time.
     */
    public UserInfoSimplification(ConversationUser conversationUser) {
        this.id = conversationUser.userId;
        this.name = conversationUser.userName;
        this.sex = conversationUser.userSex;
        this.image = conversationUser.userHead;
        GlobalUserState stateManager = GlobalUserState.INSTANCE;
        this.avatar_box = stateManager.getAvatarBox();
        this.vipInfo = stateManager.getUserVipInfo();
        this.name_effect = stateManager.getNameEffect();
    }

    /**
     * Copies the same fields the reverse UserInfoResult constructor reads back. popular is boxed
     * from the primitive long. Unlike the reverse constructor, a null result throws
     * NullPointerException.
     */
    public UserInfoSimplification(UserInfoResult result) {
        this.id = result.id;
        this.name = result.name;
        this.uid = result.uid;
        this.is_friend = result.is_friend;
        this.sex = result.sex;
        this.image = result.image;
        this.signature = result.signature;
        this.isBlock = result.isBlock;
        this.popular = result.popular;
        this.be_liked = result.be_liked;
        this.game = result.game;
        this.photos = result.photos;
        this.role = result.role;
        this.group = result.group;
        this.active = result.active;
        this.mini_game_datas = result.mini_game_datas;
        this.avatar_box = result.avatar_box;
        this.pendant_effect = result.pendant_effect;
        this.vipInfo = result.vipInfo;
        this.name_effect = result.name_effect;
        this.feed_newest = result.feed_newest;
        this.feed_datas = result.feed_datas;
        this.is_followed = result.is_followed;
        this.couple = result.couple;
        this.last_audio_feeds = result.last_audio_feeds;
        this.privacy = result.privacy;
        this.isBeBlock = result.isBeBlock;
        this.location_v2 = result.location_v2;
        this.block_info = result.block_info;
        this.pet = result.pet;
        this.extra_data = result.extra_data;
        this.kako = result.kako;
        this.special_id_info = result.special_id_info;
    }

    /**
     * Sets only id, name and image, so uid stays null and popular stays 0.
     */
    public UserInfoSimplification(FamilyInfoApiResult.FamilyInfoMember member) {
        this.id = member._id;
        this.name = member.name;
        this.image = member.image;
    }

    /**
     * The profile image comes from the item's avatar field. Fields the item lacks keep their
     * defaults.
     */
    public UserInfoSimplification(EnterRoomResult.EnterRoomUserItem item) {
        this.id = item.id;
        this.name = item.name;
        this.uid = item.uid;
        this.sex = item.sex;
        this.image = item.avatar;
        this.avatar_box = item.avatar_box;
        this.vipInfo = item.vipInfo;
        this.signature = item.signature;
        this.active = item.active;
    }
}
