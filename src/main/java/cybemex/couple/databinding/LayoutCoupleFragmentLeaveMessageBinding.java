package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 留言页
 */

public final class LayoutCoupleFragmentLeaveMessageBinding implements ViewBinding {
}
