/*
 * Image view that draws a playing card into a new bitmap: a card background scaled to cardWidth by
 * cardHeight, plus two square icons placed on a 34 by 44 grid. setCardFaces builds the icon
 * resource names from its two strings and finds their ids through reflection on R.mipmap. A
 * missing field or a bad array leaves the view with no image.
 */
package cybemex.project.common.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.R;

import java.lang.reflect.Field;

public class PokerCard extends AppCompatImageView {

    public final Context context;
    /**
     * Both sizes start at 0 and must be set to positive values before setCardFaces, because
     * Bitmap.createBitmap rejects a zero size.
     */
    public int cardWidth;
    public int cardHeight;


    public PokerCard(@NonNull Context context) {
        this(context, null);
    }

    public PokerCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PokerCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    public final void setCardFaces(String[] faces) {
        final Context context = this.context;
        Bitmap finalBitmap = null;
        // Anything but a two-element array skips drawing, and the last call then clears the image
        // with null.
        if (faces != null && faces.length == 2) {
            try {
                final String rank = faces[0];
                final String suit = faces[1];
                Rect bgRectF = new Rect(0, 0, cardWidth, cardHeight);
                Bitmap cardBitmap = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(cardBitmap);
                canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_effect_poker_card_positive), null, bgRectF, null);
                // The offsets follow a 34 by 44 grid, and both icon heights use cardWidth so the
                // icons stay square. For a 68 by 88 card, the first rect is (8,12,40,44) and the
                // second is (28,44,60,76).
                int rankLeft = 4 * cardWidth / 34;
                int rankTop = 6 * cardHeight / 44;
                int rankWidth = 16 * cardWidth / 34;
                int rankHeight = 16 * cardWidth / 34;

                Rect rankRectF = new Rect(rankLeft, rankTop, rankLeft + rankWidth, rankTop + rankHeight);
                Class<R.mipmap> rIcClass = R.mipmap.class;
                // An even faces[0] picks the red prefix and an odd one the black prefix, then
                // faces[1] completes the name; for example, {"4","2"} looks up
                // ic_game_poker_digital_red_2, read with getInt(null) because R fields are static.
                Field rankField = rIcClass.getDeclaredField(Integer.parseInt(rank) % 2 == 0 ? "ic_game_poker_digital_red_" + suit : "ic_game_poker_digital_black_" + suit);
                int rankIcon_ = rankField.getInt(null);
                Bitmap rankBitmap = BitmapFactory.decodeResource(context.getResources(), rankIcon_);
                canvas.drawBitmap(rankBitmap, null, rankRectF, null);
                int suitLeft = 14 * cardWidth / 34;
                int suitTop = 22 * cardHeight / 44;
                int suitWidth = 16 * cardWidth / 34;
                int suitHeight = 16 * cardWidth / 34;
                Rect suitRectF = new Rect(suitLeft, suitTop, suitLeft + suitWidth, suitTop + suitHeight);

                // The second icon's field name is built from faces[0]; for example, "4" gives
                // ic_game_poker_suit_4.
                Field suitField = rIcClass.getDeclaredField("ic_game_poker_suit_" + rank);
                int suitIcon_ = suitField.getInt(null);
                Bitmap suitBitmap = BitmapFactory.decodeResource(context.getResources(), suitIcon_);
                canvas.drawBitmap(suitBitmap, null, suitRectF, null);
                finalBitmap = cardBitmap;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        setImageBitmap(finalBitmap);
    }
}
