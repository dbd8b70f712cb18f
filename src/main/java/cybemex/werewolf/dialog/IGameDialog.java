/*
 * Empty marker interface that declares no methods, so implementers take on no contract.
 */
package cybemex.werewolf.dialog;

public interface IGameDialog {
}
