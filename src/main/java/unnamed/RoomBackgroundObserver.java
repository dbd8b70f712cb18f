/*
 * Observer that draws the FM room background whenever the observed background config changes, for
 * two activity types chosen by kind. Kind 0 casts the activity to FMBlackActivity and any other
 * kind casts it to FmMicPermissionActivity. Both paths pick a URL the same way: left.url when
 * bg_type is 3, url otherwise. They load it through the room context's background helper, passing
 * ico_fm_bg along. They set the ico_fm_bg resource directly when the config is null or the chosen
 * URL is empty.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.R;
import androidx.lifecycle.Observer;

import cybemex.project.common.activity.BaseRoomActivity;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.FMBlackActivity;
import cybemex.project.fmroom.FmMicPermissionActivity;

public final class RoomBackgroundObserver implements Observer<Object> {

    /**
     * Must match the runtime class of activity, since each case casts it without a check.
     */
    public final int kind;
    public final BaseRoomActivity activity;

    public RoomBackgroundObserver(BaseRoomActivity baseRoomActivity, int kind) {
        this.kind = kind;
        this.activity = baseRoomActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0: {
                FMBlackActivity activity = (FMBlackActivity) this.activity;
                IFMRoomContext iFMRoomProvider = activity.roomContext;
                EnterRoomResult.RoomConfigRoomInfoBackGround roomConfigRoomInfoBackGround = (EnterRoomResult.RoomConfigRoomInfoBackGround) obj;
                if (roomConfigRoomInfoBackGround == null) {
                    ImageView backgroundImage = activity.backgroundImage;
                    if (backgroundImage != null) {
                        backgroundImage.setImageResource(R.mipmap.ico_fm_bg);
                    }
                } else {
                    // For bg_type 3 the URL comes from left, which must be non-null. With left.url
                    // empty the default image is set. With bg_type 1 and a non-empty url, that url
                    // is loaded instead.
                    if (roomConfigRoomInfoBackGround.bg_type == 3) {
                        if (TextUtils.isEmpty(roomConfigRoomInfoBackGround.left.url)) {
                            ImageView backgroundImage = activity.backgroundImage;
                            if (backgroundImage != null) {
                                backgroundImage.setImageResource(R.mipmap.ico_fm_bg);
                            }
                        } else {
                            // The remote image loads into backgroundView, while every fallback
                            // goes to backgroundImage. That is a separate view which may be null
                            // and is checked before use.
                            iFMRoomProvider.getBackground().background(activity.backgroundView, roomConfigRoomInfoBackGround.left.url, R.mipmap.ico_fm_bg);
                        }
                    } else if (TextUtils.isEmpty(roomConfigRoomInfoBackGround.url)) {
                        ImageView backgroundImage = activity.backgroundImage;
                        if (backgroundImage != null) {
                            backgroundImage.setImageResource(R.mipmap.ico_fm_bg);
                        }
                    } else {
                        iFMRoomProvider.getBackground().background(activity.backgroundView, roomConfigRoomInfoBackGround.url, R.mipmap.ico_fm_bg);
                    }
                }
                return;
            }
            default: {
                FmMicPermissionActivity activity2 = (FmMicPermissionActivity) this.activity;
                EnterRoomResult.RoomConfigRoomInfoBackGround roomConfigRoomInfoBackGround2 = (EnterRoomResult.RoomConfigRoomInfoBackGround) obj;
                if (roomConfigRoomInfoBackGround2 == null) {
                    // Here bgImage receives both the fallback and the remote image and is used
                    // without a null check, so it must be set before the first change arrives.
                    activity2.bgImage.setImageResource(R.mipmap.ico_fm_bg);
                } else {
                    if (roomConfigRoomInfoBackGround2.bg_type == 3) {
                        if (TextUtils.isEmpty(roomConfigRoomInfoBackGround2.left.url)) {
                            activity2.bgImage.setImageResource(R.mipmap.ico_fm_bg);
                        } else {
                            activity2.fmRoomContext.getBackground().background(activity2.bgImage, roomConfigRoomInfoBackGround2.left.url, R.mipmap.ico_fm_bg);
                        }
                    } else if (TextUtils.isEmpty(roomConfigRoomInfoBackGround2.url)) {
                        activity2.bgImage.setImageResource(R.mipmap.ico_fm_bg);
                    } else {
                        activity2.fmRoomContext.getBackground().background(activity2.bgImage, roomConfigRoomInfoBackGround2.url, R.mipmap.ico_fm_bg);
                    }
                }
                return;
            }
        }
    }
}
