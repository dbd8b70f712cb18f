/*
 * Declares an empty public class with no fields or methods.
 */
package cybemex.werewolf.view;

public class WereWolfMemberTagUtils {
}
