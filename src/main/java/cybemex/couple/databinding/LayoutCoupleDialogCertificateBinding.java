package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 我的纪念证书
 */
public final class LayoutCoupleDialogCertificateBinding implements ViewBinding {
}
