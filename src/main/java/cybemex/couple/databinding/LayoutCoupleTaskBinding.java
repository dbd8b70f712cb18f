package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 任务页
 */
public final class LayoutCoupleTaskBinding implements ViewBinding {
}
