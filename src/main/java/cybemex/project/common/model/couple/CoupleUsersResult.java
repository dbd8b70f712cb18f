/*
 * Holds only a list of users, each typed as WeddingBlessingUserInfo.
 */
package cybemex.project.common.model.couple;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.voice.wedding.WeddingBlessingUserInfo;

/**
 * 获取婚姻用户列表
 */

public class CoupleUsersResult implements Keepable {

    public List<WeddingBlessingUserInfo> users;

}
