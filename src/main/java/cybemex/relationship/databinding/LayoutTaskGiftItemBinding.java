package cybemex.relationship.databinding;

import androidx.viewbinding.ViewBinding;

public final class LayoutTaskGiftItemBinding implements ViewBinding {
}
