/*
 * A poker card that registers itself as its own flip listener and shows a role image once a flip
 * ends. It uses the bundled drawable named by resourceName, or loads imageUrl as a thumbnail
 * through Picasso when the name resolves to no drawable.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.PicassoUtils;
import com.garteria.view.PokerCard;

import cybemex.project.common.effect.ApkResourceManager;

public class WereWolfRoleCardView extends PokerCard implements PokerCard.PokerCardFlipListener {

    /**
     * Both fields are read only when a flip finishes, so they must be set before then.
     */
    public String resourceName;
    public String imageUrl;

    public WereWolfRoleCardView(@NonNull Context context) {
        this(context, null);
    }

    public WereWolfRoleCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WereWolfRoleCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setListener(this);
    }

    @Override
    public final void onFlipFinished() {
        String res = resourceName;
        int resId = ApkResourceManager.getDrawableResId(res);
        // A resource id of 0 is treated as not found, which falls back to loading the image from
        // imageUrl.
        if (resId != 0) {
            this.setImageResource(resId);
        } else {
            PicassoUtils.loadThumbnail(this.getContext(), imageUrl, this, 0);
        }
    }
}
