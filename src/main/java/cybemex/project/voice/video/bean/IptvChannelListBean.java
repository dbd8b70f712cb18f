/*
 * Public-field holder for a paged list of IPTV channels and their groups. Each Channel names its
 * group and carries Source entries, each pairing a videoId with an optional header map.
 */
package cybemex.project.voice.video.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Map;

public class IptvChannelListBean implements Keepable {

    public ArrayList<Channel> list;

    public ArrayList<Group> groups;

    public String category;

    public String group_id;

    public int page;

    public int total;

    public int pages;

    public static class Group implements Keepable {
        public String id;
        public String name;
    }

    public static class Channel implements Keepable {
        public String id;
        public String title_key;
        public String title;
        public String group_id;
        public String group;
        public String thumbnail_url;
        public boolean is_more;

        /**
         * Each Source's http_headers has the Map<String, String> shape that
         * VideoBaseView.setHttpHeaders takes.
         */
        public ArrayList<Source> video_list;

        public static class Source implements Keepable {
            public String videoId;
            public String subcategories_title;
            public Map<String, String> http_headers;
        }
    }
}
