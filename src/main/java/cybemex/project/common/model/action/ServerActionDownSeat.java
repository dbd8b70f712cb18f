/*
 * Declares nothing of its own; its data shape is exactly that of ServerActionUpSeat.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionDownSeat extends ServerActionUpSeat implements Keepable {
}
