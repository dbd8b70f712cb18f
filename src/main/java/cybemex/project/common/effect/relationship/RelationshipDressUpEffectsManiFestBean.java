/*
 * Describes the relationship dress-up manifest: a revision and a list of effects, each with a type
 * key, names in two scripts, seat animation data and an image. find looks up an effect by type.
 */
package cybemex.project.common.effect.relationship;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.util.List;

public class RelationshipDressUpEffectsManiFestBean implements Keepable {

    public List<RelationshipDressUpEffects> res;
    public int rev = 0;


    /**
     * Returns null when res is null or nothing matches, and otherwise the first match in list
     * order. A null type matches an entry whose res_type is also null.
     */
    public RelationshipDressUpEffects find(String type) {
        if (res != null) {
            for (RelationshipDressUpEffects value : this.res) {
                if (TextUtils.equals(type, value.res_type)) {
                    return value;
                }
            }
        }
        return null;
    }


    public static class RelationshipDressUpEffects implements Keepable {
        public String res_type;
        public DressUpName name_i18n;
        public CustomRelationshipSeatAnim animate;
        public String image;
    }

    public static class DressUpName implements Keepable {
        public String cn;
        public String tw;
    }


}
