/*
 * Declares an empty interface with no constants, fields or methods.
 */
package cybemex.werewolf.blood;

public interface AvalonConstant {

}
