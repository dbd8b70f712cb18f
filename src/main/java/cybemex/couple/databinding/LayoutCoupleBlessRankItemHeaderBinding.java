package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_bless_rank_item_header, the adapter's top-three header row.
 */
public final class LayoutCoupleBlessRankItemHeaderBinding implements ViewBinding {
}
