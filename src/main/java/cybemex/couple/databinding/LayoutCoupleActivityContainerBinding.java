package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * container
 */
public final class LayoutCoupleActivityContainerBinding implements ViewBinding {
}
