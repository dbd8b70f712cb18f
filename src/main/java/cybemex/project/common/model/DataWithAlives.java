/*
 * Carries one list of integers named alives, which is null unless set.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class DataWithAlives implements Keepable {
    public ArrayList<Integer> alives;
}
