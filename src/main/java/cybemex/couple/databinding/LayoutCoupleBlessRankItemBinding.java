package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_bless_rank_item, the adapter's ordinary ranking row.
 */
public final class LayoutCoupleBlessRankItemBinding implements
    ViewBinding {
}
