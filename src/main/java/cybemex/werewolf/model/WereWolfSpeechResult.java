/*
 * Plain holder for a speech result: position, type, dead flag, duration and a list of integers.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class WereWolfSpeechResult implements Keepable {
    public int position;
    public String type;
    public boolean dead;
    public int duration;
    public List<Integer> lefts;
}
