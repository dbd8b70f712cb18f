/*
 * Wraps a list of blessing records in one object.
 */
package cybemex.couple.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class CoupleBlessingListResult  implements Keepable{

    public ArrayList<CoupleBlessingListItem> datas;

}
