package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_dialog_achievement; renaming that layout renames this class.
 */
public final class LayoutCoupleDialogAchievementBinding implements
    ViewBinding {
}
