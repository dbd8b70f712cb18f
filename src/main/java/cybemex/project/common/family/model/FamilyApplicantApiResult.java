/*
 * Carries a list of applicant user records together with the name of the family group.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.common.model.UserInfoResult;

public class FamilyApplicantApiResult implements Keepable {
    public ArrayList<UserInfoResult> datas;
    public String group_name;
}
