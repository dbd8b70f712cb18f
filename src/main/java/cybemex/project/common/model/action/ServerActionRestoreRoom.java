/*
 * Takes the fields of RestoreResult unchanged and adds none of its own.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.RestoreResult;

public class ServerActionRestoreRoom extends RestoreResult implements Keepable {

}
