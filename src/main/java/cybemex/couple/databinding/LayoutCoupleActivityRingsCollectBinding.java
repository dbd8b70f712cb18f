package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_activity_rings_collect; renaming that layout renames this class.
 */
public final class LayoutCoupleActivityRingsCollectBinding implements
    ViewBinding {
}
