/*
 * Empty outer holder; its nested item pairs a package type with a revision.
 */
package cybemex.project.emotion.model;

import com.mirezo.action.Keepable;

public class EmotionPackageUpdate implements Keepable {

    public static class EmotionPackageUpdateItem implements Keepable {
        public long rev;
        public String type;
    }

}
