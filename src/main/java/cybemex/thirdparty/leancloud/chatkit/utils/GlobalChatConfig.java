/*
 * Holds two static resource ids read from AppResources when the class initializes. It defines no
 * methods and is never instantiated within this code.
 */
package cybemex.thirdparty.leancloud.chatkit.utils;

import com.AppResources;

public class GlobalChatConfig {

    /**
     * 私聊会话标题栏背景颜色
     */
    public final static int WEREWOLF_DEFAULT_CONVERSATION_COLOR = AppResources.ColorRes.leancloud_chat_title_bg_werewolf_color;

    /**
     * 默认头像
     */
    public final static int WEREWOLF_DEFAULT_USER_HEAD_FOR_CHAT = AppResources.ImageRes.lcim_default_head;


}
