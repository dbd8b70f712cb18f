package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_bless_gift_item; renaming that layout renames this class.
 */
public final class LayoutCoupleBlessGiftItemBinding implements ViewBinding{
}
