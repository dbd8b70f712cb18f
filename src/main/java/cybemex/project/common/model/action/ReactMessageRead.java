/*
 * Holds conversation ids in a mutable list that starts empty, so callers can add ids without a
 * null check.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class ReactMessageRead implements Keepable {

    public List<String> conversation_ids = new ArrayList<>();
}
