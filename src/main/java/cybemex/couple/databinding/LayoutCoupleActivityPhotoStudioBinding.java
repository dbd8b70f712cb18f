package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 照片墙
 */
public final class LayoutCoupleActivityPhotoStudioBinding implements ViewBinding {
}
