/*
 * Holds two string-keyed maps, one to lists of tag entries and one to tag configs; the inner
 * classes are non-static, so each is tied to an enclosing instance.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

import java.util.List;
import java.util.Map;

public class FriendGetTagsBean implements Keepable {
    public Map<String, List<TagMapBean>> tagMap;
    public Map<String, TagConfigBean> tagConfig;

    public class TagMapBean implements Keepable {
        public String tag_type;
        public String target_user_id;
    }


    public class TagConfigBean implements Keepable {
        public List<String> tag_colors;
        public String tag_name;
    }

}
