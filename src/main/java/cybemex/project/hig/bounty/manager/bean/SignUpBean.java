/*
 * Keepable holder with a single integer count field.
 */
package cybemex.project.hig.bounty.manager.bean;

import com.mirezo.action.Keepable;

public class SignUpBean implements Keepable {
    public int count;
}
