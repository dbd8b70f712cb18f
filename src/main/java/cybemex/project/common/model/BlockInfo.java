/*
 * Holds an integer block status together with a message string.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class BlockInfo implements Keepable {
    public int block_status;
    public String message;
}
