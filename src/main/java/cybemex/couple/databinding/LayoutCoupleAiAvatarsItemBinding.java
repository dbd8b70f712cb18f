package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_ai_avatars_item; renaming that layout renames this class.
 */
public final class LayoutCoupleAiAvatarsItemBinding implements
    ViewBinding {
}
