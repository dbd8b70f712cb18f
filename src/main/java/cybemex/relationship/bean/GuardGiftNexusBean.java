/*
 * Wraps one list of user id strings, which is null until assigned.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class GuardGiftNexusBean implements Keepable {
    public ArrayList<String> user_ids;
}
