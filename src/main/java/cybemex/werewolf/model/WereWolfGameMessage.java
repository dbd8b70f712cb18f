/*
 * Holds one entry for the werewolf game's message list: a type string from the constants below
 * chooses which of the many optional fields mean anything, and static factories build each kind by
 * setting the type plus the fields that kind carries. Fields a factory does not touch keep their
 * defaults (null, 0, false, or the empty string for message_image), so code reading a message must
 * branch on getType() before trusting any other getter. The sunset flag and the Avalon game-over
 * data are never set by a factory, only through setters after construction. Getters hand back the
 * stored references as set, with no copying or checks.
 */
package cybemex.werewolf.model;

import android.text.SpannableString;

import com.mirezo.action.Keepable;

import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.model.AvalonGameOverBean;
import cybemex.project.common.model.action.ServerActionInviteRoom;

public class WereWolfGameMessage implements Keepable {
    /**
     * These values are what getType() is compared against; some strings differ from the constant
     * names (TYPE_MVP holds "member_mvp" and TYPE_TASK holds "type_task"), so comparisons should
     * use the constants rather than hand-written literals.
     */
    public static final String TYPE_SYSTEM = "system";
    public static final String TYPE_JUDGE_BLUE = "judge_blue";
    public static final String TYPE_JUDGE_RED = "judge_red";
    public static final String TYPE_JUDGE_VOTE = "judge_vote";
    public static final String TYPE_JUDGE_REPLAY = "judge_replay";
    public static final String TYPE_SPAN = "span";
    public static final String TYPE_OBSERVER_DEFAULT = "observer_default";
    public static final String TYPE_OBSERVER_GIFT = "observer_gift";
    public static final String TYPE_OBSERVER_LOTTERY = "observer_lottery";
    public static final String TYPE_MEMBER = "member";
    public static final String TYPE_MEMBER_FIRST_GIFT = "member_first_gift";
    public static final String TYPE_MEMBER_GIFT = "member_gift";
    public static final String TYPE_MEMBER_INVITE = "member_invite";
    public static final String TYPE_LOTTERY = "lottery";
    public static final String TYPE_MVP = "member_mvp";
    public static final String TYPE_BLOOD = "blood";
    /**
     * No factory in this class produces TYPE_TASK or TYPE_GRAPHIC, so such messages have to be
     * assembled with the public constructor and setType.
     */
    public static final String TYPE_TASK = "type_task";
    public static final String TYPE_GRAPHIC = "type_graphic";

    /**
     * Stays false unless setSunSet is called; no factory changes it.
     */
    private boolean isSunSet = false;

    /**
     * Only the observer, member and invite factories set this decoration; it is null for every
     * other kind.
     */
    private MsgDecorManiFest.MsgDecorManiFestItemResource messageDecor;

    /**
     * Discriminator compared against the TYPE_ constants; it is null only on a message built with
     * the bare constructor before setType runs.
     */
    private String type;
    private String message;
    /**
     * Sub-type given to the blue, red and vote judge factories alongside the top-level type; null
     * for every other kind.
     */
    private String message_type;
    /**
     * Set only by the first-gift factory.
     */
    private String messageTitle;
    /**
     * Starts as the empty string rather than null, but a factory given a null image argument
     * overwrites that default with null.
     */
    private String message_image = "";
    /**
     * The gift factories store their dating_title argument here.
     */
    private String message_gift;
    /**
     * Passed in by the lottery, observer, member, gift and invite factories; null for the others.
     */
    private String groupImage;
    /**
     * Set only by the gift and first-gift factories.
     */
    private String channel;
    /**
     * Holds the current_vote_index given to CreateJudgeMessageVote; stays 0 for every other kind.
     */
    private int voteInfoIndex = 0;
    private String replayUrl;
    /**
     * Sender details for chat, lottery, gift and invite kinds; null for system, blood, judge,
     * replay, span, MVP and first-gift kinds, so check for null before reading it.
     */
    private WereWolfObserverMember member;
    /**
     * Stays 0 for kinds whose factory takes no position (system, blood, judge, replay, span, MVP,
     * first gift).
     */
    private int fromPosition;
    private ServerActionInviteRoom inviteRoom; //如果是邀请的话会带上room

    /**
     * Pre-styled text used only by span messages; the plain message field stays null for them.
     */
    private SpannableString spannableMessage;

    /**
     * Map from integer keys to integer lists, stored exactly as passed with no copy, so later
     * changes the caller makes to it show through getVote_info().
     */
    private Map<Integer, List<Integer>> vote_info;

    private String mvpName;
    private String mvpAvatar;

    /**
     * Filled only through setAvalonGameOver; no factory sets it.
     */
    private AvalonGameOverBean avalonGameOver;

    /**
     * Fills the same fields as CreateObserverLotteryMessage, so the two kinds can be told apart
     * only by getType().
     */
    public static WereWolfGameMessage CreateLotteryMessage(int fromPosition, String message_text, String group_image, String message_image, WereWolfObserverMember member) {
        WereWolfGameMessage message = new WereWolfGameMessage();
        message.setType(WereWolfGameMessage.TYPE_LOTTERY);
        message.setFromPosition(fromPosition);
        message.setMessage(message_text);
        message.setMember(member);
        message.setMessage_image(message_image);
        message.setGroupImage(group_image);
        return message;
    }

    /**
     * MVP messages carry only a name and an avatar; message, member and position stay unset.
     */
    public static WereWolfGameMessage CreateMVPMessage(String mvpName, String mvpAvatar) {
        WereWolfGameMessage message = new WereWolfGameMessage();
        message.setType(WereWolfGameMessage.TYPE_MVP);
        message.setMvpName(mvpName);
        message.setMvpAvatar(mvpAvatar);
        return message;
    }

    /**
     * Blood and system messages are built the same way apart from the type; both carry just the
     * text.
     */
    public static WereWolfGameMessage CreateBloodSystemMessage(String content) {
        WereWolfGameMessage message = new WereWolfGameMessage();
        message.setType(WereWolfGameMessage.TYPE_BLOOD);
        message.setMessage(content);
        return message;
    }

    public static WereWolfGameMessage CreateSystemMessage(String content) {
        WereWolfGameMessage message = new WereWolfGameMessage();
        message.setType(WereWolfGameMessage.TYPE_SYSTEM);
        message.setMessage(content);
        return message;
    }

    /**
     * Blue and red judge messages are built identically apart from the type constant.
     */
    public static WereWolfGameMessage CreateJudgeMessageBlue(String messageType, String message_text) {
        WereWolfGameMessage message = new WereWolfGameMessage();
        message.setType(WereWolfGameMessage.TYPE_JUDGE_BLUE);
        message.setMessage_type(messageType);
        message.setMessage(message_text);
        return message;
    }

    public static WereWolfGameMessage CreateJudgeMessageRed(String messageType, String message_text) {
        WereWolfGameMessage message = new WereWolfGameMessage();
        message.setType(WereWolfGameMessage.TYPE_JUDGE_RED);
        message.setMessage_type(messageType);
        message.setMessage(message_text);
        return message;
    }

    /**
     * Vote messages carry no text, so getMessage() returns null for them, and the vote map is kept
     * by reference.
     */
    public static WereWolfGameMessage CreateJudgeMessageVote(String messageType, int current_vote_index, Map<Integer, List<Integer>> vote) {
        WereWolfGameMessage message = new WereWolfGameMessage();
        message.setType(WereWolfGameMessage.TYPE_JUDGE_VOTE);
        message.setMessage_type(messageType);
        message.setVoteInfoIndex(current_vote_index);
        message.setVote_info(vote);
        return message;
    }

    public static WereWolfGameMessage CreateJudgeReplay(String replayUrl) {
        WereWolfGameMessage message = new WereWolfGameMessage();
        message.setType(WereWolfGameMessage.TYPE_JUDGE_REPLAY);
        message.setReplayUrl(replayUrl);
        return message;
    }

    public static WereWolfGameMessage CreateSpanMessage(SpannableString spannableString) {
        WereWolfGameMessage message = new WereWolfGameMessage();
        message.setType(WereWolfGameMessage.TYPE_SPAN);
        message.setSpanMessage(spannableString);
        return message;
    }

    /**
     * Fills the same fields as CreateMemberMessage; only the type constant differs.
     */
    public static WereWolfGameMessage CreateObserverMessage(int fromPosition, String message, String group_image, MsgDecorManiFest.MsgDecorManiFestItemResource msgDecorItem, WereWolfObserverMember user) {
        WereWolfGameMessage gameMessage = new WereWolfGameMessage();
        gameMessage.setType(WereWolfGameMessage.TYPE_OBSERVER_DEFAULT);
        gameMessage.setFromPosition(fromPosition);
        gameMessage.setMessage(message);
        gameMessage.setMember(user);
        gameMessage.setMessageDecor(msgDecorItem);
        gameMessage.setGroupImage(group_image);
        return gameMessage;
    }

    public static WereWolfGameMessage CreateObserverLotteryMessage(int fromPosition, String message, String group_image, String lottery_image, WereWolfObserverMember user) {
        WereWolfGameMessage gameMessage = new WereWolfGameMessage();
        gameMessage.setType(WereWolfGameMessage.TYPE_OBSERVER_LOTTERY);
        gameMessage.setFromPosition(fromPosition);
        gameMessage.setMessage(message);
        gameMessage.setMember(user);
        gameMessage.setMessage_image(lottery_image);
        gameMessage.setGroupImage(group_image);
        return gameMessage;
    }

    /**
     * The dating_title argument goes to message_gift and title_image goes to message_image;
     * CreateMemberMessageForGift maps its arguments the same way under TYPE_MEMBER_GIFT.
     */
    public static WereWolfGameMessage CreateObserverMessageForGift(int fromPosition, String message, String group_image,
                                                                   String dating_title, String title_image, String channel, WereWolfObserverMember user) {
        WereWolfGameMessage gameMessage = new WereWolfGameMessage();
        gameMessage.setType(WereWolfGameMessage.TYPE_OBSERVER_GIFT);
        gameMessage.setChannel(channel);
        gameMessage.setMessage(message);
        gameMessage.setMessage_gift(dating_title);
        gameMessage.setMessage_image(title_image);
        gameMessage.setFromPosition(fromPosition);
        gameMessage.setMember(user);
        gameMessage.setGroupImage(group_image);
        return gameMessage;
    }

    public static WereWolfGameMessage CreateMemberMessage(int fromPosition, String message, String group_image, MsgDecorManiFest.MsgDecorManiFestItemResource msgDecorItem, WereWolfObserverMember user) {
        WereWolfGameMessage gameMessage = new WereWolfGameMessage();
        gameMessage.setType(WereWolfGameMessage.TYPE_MEMBER);
        gameMessage.setMessage(message);
        gameMessage.setMember(user);
        gameMessage.setFromPosition(fromPosition);
        gameMessage.setMessageDecor(msgDecorItem);
        gameMessage.setGroupImage(group_image);
        return gameMessage;
    }

    public static WereWolfGameMessage CreateMemberMessageForGift(int fromPosition, String message, String group_image,
                                                                 String dating_title, String title_image, String channel, WereWolfObserverMember user) {
        WereWolfGameMessage gameMessage = new WereWolfGameMessage();
        gameMessage.setType(WereWolfGameMessage.TYPE_MEMBER_GIFT);
        gameMessage.setChannel(channel);
        gameMessage.setMessage(message);
        gameMessage.setMessage_gift(dating_title);
        gameMessage.setMessage_image(title_image);
        gameMessage.setFromPosition(fromPosition);
        gameMessage.setMember(user);
        gameMessage.setGroupImage(group_image);
        return gameMessage;
    }

    /**
     * Sets only the text, title and channel, so member stays null and fromPosition stays 0, and no
     * sender data can be read from this kind.
     */
    public static WereWolfGameMessage CreateMemberMessageForGiftFrist(String message, String title_message,
                                                                      String chanel) {
        WereWolfGameMessage gameMessage = new WereWolfGameMessage();
        gameMessage.setType(WereWolfGameMessage.TYPE_MEMBER_FIRST_GIFT);
        gameMessage.setMessage(message);
        gameMessage.setChannel(chanel);
        gameMessage.setMessageTitle(title_message);
        return gameMessage;
    }

    /**
     * Invite entries carry the room object instead of text, so getMessage() is null and the
     * content comes from getInviteRoom().
     */
    public static WereWolfGameMessage CreateMemberMessageForInvite(int fromPosition, ServerActionInviteRoom room, String group_image, MsgDecorManiFest.MsgDecorManiFestItemResource msgDecorItem, WereWolfObserverMember user) {
        WereWolfGameMessage gameMessage = new WereWolfGameMessage();
        gameMessage.setType(WereWolfGameMessage.TYPE_MEMBER_INVITE);
        gameMessage.setInviteRoom(room);
        gameMessage.setMember(user);
        gameMessage.setFromPosition(fromPosition);
        gameMessage.setMessageDecor(msgDecorItem);
        gameMessage.setGroupImage(group_image);
        return gameMessage;
    }

    /**
     * Leaves every field at its default; the factories above are what pair a type with its
     * matching fields.
     */
    public WereWolfGameMessage() {

    }

    public void setMember(WereWolfObserverMember member) {
        this.member = member;
    }

    public void setFromPosition(int fromPosition) {
        this.fromPosition = fromPosition;
    }

    /**
     * The name differs from the field spannableMessage; this setter pairs with getSpanMessage().
     */
    public void setSpanMessage(SpannableString text) {
        this.spannableMessage = text;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVoteInfoIndex(int voteInfoIndex) {
        this.voteInfoIndex = voteInfoIndex;
    }

    public void setVote_info(Map<Integer, List<Integer>> vote_info) {
        this.vote_info = vote_info;
    }

    public void setMessage_image(String message_image) {
        this.message_image = message_image;
    }

    public void setInviteRoom(ServerActionInviteRoom inviteRoom) {
        this.inviteRoom = inviteRoom;
    }

    /**
     * Changing the type after a factory has run does not clear the fields set for the old kind.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }


    public void setMessage_gift(String message_gift) {
        this.message_gift = message_gift;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMessageDecor(MsgDecorManiFest.MsgDecorManiFestItemResource messageDecor) {
        this.messageDecor = messageDecor;
    }


    public void setSunSet(boolean sunSet) {
        isSunSet = sunSet;
    }

    public boolean isSunSet() {
        return isSunSet;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getMessage_type() {
        return message_type;
    }

    public Map<Integer, List<Integer>> getVote_info() {
        return vote_info;
    }

    public ServerActionInviteRoom getInviteRoom() {
        return inviteRoom;
    }

    public SpannableString getSpanMessage() {
        return spannableMessage;
    }

    public MsgDecorManiFest.MsgDecorManiFestItemResource getMessageDecor() {
        return messageDecor;
    }

    public WereWolfObserverMember getMember() {
        return member;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    public String getMessage_image() {
        return message_image;
    }

    public int getVoteInfoIndex() {
        return voteInfoIndex;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public String getMessage_gift() {
        return message_gift;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessageTitle() {
        return messageTitle;
    }


    public String getMvpName() {
        return mvpName;
    }

    public String getMvpAvatar() {
        return mvpAvatar;
    }

    public void setMvpName(String mvpName) {
        this.mvpName = mvpName;
    }

    public void setMvpAvatar(String mvpAvatar) {
        this.mvpAvatar = mvpAvatar;
    }

    public AvalonGameOverBean getAvalonGameOver() {
        return avalonGameOver;
    }

    public void setAvalonGameOver(AvalonGameOverBean avalonGameOver) {
        this.avalonGameOver = avalonGameOver;
    }
}
