package cybemex.relationship.databinding;

import androidx.viewbinding.ViewBinding;

public final class LayoutIntimaciesDragchangeItemViewBinding implements ViewBinding {
}
