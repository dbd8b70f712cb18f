/*
 * One couple-seat effect: its type key, names, image paths and animation; getName picks name or
 * name_tw by ToolKit.isSimplifiedChinese, with no fallback when the chosen one is null.
 */
package cybemex.project.common.effect.cpseat;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

public class CpSeatManifestItem implements Keepable {

    public String lover_effect_type;
    public String name;
    public String name_tw;//给tw的名字
    public String image;
    public String localImage;
    public CustomCpSeatAnim animate;

    public String getName() {
        if (ToolKit.isSimplifiedChinese) {
            return name;
        } else {
            return name_tw;
        }
    }
}
