/*
 * Empty class with no fields or methods beyond those inherited from Object.
 */
package cybemex.werewolf;

public class WereWolfRoomFunction {

}
