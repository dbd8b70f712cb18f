/*
 * Checked exception with the fixed message "BlockException" and no cause.
 */
package cybemex.project.common.exception;

public class BlockException extends Exception {

    public BlockException() {
        super("BlockException");
    }
}
