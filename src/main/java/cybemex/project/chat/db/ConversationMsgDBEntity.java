package cybemex.project.chat.db;

/**
 * One stored chat message; the columns are those of ConversationMsgDBEntityDao.
 */
public class ConversationMsgDBEntity {
    /**
     * A boxed Long, so unlike the primitive fields it can be null.
     */
    public Long id;
    public String conversationId;
    //消息内容: the message as JSON
    public String content;
    //消息id: the server id, else the client id, else the local id
    public String msgId;
    //消息创建时间
    public long msgTime;
    public boolean success;
    //消息状态: 8 sending, 16 failed, 32 sent
    public int msgState;
    public String localFilePath;
    public String reserved1;
    public String reserved2;
    public String msgFromId;
    public String msgToId;
}
