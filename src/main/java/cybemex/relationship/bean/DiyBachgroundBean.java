/*
 * Carries two int counters, total and count, and count starts at zero.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

public class DiyBachgroundBean implements Keepable {
    public int total;
    public int count = 0;
}
