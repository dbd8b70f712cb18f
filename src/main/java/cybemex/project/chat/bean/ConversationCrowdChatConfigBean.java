/*
 * Group-chat limits whose initial values of 5, 5 and 200 hold unless the fields are assigned.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

public class ConversationCrowdChatConfigBean implements Keepable {
    // 群聊个数最大限制
    public int crowd_max = 5;
    // 新建讨论组最大人数限制
    public int create_member_max = 5;
    // 邀请新成员进入讨论组最大人数限制
    public int member_max = 200;
}
