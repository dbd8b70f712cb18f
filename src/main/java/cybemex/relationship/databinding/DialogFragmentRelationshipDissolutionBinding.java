package cybemex.relationship.databinding;

import androidx.viewbinding.ViewBinding;

public final class DialogFragmentRelationshipDissolutionBinding implements ViewBinding {
}
