/*
 * Declares an empty class with no fields, methods or interfaces.
 */
package cybemex.werewolf.model;

public class WereWolfKillMember {
}
