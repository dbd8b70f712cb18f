package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 成就首页
 */
public final class LayoutCoupleFragmentAchievementBinding implements ViewBinding {
}
