package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_view_myself; renaming that layout renames this class.
 */
public final class LayoutCoupleViewMyselfBinding implements ViewBinding {
}
