/*
 * Keepable holder of two integer lists and two ints. Both lists start empty, so neither is null
 * after construction.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class WereWolfExchange implements Keepable {

    public List<Integer> alives = new ArrayList<>();
    public List<Integer> last_exchanged = new ArrayList<>(0);
    public int magician_position;
    public int duration;
}
