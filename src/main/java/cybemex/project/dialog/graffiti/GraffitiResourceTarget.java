/*
 * Glide target that acts once the bitmap loads. It records the bitmap's pixel size on item's
 * graffiti option, swaps oldItem for item in the gift manifest and saves the manifest. It then
 * narrows the drawing view's icon box to the bitmap's aspect ratio.
 */
package cybemex.project.dialog.graffiti;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;

class GraffitiResourceTarget extends SimpleTarget<Bitmap> {

    final GiftManifestItem item;

    final GiftManifestItem oldItem;

    final DrawingView drawingView;

    public GraffitiResourceTarget(DrawingView drawingView, GiftManifestItem item, GiftManifestItem oldItem) {
        this.drawingView = drawingView;
        this.item = item;
        this.oldItem = oldItem;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        int width = resource.getWidth();
        int height = resource.getHeight();

        //完善长宽
        item.option.graffiti.width = width;
        item.option.graffiti.height = height;

        //替换内容
        EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
        aManager.getGiftManifest().setData(oldItem, item);
        aManager.mGiftsManifestHolder.saveManifest(aManager.getGiftManifest());

        // Shrinks only the shorter side, multiplying before dividing: a 200x100 bitmap with a
        // 114px box gives a height of 114*100/200 = 57. Square bitmaps leave the box unchanged,
        // and each call scales the current values.
        if (width > height) {
            drawingView.iconHeight = drawingView.iconHeight * height / width;
        } else if (width < height) {
            drawingView.iconWidth = drawingView.iconWidth * width / height;
        }
    }
}
