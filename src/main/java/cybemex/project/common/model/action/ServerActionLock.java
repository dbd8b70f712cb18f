/*
 * Reuses the fields of LockResult unchanged and adds nothing of its own.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.LockResult;

public class ServerActionLock extends LockResult implements Keepable {

}
