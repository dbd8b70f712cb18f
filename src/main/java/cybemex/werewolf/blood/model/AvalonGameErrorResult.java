/*
 * Holds an integer error code and a message string as public fields, with no logic.
 */
package cybemex.werewolf.blood.model;

import com.mirezo.action.Keepable;

public class AvalonGameErrorResult implements Keepable {

  public int error;

  public String msg;
}
