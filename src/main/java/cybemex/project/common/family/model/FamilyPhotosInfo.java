/*
 * Holds the family photo URLs as a list of strings.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class FamilyPhotosInfo implements Keepable {
    public ArrayList<String> urls;
}
