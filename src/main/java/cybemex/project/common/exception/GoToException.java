/*
 * Checked exception with the fixed message "This is a GoTo action" and no cause.
 */
package cybemex.project.common.exception;

public class GoToException extends Exception {

    public GoToException() {
        super("This is a GoTo action");
    }
}
