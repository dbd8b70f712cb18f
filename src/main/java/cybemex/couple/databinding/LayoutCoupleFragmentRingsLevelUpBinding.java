package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

//信物升级记录
public final class LayoutCoupleFragmentRingsLevelUpBinding implements ViewBinding {
}
