/*
 * Holds two lists of medal effect entries, named origin and sort.
 */
package cybemex.project.common.effect.medal;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.UserInfoResult;

public class MedalSortBean implements Keepable {
    public List<UserInfoResult.MedalEffect> origin;
    public List<UserInfoResult.MedalEffect> sort;
}
