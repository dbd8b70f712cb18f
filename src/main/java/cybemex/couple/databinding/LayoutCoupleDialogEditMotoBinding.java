package cybemex.couple.databinding;

import androidx.viewbinding.ViewBinding;

//添加个人座右铭
public final class LayoutCoupleDialogEditMotoBinding implements ViewBinding {
}
