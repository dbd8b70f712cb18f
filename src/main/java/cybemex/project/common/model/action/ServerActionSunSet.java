/*
 * Day-end data with a day index, a duration, nested lists of string parts, and tips in two Chinese
 * variants.
 */
package cybemex.project.common.model.action;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

public class ServerActionSunSet implements Keepable {

    public int day_index;
    public int duration;
    public List<List<String>> parts;
    public ServerActionSunSetTips tips;

    public static class ServerActionSunSetTips implements Keepable {
        public String zh_tw = "";
        public String zh_cn = "";

        public String getTip() {
            // Returns the simplified text when the shared ToolKit flag is set and the traditional
            // one otherwise; both start empty.
            if (ToolKit.isSimplifiedChinese) {
                return zh_cn;
            } else {
                return zh_tw;
            }
        }
    }

}
