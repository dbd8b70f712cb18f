package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_dialog_home; renaming that layout renames this class.
 */
public final class LayoutCoupleDialogHomeBinding implements ViewBinding {
}
