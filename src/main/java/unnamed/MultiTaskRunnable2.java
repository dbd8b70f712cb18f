/*
 * Runnable that carries one target, one argument and two ints, and performs the task its type
 * selects. Type 1 applies a family decor item to a FamilyDecorateImageView. Type 2 copies
 * gift-wall ranks into a range of adapter items and refreshes that range. Type 3 scales a bitmap
 * to fit a box and hands it to an ImageView through a posted ImageViewBitmapRunnable. Each case
 * casts target and argument, so their required classes depend on the type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.familydecor.FamilyDecorManiFest;
import cybemex.project.common.exhibition.gift.wall.GiftWallListFragment;
import cybemex.project.common.exhibition.gift.wall.adapter.GiftWallAdapter;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRank;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRanks;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.view.FamilyDecorView;
import cybemex.project.voice.component.AnonymousBottomViewAddManager;

public final class MultiTaskRunnable2 implements Runnable {
    // Selects which task run() performs.
    public final int type;
    public final Object target;
    public final Object argument;
    public final int firstValue;
    public final int secondValue;

    /**
     * Takes the two ints first and the type last; the third constructor takes the same values with
     * target and argument first.
     */
    public MultiTaskRunnable2(int i, int i2, Object obj, Object obj2, int i3) {
        this.type = i3;
        this.firstValue = i;
        this.secondValue = i2;
        this.target = obj;
        this.argument = obj2;
    }

    /**
     * Fixes the type at 0 and stores the manager as target and the user item as argument.
     */
    public MultiTaskRunnable2(int firstValue, int secondValue, EnterRoomResult.EnterRoomUserItem userItem, AnonymousBottomViewAddManager manager) {
        this.type = 0;
        this.target = manager;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.argument = userItem;
    }

    public MultiTaskRunnable2(Object obj, Object obj2, int i, int i2, int i3) {
        this.type = i3;
        this.target = obj;
        this.argument = obj2;
        this.firstValue = i;
        this.secondValue = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 1:
                FamilyDecorView.FamilyDecorateImageView.applyFamilyDecor((FamilyDecorView.FamilyDecorateImageView) this.target, (FamilyDecorManiFest.FamilyDecorManiFestItem) this.argument, this.firstValue, this.secondValue);
                return;
            case 2:
                GiftWallListFragment giftWallListFragment = (GiftWallListFragment) this.target;
                GiftWallRanks giftWallRanks = (GiftWallRanks) this.argument;
                int i = this.firstValue;
                int i2 = this.secondValue;
                try {
                    // Positions i to i2 are inclusive. Each gift whose type has an entry in the
                    // ranks map gets that rank, and gifts without an entry keep their current
                    // rank.
                    if (i <= i2) {
                        for (int i3 = i; i3 <= i2; i3++) {
                            GiftWallAdapter giftWallAdapter = giftWallListFragment.adapter;
                            if (giftWallAdapter != null) {
                                List items = giftWallAdapter.items;
                                UserInfoResult.GiftItem gift = items != null ? (UserInfoResult.GiftItem) items.get(i3) : null;
                                if (gift != null) {
                                    Map<String, GiftWallRank> info = giftWallRanks.info;
                                    if (info != null) {
                                        GiftWallRank rank = info.get(gift.type);
                                        if (rank != null) {
                                            gift.rank = rank;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The changed count is last minus first plus one, so positions 3 to 5 notify 3
                    // items. Any exception, such as an index past the end of the items list, ends
                    // run() silently with no refresh.
                    RecyclerView.Adapter adapter = giftWallListFragment.adapter;
                    if (adapter != null) {
                        adapter.notifyItemRangeChanged(i, i2 - i + 1);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                Bitmap bitmap = (Bitmap) this.target;
                ImageView imageView = (ImageView) this.argument;
                int i4 = this.firstValue;
                int i5 = this.secondValue;
                // A zero width or height skips scaling, and the bitmap is used as it is.
                if (i4 != 0 && i5 != 0) {
                    try {
                        // Scale to fit within i4 x i5 while keeping the aspect ratio.
                        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                        // The width is fixed at i4 first and the height follows from the ratio; if
                        // that height exceeds i5, the height is fixed at i5 instead. A 200x100
                        // bitmap in a 300x300 box has ratio 2, and its height of 150 fits, giving
                        // 300x150. A 100x200 bitmap would need a height of 600, so its width
                        // becomes 150 and the result is 150x300.
                        float scaledHeight = i4 / ratio;
                        float maxHeight = i5;
                        if (scaledHeight <= maxHeight) {
                            i5 = (int) scaledHeight;
                        } else {
                            i4 = (int) (maxHeight * ratio);
                        }
                        bitmap = Bitmap.createScaledBitmap(bitmap, i4, i5, true);
                    } catch (Exception e) {
                        // A failed scale prints the stack trace and posts nothing.
                        e.printStackTrace();
                        return;
                    }
                }
                try {
                    if (bitmap != null) {
                        // Bitmaps more than 1.5 times taller than wide are posted with mode 1 and
                        // all others with mode 2; the 150x300 result above has 300 > 225 and gets
                        // mode 1. Posting runs the update from the ImageView's message queue.
                        if (bitmap.getHeight() > bitmap.getWidth() * 1.5d) {
                            imageView.post(new ImageViewBitmapRunnable(imageView, bitmap, 1));
                            return;
                        } else {
                            imageView.post(new ImageViewBitmapRunnable(imageView, bitmap, 2));
                            return;
                        }
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
