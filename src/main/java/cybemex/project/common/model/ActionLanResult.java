/*
 * Holds two text fields, zh_tw and zh, each defaulting to an empty string.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class ActionLanResult implements Keepable {
    public String zh_tw = "";
    public String zh = "";
}
