/*
 * Carries a system topic for a seat position and user; its two constants name the server reply and
 * the client request that asks for it.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionSystemTopic implements Keepable {

    /**
     * 服务器端用来标识当前获取系统话题的类型
     * 服务器端：{"method":"system_topic","topic":""}
     */
    public static final String SERVER_TYPE = "system_topic";

    /**
     * 客户端请求服务器端 系统话题的 指令
     * 客户端：{"position":0,"content":{"method":"request_system_topic","user_id":""}}
     */
    public static final String CLIENT_TYPE = "request_system_topic";

    public int position;
    public String user_id;
    public String topic;

}
