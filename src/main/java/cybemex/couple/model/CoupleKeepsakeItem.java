/*
 * Holds a plain list of keepsake strings.
 */
package cybemex.couple.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class CoupleKeepsakeItem implements Keepable {

    public List<String> list;

}
