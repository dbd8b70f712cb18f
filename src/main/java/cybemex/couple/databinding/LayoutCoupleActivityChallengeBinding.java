package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_activity_challenge; renaming that layout renames this class.
 */
public final class LayoutCoupleActivityChallengeBinding implements
    ViewBinding {
}
