/*
 * Observes the room background config and shows it in the rank screen's background image. A null
 * config or an empty URL shows the ico_fm_bg mipmap. Otherwise the URL goes to the room context's
 * background loader, together with the image view and that mipmap id.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.R;
import androidx.lifecycle.Observer;

import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.FMRoomRankActivity;

public final class FMRoomBackgroundObserver implements Observer {
	public final FMRoomRankActivity activity;
	public final IFMRoomContext roomContext;

	public FMRoomBackgroundObserver(FMRoomRankActivity fMRoomRankActivity, IFMRoomContext iFMRoomContext) {
		this.activity = fMRoomRankActivity;
		this.roomContext = iFMRoomContext;
	}

	@Override
	public final void onChanged(Object data) {
		EnterRoomResult.RoomConfigRoomInfoBackGround roomConfigRoomInfoBackGround = (EnterRoomResult.RoomConfigRoomInfoBackGround) data;
		// A null config means no custom background, so the default image is set directly. The view
		// is null-checked first because backgroundImage may be unset.
		if (roomConfigRoomInfoBackGround == null) {
			ImageView imageView = this.activity.backgroundImage;
			if (imageView != null) {
				imageView.setImageResource(R.mipmap.ico_fm_bg);
			}
		} else {
			// Type 3 takes its URL from the left part, and every other type uses the top-level
			// url.
			if (roomConfigRoomInfoBackGround.bg_type == 3) {
				String str = roomConfigRoomInfoBackGround.left.url;
				// TextUtils.isEmpty is true for both null and "", so either case falls through to
				// the default image.
				if (!TextUtils.isEmpty(str)) {
					roomContext.getBackground().background(this.activity.backgroundImage, str, R.mipmap.ico_fm_bg);
					return;
				}
				ImageView imageView = this.activity.backgroundImage;
				if (imageView != null) {
					imageView.setImageResource(R.mipmap.ico_fm_bg);
				}
			} else {
				String str = roomConfigRoomInfoBackGround.url;
				if (!TextUtils.isEmpty(str)) {
					roomContext.getBackground().background(this.activity.backgroundImage, str, R.mipmap.ico_fm_bg);
					return;
				}
				ImageView imageView = this.activity.backgroundImage;
				if (imageView != null) {
					imageView.setImageResource(R.mipmap.ico_fm_bg);
				}
			}
		}
	}
}
