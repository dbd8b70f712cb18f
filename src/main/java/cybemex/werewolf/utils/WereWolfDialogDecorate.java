/*
 * Declares an empty public class with no fields or methods.
 */
package cybemex.werewolf.utils;

public class WereWolfDialogDecorate {
}
