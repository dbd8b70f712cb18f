/*
 * Holds no members.
 */
package cybemex.werewolf;

public class WereWolfConstant {
}
