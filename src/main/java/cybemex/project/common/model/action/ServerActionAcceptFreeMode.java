/*
 * Adds no fields to ServerActionContainsPosition and only gives that payload a type of its own.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionAcceptFreeMode extends ServerActionContainsPosition implements Keepable {
}
