/*
 * Serializable, Keepable record of one user's profile: ids, sex, name, image, friend flag and
 * avatar box, plus nested game statistics and location text.
 */
package cybemex.norlevik.bean;

import com.nornedex.AvatarBox;
import com.mirezo.action.Keepable;

import java.io.Serializable;

public class FlightUserInfo implements Serializable, Keepable {

	public String id;
	public int sex;
	public Integer uid;
	public String name;
	public String image;
	public boolean is_friend;
	public FlightGameInfo hig_fc;
	public LocationInfo location_v2;
	public AvatarBox avatar_box;

	public static class FlightGameInfo implements Keepable, Serializable {

		public int win_ratio;
		public int played_count;

	}

	public static class LocationInfo implements Keepable, Serializable {
		public String s;
	}

}
