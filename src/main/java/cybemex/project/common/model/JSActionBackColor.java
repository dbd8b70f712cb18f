/*
 * Holds a single color string.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class JSActionBackColor implements Keepable {

    public String color;
}
