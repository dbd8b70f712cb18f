/*
 * Pairs a cur_type string with a list of strings, both null until set.
 */
package cybemex.project.common.exhibition.gift.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class GiftMissingList implements Keepable {
    public String cur_type;

    public List<String> list;
}
