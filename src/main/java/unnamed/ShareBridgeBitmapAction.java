/*
 * Receives a loaded Bitmap for a ShareBridgeData. Mode 0 hands it over as the share icon and any
 * other mode as the share image, and a non-Bitmap value throws ClassCastException at the cast.
 */
package unnamed;

import android.graphics.Bitmap;

import com.mirezo.action.Action;

import cybemex.project.common.share.ShareBridgeData;

public final class ShareBridgeBitmapAction implements Action {
	public final int mode;
	public final ShareBridgeData data;

	public ShareBridgeBitmapAction(ShareBridgeData shareBridgeData, int i) {
		this.mode = i;
		this.data = shareBridgeData;
	}

	@Override
	public final void func(Object o) {
		switch (this.mode) {
			case 0:
				ShareBridgeData.onShareIconLoaded(data, (Bitmap) o);
				return;
			default:
				ShareBridgeData.onShareImageLoaded(data, (Bitmap) o);
				return;
		}
	}
}
