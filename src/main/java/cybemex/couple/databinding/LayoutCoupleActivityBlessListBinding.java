package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_activity_bless_list; renaming that layout renames this class.
 */
public final class LayoutCoupleActivityBlessListBinding implements ViewBinding {
}
