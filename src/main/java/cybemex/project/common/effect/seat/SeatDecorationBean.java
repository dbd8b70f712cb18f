/*
 * Plain data record for one seat decoration, with two text variants, a path, a type, a room level
 * and two flags.
 */
package cybemex.project.common.effect.seat;

import com.mirezo.action.Keepable;

public class SeatDecorationBean implements Keepable {
    public String name;
    public String describe;
    public String describe_tw;
    public String path;
    public String type;

    public int room_level;


    public boolean selected;
    public boolean isEnable;

}
