package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * 留言
 */
public final class LayoutCoupleActivityCommentListBinding implements ViewBinding {
}
