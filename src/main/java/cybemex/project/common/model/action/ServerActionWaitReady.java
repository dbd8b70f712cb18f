/*
 * Declares no fields; only its type matters to the code that handles it.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionWaitReady implements Keepable {

}
