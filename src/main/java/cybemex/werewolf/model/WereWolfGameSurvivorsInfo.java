/*
 * Plain holder pairing a duration with a list of integers named alives.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class WereWolfGameSurvivorsInfo implements Keepable {
    public int duration;
    public List<Integer> alives;
}
