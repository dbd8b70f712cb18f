/*
 * Receives a bitmap as an untyped action argument and passes it, with the stored share bean, to
 * one of fourteen share methods on the public share manager, picked by the kind value. Kinds 0 to
 * 12 each map to the method with the same number. Every other value, including negatives, goes to
 * the kind 13 method.
 */
package unnamed;

import android.graphics.Bitmap;

import com.mirezo.action.Action;

import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;

public final class ShareBitmapAction implements Action {

    public final PublicShareCase.ShareBean shareBean;
    /**
     * kind is fixed at construction, so one instance always shares through the same target method.
     */
    public final int kind;

    public ShareBitmapAction(PublicShareCase.ShareBean shareBean, int kind) {
        this.kind = kind;
        this.shareBean = shareBean;
    }

    /**
     * The argument is cast to Bitmap in each branch, so a non-Bitmap argument throws
     * ClassCastException. A null argument passes through as a null Bitmap.
     */
    @Override
    public void func(Object o) {
        switch (kind) {
            case 0:
                PublicShareManager.shareBitmapForKind0(shareBean, (Bitmap) o);
                break;
            case 1:
                PublicShareManager.shareBitmapForKind1(shareBean, (Bitmap) o);
                break;
            case 2:
                PublicShareManager.shareBitmapForKind2(shareBean, (Bitmap) o);
                break;
            case 3:
                PublicShareManager.shareBitmapForKind3(shareBean, (Bitmap) o);
                break;
            case 4:
                PublicShareManager.shareBitmapForKind4(shareBean, (Bitmap) o);
                break;
            case 5:
                PublicShareManager.shareBitmapForKind5(shareBean, (Bitmap) o);
                break;
            case 6:
                PublicShareManager.shareBitmapForKind6(shareBean, (Bitmap) o);
                break;
            case 7:
                PublicShareManager.shareBitmapForKind7(shareBean, (Bitmap) o);
                break;
            case 8:
                PublicShareManager.shareBitmapForKind8(shareBean, (Bitmap) o);
                break;
            case 9:
                PublicShareManager.shareBitmapForKind9(shareBean, (Bitmap) o);
                break;
            case 10:
                PublicShareManager.shareBitmapForKind10(shareBean, (Bitmap) o);
                break;
            case 11:
                PublicShareManager.shareBitmapForKind11(shareBean, (Bitmap) o);
                break;
            case 12:
                PublicShareManager.shareBitmapForKind12(shareBean, (Bitmap) o);
                break;
            default:
                PublicShareManager.shareBitmapForKind13(shareBean, (Bitmap) o);
                break;
        }
    }
}
