package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 情侣所有任务
 */
public final class LayoutCoupleAllTaskBinding implements ViewBinding {
}
