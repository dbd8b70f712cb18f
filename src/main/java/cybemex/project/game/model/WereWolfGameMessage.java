/*
 * Models chat and narration messages for the werewolf room, with a string type tag taken from the
 * TYPE_ constants plus optional payloads. Each static factory sets the type and fills only the
 * fields that kind of message uses. Member and observer messages carry a sender position and an
 * optional decoration, and gift messages carry a gift string. Judge messages carry a message_type
 * subtype plus either text or a vote map, and system messages carry only text. Fields a factory
 * does not set stay null, zero or false, so readers should check the type before reading payload
 * fields.
 */
package cybemex.project.game.model;

import com.common.interfaces.Entity;

import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;

/**
 * 游戏消息体
 */

public class WereWolfGameMessage implements Entity {

    public static final String TYPE_OBSERVER_DEFAULT = "observer_default"; //围观群众消息
    public static final String TYPE_SYSTEM = "system";//旁白消息
    /**
     * The red and blue judge factories fill the same fields, message_type and text, so only this
     * type tag tells them apart.
     */
    public static final String TYPE_JUDGE_RED = "judge_red";
    public static final String TYPE_JUDGE_BLUE = "judge_blue";
    public static final String TYPE_MEMBER = "member";
    /**
     * Vote messages carry vote_info in place of text, and their message field stays null.
     */
    public static final String TYPE_JUDGE_VOTE = "judge_vote";
    public static final String TYPE_MEMBER_GIFT = "member_gift";

    /**
     * Holds one of the TYPE_ constants, while message_type is a separate subtype that only the
     * judge factories set.
     */
    private String type; //为了区分消息类型
    private String message;
    private String message_type;
    private String message_gift;
    /**
     * Filled only by CreateJudgeMessageVote; null for every other factory.
     */
    private Map<Integer, List<Integer>> vote_info;
    /**
     * Set only by the member, gift and observer factories; system and judge messages leave it at
     * 0.
     */
    private int fromPosition; //消息来源
    /**
     * No factory sets this, so it stays false unless setSunSet is called.
     */
    private boolean isSunSet = false;
    /**
     * Null unless a decoration is passed to the member or observer factory.
     */
    private MsgDecorManiFest.MsgDecorManiFestItemResource messageDecor;//消息装饰

    public WereWolfGameMessage() {
        super();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<Integer, List<Integer>> getVote_info() {
        return vote_info;
    }

    public void setVote_info(Map<Integer, List<Integer>> vote_info) {
        this.vote_info = vote_info;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setFromPosition(int fromPosition) {
        this.fromPosition = fromPosition;
    }

    public void setMessage_gift(String message_gift) {
        this.message_gift = message_gift;
    }

    public String getMessage_gift() {
        return message_gift;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    public boolean isSunSet() {
        return isSunSet;
    }

    public void setSunSet(boolean sunSet) {
        isSunSet = sunSet;
    }

    public MsgDecorManiFest.MsgDecorManiFestItemResource getMessageDecor() {
        return messageDecor;
    }

    public void setMessageDecor(MsgDecorManiFest.MsgDecorManiFestItemResource messageDecor) {
        this.messageDecor = messageDecor;
    }

    //工厂方法
    public static WereWolfGameMessage CreateMemberMessage(int position, String message) {
        // Passes a null decoration, so the message carries no decor.
        return CreateMemberMessage(position, message, null);
    }

    public static WereWolfGameMessage CreateMemberMessage(int position, String message, MsgDecorManiFest.MsgDecorManiFestItemResource messageDecor) {
        WereWolfGameMessage ins = new WereWolfGameMessage();
        ins.setType(TYPE_MEMBER);
        ins.setMessage(message);
        ins.setFromPosition(position);
        ins.setMessageDecor(messageDecor);
        return ins;
    }

    /**
     * Gift messages get their own type and never a decoration, and the gift string goes into
     * message_gift rather than message.
     */
    public static WereWolfGameMessage CreateMemberMessageForGift(int position, String message, String gift) {
        WereWolfGameMessage ins = new WereWolfGameMessage();
        ins.setType(TYPE_MEMBER_GIFT);
        ins.setMessage(message);
        ins.setMessage_gift(gift);
        ins.setFromPosition(position);
        return ins;
    }


    public static WereWolfGameMessage CreateJudgeMessageRed(String messageType, String message) {
        WereWolfGameMessage ins = new WereWolfGameMessage();
        ins.setType(TYPE_JUDGE_RED);
        ins.setMessage_type(messageType);
        ins.setMessage(message);
        return ins;
    }

    public static WereWolfGameMessage CreateJudgeMessageBlue(String messageType, String message) {
        WereWolfGameMessage ins = new WereWolfGameMessage();
        ins.setType(TYPE_JUDGE_BLUE);
        ins.setMessage_type(messageType);
        ins.setMessage(message);
        return ins;
    }

    /**
     * The map is stored by reference, so later changes to the caller's map show through this
     * message.
     */
    public static WereWolfGameMessage CreateJudgeMessageVote(String messageType, Map<Integer, List<Integer>> voteInfo) {
        WereWolfGameMessage ins = new WereWolfGameMessage();
        ins.setType(TYPE_JUDGE_VOTE);
        ins.setMessage_type(messageType);
        ins.setVote_info(voteInfo);
        return ins;
    }

    /**
     * Sets only the type and text, so fromPosition stays 0 and message_type stays null.
     */
    public static WereWolfGameMessage CreateSystemMessage(String message) {
        WereWolfGameMessage ins = new WereWolfGameMessage();
        ins.setType(TYPE_SYSTEM);
        ins.setMessage(message);
        return ins;
    }

    public static WereWolfGameMessage CreateObserverMessage(int position, String message) {
        // Delegates with a null decoration, just like the short CreateMemberMessage.
        return CreateObserverMessage(position, message, null);
    }

    /**
     * Fills the same fields as a decorated member message but tags it as an observer message, so
     * the position means an observer's seat only when read together with the type.
     */
    public static WereWolfGameMessage CreateObserverMessage(int position, String message, MsgDecorManiFest.MsgDecorManiFestItemResource messageDecor) {
        WereWolfGameMessage ins = new WereWolfGameMessage();
        ins.setType(TYPE_OBSERVER_DEFAULT);
        ins.setFromPosition(position);
        ins.setMessage(message);
        ins.setMessageDecor(messageDecor);
        return ins;
    }
}
