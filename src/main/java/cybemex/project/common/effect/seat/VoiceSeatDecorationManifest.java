/*
 * Holds one seat decoration list, which starts empty, and au_dc_v, which starts at -1.
 */
package cybemex.project.common.effect.seat;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class VoiceSeatDecorationManifest implements Keepable {

    public List<SeatDecorationBean> seat_d_s = new ArrayList<>();

    public int au_dc_v = -1;
}
