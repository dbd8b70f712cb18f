/*
 * Mutable model for one chat entry in a multi-item-type list. It carries the sender's profile
 * (name, position, avatar, id, uid and signature), a list of MessageBean items, and single-message
 * fields: text, id, sender and target ids, and a flag. getItemType picks the item type by whether
 * the id belongs to the current user. Apart from getItemType, members only get or set fields, with
 * no checks.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.common.base.MultiItemEntity;

import org.jetbrains.annotations.Nullable;

import unnamed.CommonHelper;

public class AvalonMessageChat implements Keepable, MultiItemEntity {
    private String childType;
    private ArrayList<MessageBean> messages;
    private String name;
    private String id;
    private int uid;
    private int position;
    private String head;
    private String signature;


    private String msg;
    /**
     * This is a boxed Long that starts at 0 rather than null, so getMsgId returns 0 until setMsg
     * replaces it.
     */
    private Long msg_id = 0L;
    private String user_id;
    private String target_id;
    /**
     * This is boxed and starts false, so getType returns false rather than null before setType is
     * called.
     */
    private Boolean type = false;


    public String getChildType() {
        return childType;
    }

    private int size;
    private int sortingofSize;

    private String bloodRoleName;

    public String getBloodRoleName() {
        return bloodRoleName;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setType(Boolean type) {
        this.type = type;
    }

    /**
     * Despite its name, this stores the message id into msg_id; the message text goes through
     * setMessage.
     */
    public void setMsg(Long msgIds) {
        this.msg_id = msgIds;

    }

    public void setSortingofSize(int sortingofSize) {
        this.sortingofSize = sortingofSize;
    }

    public Long getMsgId() {
        return msg_id;
    }

    public Boolean getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public int getSortingofSize() {
        return sortingofSize;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Leaves messages null, so getMessages returns null until setMessages is called.
     */
    public AvalonMessageChat() {
    }

    public AvalonMessageChat(@Nullable String name, int position, @Nullable String head, @Nullable String id, int uid, @Nullable String signature) {
        this.name = name;
        this.position = position;
        this.head = head;
        this.id = id;
        this.uid = uid;
        this.signature = signature;
        // Only this constructor creates an empty messages list, so it can be appended to at once.
        messages = new ArrayList<>();
    }

    public void setMessages(ArrayList<MessageBean> messages) {
        this.messages = messages;
    }

    public ArrayList<MessageBean> getMessages() {
        return messages;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getSignature() {
        return signature;
    }

    public String getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getPosition() {
        return position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }


    // 0: 当前用户自己的消息, 1: 其他人的消息
    @Override
    public int getItemType() {
        // Returns 0 only for a non-null id that CommonHelper reports as the current user; a null
        // id or any other id gives 1.
        if (id != null && CommonHelper.isCurrentUser(id)) {
            return 0;
        } else
            return 1;
    }
}
