/*
 * Holds an emotion cell's image view and name text view, filled by the emotion grid's creator.
 */
package cybemex.project.voice.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.view.viewpagergroup.ViewPagerGroupHolder;

public class EmotionViewHolder extends ViewPagerGroupHolder {

    public ImageView mImageView;
    public TextView mTextView;
}
