/*
 * TextView used as the change-room-owner button, with an available look (available background,
 * color_FFFFFF text) and an unavailable look (unavailable background, color_80FFFFFF text). The
 * constructor applies the available look to match the initial available flag, and it routes clicks
 * through ClickDispatcher3 with code 19.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.R;

import unnamed.ClickDispatcher3;

public class ChangeRoomOwnerButton extends TextView {


    public boolean available = true;


    public ChangeRoomOwnerButton(Context context) {
        this(context, null);
    }

    public ChangeRoomOwnerButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeRoomOwnerButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.change_room_owner_available);
        setTextColor(getResources().getColor(R.color.color_FFFFFF));
        setOnClickListener(new ClickDispatcher3(this, 19));
    }

    /**
     * Keeps the flag and the background and text colour in step. Only the look and the field
     * change here; the click listener stays attached in both states.
     */
    public void setAvailable(boolean available) {
        if (available) {
            this.available = true;
            setBackgroundResource(R.drawable.change_room_owner_available);
            setTextColor(getResources().getColor(R.color.color_FFFFFF));
        } else {
            this.available = false;
            setBackgroundResource(R.drawable.change_room_owner_unavailable);
            setTextColor(getResources().getColor(R.color.color_80FFFFFF));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }


}
