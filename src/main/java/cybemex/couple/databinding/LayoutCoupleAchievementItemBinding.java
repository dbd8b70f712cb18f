package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 成就
 */
public final class LayoutCoupleAchievementItemBinding implements ViewBinding {
}
