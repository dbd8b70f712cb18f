package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_bless_activity_rank; renaming that layout renames this class.
 */
public final class LayoutCoupleBlessActivityRankBinding implements ViewBinding {
}
