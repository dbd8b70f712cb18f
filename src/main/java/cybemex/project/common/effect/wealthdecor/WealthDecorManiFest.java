/*
 * Lists wealth-decoration entries with a revision number, each entry holding names, an image, an
 * open flag, a popularity threshold and animation data.
 */
package cybemex.project.common.effect.wealthdecor;

import com.mirezo.action.Keepable;

import java.util.List;

public class WealthDecorManiFest implements Keepable {
    /**
     * Compared with the local version in handleManifest to decide on a new download.
     */
    public int rev;

    public List<WealthDecorManiFestItem> wealth = null;

    {
        rev = 0;
    }

    public static class WealthDecorManiFestItem implements Keepable {

        public String name_tw;

        public boolean open;

        public long minPopular;
        public String name;
        public String image;

        /**
         * 动画配置
         */
        public WealthDecorAnimData animate;

    }
}
