/*
 * Describes one interaction option in both script variants. getName returns name_zh when
 * ToolKit.isSimplifiedChinese is set and name_tw otherwise, so a missing variant yields null. A
 * default field or a field_list may hold its ActionDefaultMpdel settings, and isBarrage is only
 * set through the one-argument constructor.
 */
package cybemex.project.voice.dj.model;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscoInteractionModel implements Serializable, Keepable {
    public String type;
    public String name_zh;
    public String name_tw;
    public String keyName;
    public int sort;
    public boolean is_show;
    public int count;
    public ArrayList<String> action_list;
    public boolean isBarrage = false;

    public ActionDefaultMpdel field;

    public ArrayList<ActionDefaultMpdel> field_list;


    public String getName() {
        if (ToolKit.isSimplifiedChinese) {
            return this.name_zh;
        } else {
            return this.name_tw;
        }
    }

    public DiscoInteractionModel(boolean isBarrage) {
        this.isBarrage = isBarrage;
    }

    public DiscoInteractionModel() {

    }

}
