package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

//戒指收集记录
public final class LayoutCoupleFragmentRingsCollectBinding implements
    ViewBinding {
}
