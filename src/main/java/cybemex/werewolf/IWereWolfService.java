/*
 * Declares an interface with no methods for the werewolf package.
 */
package cybemex.werewolf;

public interface IWereWolfService {
}
