/*
 * Wraps a list of VoicePopularBean entries and returns them sorted by score.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class VoiceRoomPopularityBean implements Serializable, Keepable {

    public List<VoicePopularBean> datas; //主播列表


    /**
     * Sorts datas in place on every call using VoicePopularBean.compareTo, so callers get the
     * highest score first and the stored list stays reordered.
     */
    public List<VoicePopularBean> getDatas() {
        Collections.sort(datas);
        return datas;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoiceRoomPopularityBean{");
        sb.append("datas=").append(datas);
        sb.append('}');
        return sb.toString();
    }
}
