/*
 * Data holder for a list of welcome entries plus one effect text; entries use primitive booleans,
 * so is_forever and using default to false rather than null.
 */
package cybemex.project.voice.data;

import com.mirezo.action.Keepable;

import java.util.List;

public class RoomWelcomeBean implements Keepable {

    public List<WelcomeType> list;
    //效果语
    public String effect_txt;

    public List<WelcomeType> getList() {
        return list;
    }

    public static class WelcomeType implements Keepable {
        public String effect_type;
        public String icon;
        public boolean is_forever;
        public Integer left_day;
        public Integer left_hour;
        public String name;
        public boolean using;
    }
}
