/*
 * Keepable holder of one integer list, which stays null until assigned.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class WereWolfExchangeResult implements Keepable {
    public List<Integer> positions;
}
