/*
 * Wraps a list of couple blessing entries in a single datas field.
 */
package cybemex.project.couple.data;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class CoupleBlessingListResult implements Keepable {
    public ArrayList<CoupleBlessingListItem> datas;
}
