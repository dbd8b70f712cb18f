/*
 * Plain holder of a user's display data: id, avatar, position, name, numeric uid, sex, name
 * effect, VIP info and special id info; unlike its neighbours it does not implement Keepable.
 */
package cybemex.project.voice.model;

import com.nornedex.UserVipInfo;

import cybemex.project.common.model.EnterRoomResult;

public class UserDisplayModel {

    public String id;

    public String avatar;

    public int position;

    public String name;

    public int uid;
    public int sex;
    public String nameEffect;

    public UserVipInfo vipInfo;

    public EnterRoomResult.SpecialId special_id_info;//用户特殊标识信息
}
