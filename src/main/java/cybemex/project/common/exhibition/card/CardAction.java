package cybemex.project.common.exhibition.card;

import android.view.View;

/**
 * 道具点击监听
 */

public abstract class CardAction implements View.OnClickListener {
}
