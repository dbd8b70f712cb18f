/*
 * Extends DataWithAlives with a single duration field and adds nothing else.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.DataWithAlives;

public class ServerActionFightAway extends DataWithAlives implements Keepable {
    public long duration;
}
