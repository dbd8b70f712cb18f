package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_fragment_record; renaming that layout renames this class.
 */
public final class LayoutCoupleFragmentRecordBinding implements
    ViewBinding {
}
