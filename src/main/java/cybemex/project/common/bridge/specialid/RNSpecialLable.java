/*
 * Plain holder of two ints that the manager fills from a JSON string.
 */
package cybemex.project.common.bridge.specialid;

import com.mirezo.action.Keepable;

public class RNSpecialLable implements Keepable {


    public int lv;//等级
    public int sid;


}
