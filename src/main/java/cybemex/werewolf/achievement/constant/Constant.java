/*
 * Declares an empty public class with no fields or methods.
 */
package cybemex.werewolf.achievement.constant;

public class Constant {
}
