package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 戒指收集页面item
 */
public final class LayoutCoupleRingCollectItemBinding implements ViewBinding {
}
