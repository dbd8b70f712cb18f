/*
 * Adds no members to its parent, only giving the same data a different type.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class WereWolfGameBlackMarketInfo extends WereWolfGameSurvivorsInfo implements Keepable {
}
