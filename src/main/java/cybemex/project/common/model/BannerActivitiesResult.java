/*
 * Holds a list of banner notification items and a current_id string. Each item carries timing,
 * level, status and range values, a notify_body holding a url, a custom style with texts, colours,
 * background and icon, and a notify_img string.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class BannerActivitiesResult implements Keepable {

    public List<BannerActivitiesItem> list;
    public String current_id;

    /**
     * The nested types are static, so each can be created without an outer instance.
     */
    public static class BannerActivitiesItem implements Keepable {
        public String _id;
        public int show_at;
        public String note;
        public int notify_type;
        /**
         * expire_at and updated_at are long while show_at is int, so only the first two can hold
         * values beyond the int range.
         */
        public long expire_at;
        public int notify_range;
        public long updated_at;
        public long level;
        public int status;
        public NotifyBody notify_body;
        public NotifyCustomStyle notify_custom_style;
        public String notify_img;
    }

    public static class NotifyCustomStyle implements Keepable {
        public String title;
        public String message;
        public String button_text;
        public String message_color;
        public String button_text_color;
        public String background;
        public String title_color;
        public String icon;
    }

    public static class NotifyBody implements Keepable {
        public String url;
    }

}
