/*
 * Deserialized room decoration list: current level, the item in use, and bound and default
 * entries, each with a type and a level.
 */
package cybemex.project.common.effect.room;

import com.alibaba.fastjson.annotation.JSONField;
import com.mirezo.action.Keepable;

import java.util.List;

/**
 * 房间装饰列表
 */
public class RoomDecorateList implements Keepable {
    public Integer cur_lvl;
    public String using;
    public List<DefaultDTO> bind;
    /**
     * Mapped from the JSON key default, which is a reserved word in Java.
     */
    @JSONField(name = "default")
    public List<DefaultDTO> defaultX;


    public class DefaultDTO implements Keepable {
        public Integer lvl;
        public String type;

        public DefaultDTO() {
            this.lvl = 0;
        }
    }
}
