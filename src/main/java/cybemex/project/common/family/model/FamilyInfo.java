/*
 * Compact, serializable family summary. FamilyMemo.UpdateMemo copies is_owner, gid, group_id,
 * name, short_name, lc_id and title from it. FamilyTools.showLevelBadge reads level_val and
 * level_image.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class FamilyInfo implements Keepable, Serializable {
    public boolean is_owner;
    public String name;
    public String short_name;
    public String group_id;
    public String gid;
    public String image;
    public long active_point;
    public String title;
    public int member_count;
    public int level_val;
    public String level;
    public String pf_dis;
    public String level_image;
    public String lc_id;
    public String title_name;
    public List<FamilyInfoApiResult.FamilyTag> group_tag;
    public FamilyInfoApiResult.FamilyDecor group_decor;

}
