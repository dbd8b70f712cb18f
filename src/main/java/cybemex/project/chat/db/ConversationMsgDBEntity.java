package cybemex.project.chat.db;

public class ConversationMsgDBEntity {
    /**
     * A boxed Long, so unlike the primitive fields it can be null.
     */
    public Long id;
    //消息id
    public String messageId;
    public String senderId;
    public String receiverId;
    //消息创建时间
    public long createTime;
    public boolean isRead;
    //消息类型
    public int msgType;
    //消息内容
    public String content;
    public String avatar;
    public String nickname;
    public String remark;
    public String extra;

}
