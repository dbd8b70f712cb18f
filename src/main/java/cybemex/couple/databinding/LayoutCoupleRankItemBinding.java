package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_rank_item; renaming that layout renames this class.
 */
public final class LayoutCoupleRankItemBinding implements ViewBinding {
}
