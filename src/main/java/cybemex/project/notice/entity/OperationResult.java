package cybemex.project.notice.entity;

import com.mirezo.action.Keepable;

/**
 * The answer to a change of an activity; code 1000 is success.
 */
public class OperationResult implements Keepable {

    public Integer code;
    public String message;
}
