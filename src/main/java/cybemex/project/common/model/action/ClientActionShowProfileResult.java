/*
 * Client-side name for the server's show-profile result, with nothing added to the inherited
 * fields.
 */
package cybemex.project.common.model.action;

public class ClientActionShowProfileResult extends ServerActionShowProfileResult {
}
