/*
 * Wraps a list of VoiceFansRankBean entries; getDatas returns the list as stored, without sorting,
 * and toString prints it through each entry's toString.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class VoiceRoomFansRankBean implements Serializable, Keepable {

    public List<VoiceFansRankBean> datas; //主播列表


    public List<VoiceFansRankBean> getDatas() {
        return datas;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoiceRoomFansRankBean{");
        sb.append("datas=").append(datas);
        sb.append('}');
        return sb.toString();
    }
}
