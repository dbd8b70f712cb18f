/*
 * Holds many small static nested classes that only carry data: a flag, an id, a seat or message
 * position, or a model object from the common, dialog or dj packages. None of them holds logic.
 * Some expose public mutable fields that the sender fills in after construction. Others keep
 * private fields that are set once in a constructor and read through final getters. The only state
 * shared across the whole class is the static defaultFlag.
 */
package cybemex.project.voice.event;

import java.util.ArrayList;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.StartNexusBean;
import cybemex.project.dialog.graffiti.locationBean;
import cybemex.project.voice.dj.model.DiscoMusicSocketResult;

public class VoiceEvent {

    /**
     * No constructor, so atBottom is false until the sender assigns it.
     */
    public static class ScrollEvent {
        public boolean atBottom;
    }

    /**
     * Process-wide mutable flag that any caller can read or reassign. It is a boxed Boolean, so it
     * can hold null, and unboxing it would then throw.
     */
    public static Boolean defaultFlag = false;

    /**
     * Has no fields, so the type of the object is the whole message.
     */
    public static class HidePkVoteBtnEvent {
    }

    /** Asks to carry the user up to the seat at position (the seat dialog's carry-up action). */
    public static class CarryUpSeatEvent {
        public int position;

        public CarryUpSeatEvent(int position) {
            this.position = position;
        }
    }

    /**
     * Which constructor runs decides what is set: the id-only form sets position to -1 to mean no
     * position. Only the three-argument form sets user; otherwise it stays null.
     */
    public static class EventWithPosition {
        public int position;
        public String id;
        public EnterRoomResult.EnterRoomUserItem user;

        public EventWithPosition(String id) {
            this.position = -1;
            this.id = id;
        }

        /**
         * user stays null here; only the three-argument constructor fills it.
         */
        public EventWithPosition(String id, int position) {
            this.id = id;
            this.position = position;
        }

        public EventWithPosition(String id, EnterRoomResult.EnterRoomUserItem user, int position) {
            this.user = user;
            this.id = id;
            this.position = position;
        }
    }

    public static class EventVideoRefreshAvatarBox {
    }

    /**
     * isHidden defaults to false; this class and the two below share the same shape and are set
     * after construction.
     */
    public static class JoinMessageHiddenEvent {
        public boolean isHidden;
    }

    public static class GiftMessageHiddenEvent {
        public boolean isHidden;
    }

    public static class ChatMessageHiddenEvent {
        public boolean isHidden;
    }

    /**
     * The flag can only be set in the constructor and then only read through isSlide(), so an
     * instance cannot change after it is created.
     */
    public static class VoiceCultivatingImmortalsThroughSmallWindow {
        private boolean isSlide;

        public VoiceCultivatingImmortalsThroughSmallWindow(boolean isSlide) {
            this.isSlide = isSlide;
        }

        public final boolean isSlide() {
            return isSlide;
        }
    }

    public static class VoiceShareActivityFinishEvent {

    }

    /**
     * Same immutable single-flag shape as the small-window class above.
     */
    public static class VoiceSlide {

        private boolean isSlide;

        public VoiceSlide(boolean isSlide) {
            this.isSlide = isSlide;
        }

        public final boolean isSlide() {
            return isSlide;
        }
    }

    public static class VoiceRoomBgEvent {
        private boolean isSlide;
    }

    public static class RoomViewPagerSlide {

        private boolean isSlide;

        public RoomViewPagerSlide(boolean isSlide) {
            this.isSlide = isSlide;
        }

        public final boolean isSlide() {
            return isSlide;
        }
    }

    /**
     * No constructor: isShow is false and id is null until the sender assigns them.
     */
    public static class AddFriendEvent {
        public boolean isShow;
        public String id;
    }

    /**
     * isReconnected is public, so a receiver can still change it after construction.
     */
    public static class GameSocketReconnectEvent {
        public boolean isReconnected;

        public GameSocketReconnectEvent(boolean isReconnected) {
            this.isReconnected = isReconnected;
        }
    }

    /**
     * Stores the nested list reference it is given, without copying it. The getter returns that
     * same list, so changes made by the sender or receiver are seen by both.
     */
    public static class Roomlocation {
        private ArrayList<ArrayList<locationBean>> locationBean;

        public Roomlocation(ArrayList<ArrayList<locationBean>> locationBean) {
            this.locationBean = locationBean;
        }

        public final ArrayList<ArrayList<locationBean>> getLocationBean() {
            return locationBean;
        }
    }


    public static class FriendReqDismissEvent {
    }

    /**
     * The clicked user's id is fixed at construction and may be null if null is passed.
     */
    public static class VoiceRoomMsgClickEvent {

        private String clickedUserId;

        public VoiceRoomMsgClickEvent(String clickedUserId) {
            this.clickedUserId = clickedUserId;
        }

        public final String getClickedUserId() {
            return clickedUserId;
        }
    }

    public static class OnLineUsersChangeEvent {

    }

    public static class RoomEnterEvent {

        private String roomId;

        public RoomEnterEvent(String roomId) {
            this.roomId = roomId;
        }

        public final String getRoomId() {
            return roomId;
        }
    }

    /**
     * Neither constructor sets a field: the int argument is discarded, and isLive and isGift both
     * start false until assigned.
     */
    public static class VoiceRoomYTBOnlineEvent {
        public boolean isLive;
        public boolean isGift = false;

        public VoiceRoomYTBOnlineEvent() {
        }

        public VoiceRoomYTBOnlineEvent(int ignored) {
        }
    }

    public static class VoiceRoomOnlineEvent {
    }

    /**
     * transRoomId is set only by the String constructor. The no-argument and int constructors
     * behave the same and leave it null.
     */
    public static class VoiceRoomExitEvent {

        private String transRoomId;

        public final String getTransRoomId() {
            return transRoomId;
        }

        public VoiceRoomExitEvent() {
        }

        public VoiceRoomExitEvent(String transRoomId) {
            this.transRoomId = transRoomId;
        }

        public VoiceRoomExitEvent(int ignored) {
        }
    }

    public static class VoiceRoomRequest {
    }

    public static class VoiceRoomExitEvent2 {
    }

    public static class VoiceRoomQuitEvent {
    }

    public static class AnonymousRolesChange {
    }

    public static class FriendChangeEvent {
    }

    /**
     * The constructor parameter carries the seat position, despite its name.
     */
    public static class RequestToNewChairEvent {
        public int requestChairPosition;

        public RequestToNewChairEvent(int requestToNewChairEvent) {
            this.requestChairPosition = requestToNewChairEvent;
        }
    }

    /**
     * No constructor, so requestChairPosition is 0 until assigned.
     */
    public static class RequestToNewChairEventYTB {
        public int requestChairPosition;
    }

    public static class OnWeddingEvent {
    }

    public static class RequestToWeddingEvent {
    }

    public static class OnWeddingRingEvent {
        public EnterRoomResult.EnterRoomUserItem userItem;
    }

    /**
     * Pairs a chair position with the user chosen for it; both are taken as passed.
     */
    public static class ResponseToNewChairEvent {
        public int responseChairPosition;
        public EnterRoomResult.EnterRoomUserItem selectedUser;


        public ResponseToNewChairEvent(int responseChairPosition, EnterRoomResult.EnterRoomUserItem selectedUser) {
            this.responseChairPosition = responseChairPosition;
            this.selectedUser = selectedUser;
        }
    }

    public static class WhisperModeEvent {
    }

    /**
     * left takes the constructor argument directly; false means the scroll was not to the left.
     */
    public static class RoomPageScrollEvent {
        public boolean left;

        public RoomPageScrollEvent(boolean b) {
            left = b;
        }
    }

    public static class StartPk {
        public boolean isAnimPK;

        public StartPk(boolean b) {
            isAnimPK = b;
        }
    }

    public static class onBackPressed {

    }

    public static class releaseSudGame {

    }

    /**
     * ledt starts as an empty string, so the one-argument constructor leaves it non-null. The
     * two-argument form replaces it with whatever is passed, null included.
     */
    public static class LikeConfig {
        public long likeCount;
        public String ledt = "";

        public LikeConfig(long likeCount, String ledt) {
            this.likeCount = likeCount;
            this.ledt = ledt;
        }

        public LikeConfig(long likeCount) {
            this.likeCount = likeCount;
        }
    }

    public static class ShwoChorusSong {
    }

    public static class AudioConfigUpdate {
    }

    /**
     * fromHig is set only from the constructor argument.
     */
    public static class RoomLike {
        public boolean fromHig;

        public RoomLike(boolean h) {
            fromHig = h;
        }


    }

    public static class DatingLike {

        private int position;

        public DatingLike(int position) {
            this.position = position;
        }

        public final int getPosition() {
            return position;
        }
    }

    /**
     * istwo comes from the second constructor argument; both values are fixed once built.
     */
    public static class MyselfOwnMessagesScroll {

        private int msgPosition;
        private boolean istwo;

        public MyselfOwnMessagesScroll(int msgPosition, boolean e) {
            this.msgPosition = msgPosition;
            this.istwo = e;
        }

        public final boolean isIstwo() {
            return istwo;
        }

        public final int getMsgPosition() {
            return msgPosition;
        }
    }

    public static class MyselfOwnMessages {

        private int msgPosition;

        public MyselfOwnMessages(int msgPosition) {
            this.msgPosition = msgPosition;
        }

        public final int getMsgPosition() {
            return msgPosition;
        }
    }

    public static class AitRnPerson {
    }

    /**
     * The constructor chosen decides needInsertAitInText: the member-only form gives false, the
     * form with an int gives true.
     */
    public static class SendAitPerson {
        private EnterRoomResult.EnterRoomUserItem member;
        private boolean needInsertAitInText;

        public SendAitPerson(EnterRoomResult.EnterRoomUserItem member) {
            this.member = member;
            this.needInsertAitInText = false;
        }

        /**
         * mode is never stored or read, so any int value gives the same result:
         * needInsertAitInText becomes true.
         */
        public SendAitPerson(int mode, EnterRoomResult.EnterRoomUserItem member) {
            this.member = member;
            this.needInsertAitInText = true;
        }

        public final EnterRoomResult.EnterRoomUserItem getMember() {
            return member;
        }

        public final boolean isNeedInsertAitInText() {
            return needInsertAitInText;
        }
    }

    public static class AitPerson {
    }

    /**
     * Holds the given bean reference as passed, without copying it.
     */
    public static class RequestRelationWishEvent {

        private StartNexusBean startNexusBean;

        public RequestRelationWishEvent(StartNexusBean bean) {

            this.startNexusBean = bean;
        }

        public final StartNexusBean getStartNexusBean() {
            return startNexusBean;
        }
    }

    public static class RequestRelationEvent {
    }

    /**
     * Arguments are taken in the order inviting user id, then game type. The getters return them
     * under camel-case names.
     */
    public static class RefusedInvite {

        private String invite_user_id;
        private String game_type;

        public RefusedInvite(String invite_user_id, String game_type) {
            this.invite_user_id = invite_user_id;
            this.game_type = game_type;
        }

        public final String getGameType() {
            return game_type;
        }

        public final String getInviteUserId() {
            return invite_user_id;
        }
    }

    /**
     * isGame is a boxed Boolean, so it can be null as well as true or false.
     */
    public static class werewolfPlaying {

        private Boolean isGame;

        public werewolfPlaying(Boolean isGame) {
            this.isGame = isGame;
        }

        public final Boolean getIsGame() {
            return isGame;
        }
    }

    public static class RefreshReweddingAction {
    }

    public static class LaunchRoomGame {
        private String url;
    }

    public static class UpdateMasterFinishPageEvent {
    }

    public static class UpdateCardEvent {
    }

    public static class UpdateWelcomeEvent {
    }

    /**
     * The money list is kept by reference, so changes made through getMoney() affect the sender's
     * list.
     */
    public static class UpdateMoney {
        public final ArrayList<DiscoMusicSocketResult.MoneyBean> getMoney() {
            return money;
        }

        private ArrayList<DiscoMusicSocketResult.MoneyBean> money;

        public UpdateMoney(ArrayList<DiscoMusicSocketResult.MoneyBean> money) {
            this.money = money;
        }
    }

}
