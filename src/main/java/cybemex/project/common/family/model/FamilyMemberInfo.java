/*
 * One member row: status, ids, name, avatar box, VIP info, name effect, message box, image, sex,
 * weekly and total activity points held as strings, title and title name, game info and remark.
 */
package cybemex.project.common.family.model;

import com.nornedex.AvatarBox;
import com.nornedex.NameEffect;
import com.nornedex.UserVipInfo;
import com.mirezo.action.Keepable;

import cybemex.project.common.model.UserInfoResult;

public class FamilyMemberInfo implements Keepable {
    public String status;
    public String id;
    public String uid;
    public String name;
    public AvatarBox avatar_box;
    public UserVipInfo vipInfo;
    public NameEffect name_effect;
    public UserInfoResult.MessageBox message_box;
    public String image;
    public int sex;
    public String week_active_point;
    public String title_name;
    public String active_point;
    public UserInfoResult.UserInfoGameResult game;
    public String remark;
    public String title;
}
