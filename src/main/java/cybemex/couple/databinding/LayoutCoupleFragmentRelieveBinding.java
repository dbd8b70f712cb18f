package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_fragment_relieve; renaming that layout renames this class.
 */
public final class LayoutCoupleFragmentRelieveBinding implements ViewBinding {

}
