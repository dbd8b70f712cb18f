/*
 * Data classes that describe the page-effect manifest, which PageEffectManifestHolder parses from
 * JSON: a revision number and a list of effect items, each with optional VAP or SVGA animation
 * data.
 */
package cybemex.project.common.effect.pageeffect;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.gifts.CustomGiftAnim;

public class PageEffectManifest implements Keepable {

    public int rev;
    public List<PageEffectItem> page_effects;

    /**
     * A non-static inner class, so each instance belongs to an enclosing PageEffectManifest
     * instance.
     */
    public class PageEffectItem implements Keepable {
        public String localImage;
        public int status;
        /**
         * Holds separate VAP and SVGA animation descriptors plus a display string.
         */
        public PageEffectAnimate animate;
        public String page_effect_type;
        public String name;//名字
        public String name_tw;
        public String from_type;
        public String image;
    }

    public class PageEffectAnimate implements Keepable {
        public CustomGiftAnim.CustomVAPAnim vap;
        public CustomGiftAnim.CustomVAPAnim svga;
        public String display;

    }


}
