/*
 * Holds a 2 dp gift margin, converted to pixels when the class initializes.
 */
package cybemex.project.common.effect.gifts;

import com.garteria.view.ScreenUtils;

public class GiftAnimConstant
{
    public static final int FRONT_MARGIN = ScreenUtils.dip2px(2); //默认礼物参照物距离边界的偏移量
}
