/*
 * Holds seat decoration lists for three seat groups and one numeric field. Every list starts
 * empty, and fm_dc_v starts at -1.
 */
package cybemex.project.common.effect.seat;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class FmSeatDecorationManifest implements Keepable {

    public List<SeatDecorationBean> seat = new ArrayList<>();

    public List<SeatDecorationBean> guest_d_s = new ArrayList<>();//嘉宾席

    public List<SeatDecorationBean> audience_d_s = new ArrayList<>();//观众席

    public int fm_dc_v = -1;
}
