/*
 * Holds the configured family titles in cfg, each with a type, a display name, a start badge name
 * and image, and per-rank names. FamilyTitleName is the object FamilyMemo stores and
 * FamilyTools.getTitleName reads to replace the default rank labels.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class FamilyTitles implements Keepable, Serializable {

    public static class FamilyTitleName implements Keepable, Serializable {
        public String owner;
        public String deputy;
        public String elder;
        public String elite;
        public String memeber;
    }

    public static class FamilyTitle implements Keepable, Serializable {
        public String title_type;
        public String title_type_name;
        public FamilyTitleName title_names;
        public String start_badge_name;
        public String start_badge_img;
    }

    public List<FamilyTitle> cfg;
}
