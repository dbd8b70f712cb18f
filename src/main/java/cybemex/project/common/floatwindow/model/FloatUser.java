/*
 * Serializable user id, name and head fields sent through the intent's "data" extra.
 */
package cybemex.project.common.floatwindow.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class FloatUser implements Keepable, Serializable {

    public String userId;
    public String userName;
    public String userHead;

}
