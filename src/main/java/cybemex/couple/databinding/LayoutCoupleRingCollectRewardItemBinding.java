package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 戒指
 */
public final class LayoutCoupleRingCollectRewardItemBinding implements ViewBinding {
}
