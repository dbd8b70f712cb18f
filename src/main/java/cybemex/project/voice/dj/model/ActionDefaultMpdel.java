/*
 * Plain data holder for one action's default settings. Unset boxed fields stay null so callers can
 * fall back to other values. The constructors taking a long narrow it to int for cooldown, so a
 * value outside the int range wraps around. localTime is read by
 * DiscoGameViewModel.getRemainingSeconds as epoch seconds. upperLimit caps the summed cooldown
 * there: for example 295 plus 10 remaining seconds is 305, which is held to 300.
 */
package cybemex.project.voice.dj.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class ActionDefaultMpdel implements Keepable {
    public String fieldStr;
    public Integer fieldInt;
    public Float fieldFloat;
    public ArrayList<String> dancing_anchor_list;
    public ArrayList<ActionDefaultMpdel> field_list;

    public Integer cooldown = null; // 冷却时间

    public Integer time = null; // 执行时间

    public int upperLimit = 300; // 最大时长

    public long localTime = 0; //本地时间

    public Boolean isTop = null;


    public ActionDefaultMpdel() {
    }

    public ActionDefaultMpdel(int fieldInt, boolean isTop) {
        this.fieldInt = fieldInt;
        this.isTop = isTop;
    }

    public ActionDefaultMpdel(int fieldInt) {
        this.fieldInt = fieldInt;
    }

    public ActionDefaultMpdel(String fieldStr) {
        this.fieldStr = fieldStr;
    }

    public ActionDefaultMpdel(long cooldown, Float fieldFloat, int upperLimit) {
        this.cooldown = (int) cooldown;
        this.fieldFloat = fieldFloat;
        this.upperLimit = upperLimit;
    }

    public ActionDefaultMpdel(boolean isTop) {
        this.isTop = isTop;
    }

    public ActionDefaultMpdel(long cooldown, float fieldFloat) {
        this.cooldown = (int) cooldown;
        this.fieldFloat = fieldFloat;
    }

    public ActionDefaultMpdel(long cooldown) {
        this.cooldown = (int) cooldown;
    }

}
