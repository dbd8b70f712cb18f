/*
 * Holds the two widgets of a single small-game grid cell: its thumbnail image and its name label.
 */
package cybemex.project.voice.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.view.viewpagergroup.ViewPagerGroupHolder;

/**
 * voice small game view holder
 */

public class SmallGameViewHolder extends ViewPagerGroupHolder {
    public ImageView mImageView;
    public TextView mTextView;
}
