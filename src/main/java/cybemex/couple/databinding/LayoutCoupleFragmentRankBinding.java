package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_fragment_rank; renaming that layout renames this class.
 */
public final class LayoutCoupleFragmentRankBinding implements ViewBinding {
}
