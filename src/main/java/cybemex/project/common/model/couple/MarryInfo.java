/*
 * Proposal and wedding schedule state: a start time and a duration for each phase, a step string,
 * a reference "now" time, both partners and the witnesses. Scalars default to empty or zero, while
 * the user objects and the witness list start null.
 */
package cybemex.project.common.model.couple;

import com.mirezo.action.Keepable;

import java.util.List;

/**
 * 婚礼信息
 */
public class MarryInfo implements Keepable {

    //求婚定制模式
    public String gift_type = "";
    //求婚时间
    public long propose_time = 0;
    //求婚时长
    public int propose_duration = 0;
    //婚礼进行时间
    public long wedding_time = 0;
    // 婚礼周期
    public int wedding_duration = 0;

    //step状态
    public String step = "";
    //现在时间
    public long now = 0;
    //求婚者
    public CoupleUser proposer;
    //被求婚者
    public CoupleUser proposee;

    public static class CoupleUser implements Keepable {

        public boolean I_do;
        public String avatar;
        public String id;
        public String name;

    }

    public List<CoupleUser> witnesses;

}
