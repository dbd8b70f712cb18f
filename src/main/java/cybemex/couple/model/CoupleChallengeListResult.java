/*
 * Holds a list of couple challenge entries and their awards. CoupleChallengeList has two
 * constructors that build an entry in code. Both set the title and content, take name from the
 * couple_challenge_task_name string resource and set isChanallenage to true, then add one or two
 * CoupleChallengeAward items. Fields the constructors do not set keep their Java defaults: 0 for
 * the ints and null for the strings, the Boolean and the lists.
 */
package cybemex.couple.model;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

import cybemex.couple.R;
import cybemex.project.common.utils.MessageUtils;

import unnamed.LogStringUtils;

public class CoupleChallengeListResult implements Keepable {

    public List<CoupleChallengeList> challengeDetails;

    public static class CoupleChallengeList implements Keepable {
        public int finishCount;
        public int status;
        public String title;
        public String name;
        public List<CoupleChallengeAward> award;
        public String awardType;
        public String type;
        public Boolean isChanallenage;
        public int totalCount;
        public String leftTime;

        public String content, commonTaskTotal;

        public CoupleChallengeList(String title, String content, String awardName) {
            this.title = title;
            this.name = MessageUtils.getString(R.string.couple_challenge_task_name);
            this.content = content;
            this.isChanallenage = true;
            List<CoupleChallengeAward> awards = new ArrayList<>();
            CoupleChallengeAward award = new CoupleChallengeAward();
            award.awardName = awardName;
            // The single award gets only a name and a sub_type of "0"; its image and main_type
            // stay null.
            award.sub_type = "0";
            awards.add(award);
            this.award = awards;
        }

        public CoupleChallengeList(String title, String content, String awardName1, String awardName2, String keepsake_value) {
            this.title = title;
            this.name = MessageUtils.getString(R.string.couple_challenge_task_name);
            this.content = content;
            this.isChanallenage = true;
            List<CoupleChallengeAward> awards = new ArrayList<>();
            CoupleChallengeAward award = new CoupleChallengeAward();
            award.awardName = awardName1;
            award.sub_type = "0";
            CoupleChallengeAward award2 = new CoupleChallengeAward();
            award2.awardName = awardName2;
            // TextUtils.isEmpty treats null and "" alike, so either gives "0". A non-empty
            // keepsake_value makes sub_type come from LogStringUtils.concatTwo with "0/" and that
            // value.
            award2.sub_type = TextUtils.isEmpty(keepsake_value) ? "0" : LogStringUtils.concatTwo("0/", keepsake_value);
            awards.add(award);
            awards.add(award2);
            this.award = awards;
        }
    }

    public static class CoupleChallengeAward implements Keepable{
        public String image;
        public String awardName;
        public String main_type;
        public String sub_type;
    }

}
