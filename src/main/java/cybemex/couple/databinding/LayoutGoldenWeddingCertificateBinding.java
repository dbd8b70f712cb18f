package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Named after layout_golden_wedding_certificate; renaming that layout renames this class.
 */
public final class LayoutGoldenWeddingCertificateBinding implements ViewBinding {
}
