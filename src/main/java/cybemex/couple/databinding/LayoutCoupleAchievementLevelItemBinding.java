package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_achievement_level_item; renaming that layout renames this class.
 */
public final class LayoutCoupleAchievementLevelItemBinding implements
    ViewBinding {
}
