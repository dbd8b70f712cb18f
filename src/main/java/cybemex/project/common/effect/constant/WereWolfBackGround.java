/*
 * Data model for a werewolf-scene background: a localized name, two frame sets each split into
 * sunrise, sunset and transition sequences, and a price, plus a helper that fetches the default
 * background from the common service.
 */
package cybemex.project.common.effect.constant;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.service.IWereWolfCommonService;
import cybemex.project.common.service.WereWolfModuleServicesHelper;

public class WereWolfBackGround implements Keepable {
    public String type;
    public WereWolfBackGroundName name;
    public WereWolfBackGroundAnimate all_frames;
    public WereWolfBackGroundAnimate simple_frames;
    /**
     * Starts as an empty price object, so readers get a non-null price even when the data sets
     * none.
     */
    public WereWolfScenePrice price = new WereWolfScenePrice();

    public static class WereWolfBackGroundName implements Keepable {
        public String zh_hant;
        public String zh_hans;
    }

    public static class WereWolfBackGroundAnimate implements Keepable {
        public long frame_time;//每一帧动画持续的时间
        public List<CustomGiftAnim.CustomAnimFrame> sunup;//日出的数据
        public List<CustomGiftAnim.CustomAnimFrame> sunset;//日落的数据
        public List<CustomGiftAnim.CustomAnimFrame> up_to_set;//日出到日落的数据
        public List<CustomGiftAnim.CustomAnimFrame> set_to_up;//日落到日出的数据
    }

    public static class WereWolfBackGroundDisplayItem implements Keepable {
        public String type;
        public String name;
        public int count;
        public String countType;
        public boolean purchased = false;
    }

    /**
     * Picks the simplified or traditional name by ToolKit.isSimplifiedChinese; a missing name
     * object gives an empty string, but a missing entry inside it still returns null.
     */
    public String getName() {
        if (name != null) {
            if (ToolKit.isSimplifiedChinese) {
                return name.zh_hans;
            } else {
                return name.zh_hant;
            }
        }
        return "";
    }

    /**
     * Returns null when WereWolfModuleServicesHelper has no common service, so callers must check
     * the result.
     */
    public static WereWolfBackGround createDefaultBackGround() {
        IWereWolfCommonService service = WereWolfModuleServicesHelper.getWereWolfCommonService();
        if (service != null) {
            return service.getWereWolfBackground();
        }
        return null;
    }
}
