/*
 * Image view for one die face: setDiceValue maps the text "1" through "6" to matching digital
 * images and any other non-empty text to a background image.
 */
package cybemex.project.common.effect.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.R;

public class DiceView extends AppCompatImageView {

    public DiceView(Context context) {
        super(context);
    }

    public DiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The die keeps at least the size the board gives it. */
    public final void setSize(int width, int height) {
        setMinimumWidth(width);
        setMinimumHeight(height);
    }


    /**
     * Null or empty text leaves the current image untouched. Other text must match exactly, so
     * "7", " 3" or "03" all show the background image.
     */
    public final void setDiceValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int dice;
        switch (value) {
            case "1":
                dice = R.mipmap.ic_game_dice_digital_1;
                break;
            case "2":
                dice = R.mipmap.ic_game_dice_digital_2;
                break;
            case "3":
                dice = R.mipmap.ic_game_dice_digital_3;
                break;
            case "4":
                dice = R.mipmap.ic_game_dice_digital_4;
                break;
            case "5":
                dice = R.mipmap.ic_game_dice_digital_5;
                break;
            case "6":
                dice = R.mipmap.ic_game_dice_digital_6;
                break;
            default:
                dice = R.mipmap.ic_game_dice_bg;
                break;
        }
        // Each call sets exactly one resource, which stays until the next non-empty value.
        setImageResource(dice);
    }
}
