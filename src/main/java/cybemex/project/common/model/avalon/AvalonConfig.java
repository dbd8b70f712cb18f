/*
 * Holds a game configuration: maps of role definitions and of player setups, an update time and a
 * shop URL string. There is no logic here; callers read the public fields directly, and any map or
 * list stays null until it is assigned.
 */
package cybemex.project.common.model.avalon;

import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.List;

import cybemex.project.common.exhibition.gift.model.GiftManifestItem;

/**
 * 游戏配置
 * role_config：按游戏名查找的角色配置
 * player_config：按游戏名查找的玩家配置
 * time：配置更新时间
 */
public class AvalonConfig implements Keepable {
    public HashMap<String, RoleConfig> role_config;
    public HashMap<String, PlayerConfig> player_config;
    public long time;
    public String activity_shop_url;

    public static class RoleConfig implements Keepable {
        public String key;
        public String name;//名称
        public String describe;//描述
        public int count;//角色的数量
        public int see_type;//可见类型
        public int group;//阵营
    }

    public static class PlayerConfig implements Keepable {
        public boolean protect;
        public HashMap<String, Integer> role_map;//角色设置
        public List<String> task_num;//任务配置
        public List<GiftManifestItem.GiftManifestItemPrice> role_red_group;//红色组
        public List<GiftManifestItem.GiftManifestItemPrice> role_blue_group;//蓝色组
    }

}
