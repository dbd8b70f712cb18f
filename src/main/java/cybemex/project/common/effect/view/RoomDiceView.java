/*
 * Room board of six dice with discard and open buttons. onFinishInflate binds every child by id
 * and attaches the click listeners, so the view must be inflated from a layout holding those ids
 * before updateDice runs. updateDice spreads a comma-separated result over the six dice and, for
 * the local player, switches the board to its opened look.
 */
package cybemex.project.common.effect.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.R;

import cybemex.project.common.utils.MessageUtils;

import unnamed.RoomDiceClickListener;

public class RoomDiceView extends FrameLayout {

    public View newGameLayout;
    public View optionsLayout;
    public TextView discardButton;
    public TextView openButton;
    public TextView statusText;

    public DiceView dice1;
    public DiceView dice2;
    public DiceView dice3;
    public DiceView dice4;
    public DiceView dice5;
    public DiceView dice6;
    public String diceResult;
    // The effect type of the game this board shows; the buttons send their action for it.
    public String gameType;


    public RoomDiceView(Context context) {
        this(context, null);
    }

    public RoomDiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomDiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only input that contains a comma and splits into exactly six parts is applied, such as
     * "1,2,3,4,5,6". Both "1,2,3" and "1,2,3,4,5," change nothing, since split drops the trailing
     * empty part and leaves five.
     */
    public final void updateDice(String resultStr, boolean isLocal) {
        if (resultStr.contains(",")) {
            String[] result = resultStr.split(",");
            if (result.length == 6) {
                // Each part goes to DiceView unchanged, so a non-digit part shows the dice
                // background and an empty part leaves that die as it was.
                dice1.setDiceValue(result[0]);
                dice2.setDiceValue(result[1]);
                dice3.setDiceValue(result[2]);
                dice4.setDiceValue(result[3]);
                dice5.setDiceValue(result[4]);
                dice6.setDiceValue(result[5]);
                if (isLocal) {
                    statusText.setText(MessageUtils.getString(R.string.str_game_new_status_open));
                    statusText.setTextColor(Color.parseColor("#8B572A"));
                    // INVISIBLE keeps the button's space in the layout, so the board does not
                    // shift.
                    openButton.setVisibility(View.INVISIBLE);
                    newGameLayout.setBackgroundResource(R.mipmap.ic_effect_game_new_bg_open);
                }
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        newGameLayout = findViewById(R.id.ll_game_new_layout);
        statusText = findViewById(R.id.tv_game_new_status);
        optionsLayout = findViewById(R.id.ll_game_new_opt);
        discardButton = findViewById(R.id.tv_game_new_discard);
        openButton = findViewById(R.id.tv_game_new_open);

        dice1 = findViewById(R.id.dice_1);
        dice2 = findViewById(R.id.dice_2);
        dice3 = findViewById(R.id.dice_3);
        dice4 = findViewById(R.id.dice_4);
        dice5 = findViewById(R.id.dice_5);
        dice6 = findViewById(R.id.dice_6);
        // Both buttons get the same listener class with this view and a distinct code: 0 for
        // discard and 1 for open.
        discardButton.setOnClickListener(new RoomDiceClickListener(this, 0));
        openButton.setOnClickListener(new RoomDiceClickListener(this, 1));
    }

}
