package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_couple_dialog_certificate_all; renaming that layout renames this class.
 */
public final class LayoutCoupleDialogCertificateAllBinding implements ViewBinding {
}
