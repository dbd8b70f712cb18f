package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.garteria.UIActuator;
import com.bumptech.glide.Glide;

import cybemex.project.common.db.RoomTempMsgDaoHelper;
import cybemex.project.voice.msg.RoomTempManager;

/**
 * Two tasks share these fields. Type 0, from the first constructor, loads a sized bitmap for a
 * resource. Type 1, from the second, totals unread room messages. Each field name lists its
 * meaning for both types.
 */
public final class ImageOrUnreadTaskRunnable implements Runnable {
    public final int type;
    public final Object contextOrKey;
    public final Object callbackOrKey;
    public final int resIdOrCount;
    public final int widthOrCount;
    public final int heightOrCount;

    public ImageOrUnreadTaskRunnable(Context context, int resId, int width, int height, BackgroundImageCallback callback) {
        this.type = 0;
        this.contextOrKey = context;
        this.resIdOrCount = resId;
        this.widthOrCount = width;
        this.heightOrCount = height;
        this.callbackOrKey = callback;
    }

    public ImageOrUnreadTaskRunnable(int count, String firstKey, String secondKey, int secondCount, int thirdCount) {
        this.type = 1;
        this.contextOrKey = firstKey;
        this.callbackOrKey = secondKey;
        this.resIdOrCount = count;
        this.widthOrCount = secondCount;
        this.heightOrCount = thirdCount;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                Context context = (Context) this.contextOrKey;
                BackgroundImageCallback callback = (BackgroundImageCallback) this.callbackOrKey;
                // The callback is called exactly once: with the bitmap, or with null when anything
                // fails.
                try {
                    callback.func((Bitmap) Glide.with(context).asBitmap().load(this.resIdOrCount).submit(this.widthOrCount, this.heightOrCount).get());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.func(null);
                }
                return;
            }
            default: {
                String firstKey = (String) this.contextOrKey;
                String secondKey = (String) this.callbackOrKey;
                RoomTempMsgDaoHelper helper = RoomTempManager.getDaoHelper();
                // The unread total is the stored count plus the three counts passed in, e.g. 5 + 1
                // + 0 + 2 = 8. With no helper the stored part is 0.
                int unreadCount = ObfuscationFreeHelpers.sumInts(helper != null ? helper.getUnReadTotalCount(firstKey, secondKey) : 0, this.resIdOrCount, this.widthOrCount, this.heightOrCount);
                RoomTempMsgDaoHelper otherHelper = RoomTempManager.getDaoHelper();
                // The other count falls back to 0 when no helper exists.
                int otherCount = otherHelper != null ? otherHelper.getOtherTotalCount(firstKey, firstKey) : 0;
                // Both totals are handed on through UIActuator.post rather than applied here.
                UIActuator.post(new RoomTempMsgDispatchRunnable(unreadCount, otherCount, 0));
                return;
            }
        }
    }
}
