package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_item_bless; renaming that layout renames this class.
 */
public final class LayoutCoupleItemBlessBinding implements ViewBinding {
}
