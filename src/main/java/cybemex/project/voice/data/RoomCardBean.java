/*
 * Data holder for a list of room card entries, each described by public fields with matching
 * getters that return the field as stored. The Boolean and Integer fields are boxed and default to
 * null when unset, so callers that unbox getIs_forever, getLeft_day, getLeft_hour or getUsing must
 * check for null first.
 */
package cybemex.project.voice.data;

import com.mirezo.action.Keepable;

import java.util.List;

public class RoomCardBean implements Keepable {
    public List<CardType> arr;

    public List<CardType> getArr() {
        return arr;
    }

    /**
     * Static nested class, so a CardType can be created without an enclosing RoomCardBean.
     */
    public static class CardType implements Keepable {
        public String bg_type;
        public List<String> color;
        public String icon;
        public Boolean is_forever;
        public Integer left_day;
        public Integer left_hour;
        public String name;
        public String pic_url;
        public Boolean using;

        public String getBg_type() {
            return bg_type;
        }

        public List<String> getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public Boolean getIs_forever() {
            return is_forever;
        }

        public Integer getLeft_day() {
            return left_day;
        }

        public Integer getLeft_hour() {
            return left_hour;
        }

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public Boolean getUsing() {
            return using;
        }
    }

}
