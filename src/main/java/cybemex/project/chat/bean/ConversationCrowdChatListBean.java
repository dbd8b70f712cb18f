/*
 * Holds one page of group chats: a total count, page_size and cur_page held as strings, and the
 * datas list of items. Each ChatListItemBean describes one group, optionally with a CrowdBinding
 * that carries a Label and a Capabilities set. DisplayAttrs reuses the same LabelText type for its
 * text.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class ConversationCrowdChatListBean implements Keepable {
    public int total;
    public String page_size;
    public String cur_page;
    public ArrayList<ChatListItemBean> datas;

    public static class ChatListItemBean implements Keepable {
        public String cid;
        public String crowd_id;
        public String manager;
        public ArrayList<String> deputy;
        public String name;
        public String image;
        public String background;
        public int max_member_count;                //最大群聊人数
        public int deputy_max_count;                //副群主最大人数
        public int member_count;                    //群聊人数
        public boolean disable;                     // 是否被禁止群主也不能进入 true 为禁、止
        public boolean is_top;
        public CrowdBinding crowd_binding;          // by server
        // 以下字段为本地添加东东,clear 后不处理
        public boolean isSelect;
    }

    public static class CrowdBinding implements Keepable {
        public String type;
        public String client_msg_type;
        public String client_chat_type;
        public int min_client_sv;
        public boolean managed;
        public Label label;
        public Capabilities capabilities;
        public String id;


        public static class Label implements Keepable {
            public Label.LabelText text;
            public String style;
            public String key;
            public Label.LabelText label_image;

            public static class LabelText implements Keepable {
                /**
                 * Holds one string per locale key, zh_cn and zh_tw; Label uses it for both text
                 * and label_image.
                 */
                public String zh_cn;
                public String zh_tw;
            }

        }

        public static class Capabilities implements Keepable {
            /**
             * Every capability starts true, so any flag that is never assigned leaves that action
             * allowed.
             */
            public boolean quit = true;
            public boolean member_manage = true;
            public boolean group_manage = true;
            public boolean edit_name = true;
            public boolean edit_image = true;
            public boolean can_share = true;
        }
    }


    public static class DisplayAttrs implements Keepable {
        public String key;   // 标签类型
        public String type;  // 标签样式
        public String color;
        public CrowdBinding.Label.LabelText text;
        public AttrsData data;
        /**
         * DisplayAttrs sets no defaults, so priority is 0 and every reference is null until
         * assigned.
         */
        public int priority;

        public static class AttrsData implements Keepable {
            public int era_id;
            public int realm_id;
        }
    }
}
