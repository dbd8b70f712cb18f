/*
 * A layout that shows a hand of three poker cards with a status line and two action buttons. After
 * inflation it looks up its child views by id and gives each button a PokerCardClickListener. That
 * listener receives this view plus an index for the button's action. bindCards fills the three
 * cards from one encoded string and, for an opened hand, changes the status text, colour, open
 * button and background.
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

import unnamed.PokerCardClickListener;

public class RoomPokerCardView extends FrameLayout {

    public View optLayout;
    public TextView discardButton;
    public TextView openButton;
    public TextView statusText;
    public View layoutContainer;
    public PokerCard cardOne;
    public PokerCard cardTwo;
    public PokerCard cardThree;

    public String cardsValue;
    // The effect type of the game these cards belong to; the buttons send their action for it.
    public String gameContext;

    public RoomPokerCardView(Context context) {
        this(context, null);
    }

    public RoomPokerCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPokerCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        optLayout = findViewById(R.id.ll_game_new_opt);
        discardButton = (TextView) findViewById(R.id.tv_game_new_discard);
        openButton = (TextView) findViewById(R.id.tv_game_new_open);
        layoutContainer = findViewById(R.id.ll_game_new_layout);
        statusText = (TextView) findViewById(R.id.tv_game_new_status);
        cardOne = (PokerCard) findViewById(R.id.poker_card_1);
        cardTwo = (PokerCard) findViewById(R.id.poker_card_2);
        cardThree = (PokerCard) findViewById(R.id.poker_card_3);
        // The listener receives 0 for the discard button and 1 for the open button.
        discardButton.setOnClickListener(new PokerCardClickListener(this, 0));
        openButton.setOnClickListener(new PokerCardClickListener(this, 1));
    }

    /**
     * Expects three comma-separated groups of dash-separated faces. For example, "a-b,c-d,e-f"
     * gives setCardFaces(["a","b"]) for cardOne, and so on. The string must be non-null, and a
     * string lacking either separator or not splitting into exactly three groups changes nothing.
     */
    public final void bindCards(String cards, boolean isOpen) {
        if (cards.contains(",") && cards.contains("-")) {
            //3张牌
            String[] array = cards.split(",");
            if (array.length == 3) {
                cardOne.setCardFaces(array[0].split("-"));
                cardTwo.setCardFaces(array[1].split("-"));
                cardThree.setCardFaces(array[2].split("-"));
                // When isOpen is false, the status, colour, button and background keep their
                // current state, so an already opened look is not reset here.
                if (isOpen) {
                    statusText.setText(MessageUtils.getString(R.string.str_game_new_status_open));
                    statusText.setTextColor(Color.parseColor("#8B572A"));
                    openButton.setVisibility(INVISIBLE);
                    layoutContainer.setBackgroundResource(R.mipmap.ic_effect_game_new_bg_open);
                }
            }
        }
    }

}
