/*
 * View holder for a pager item, with an image view and a text view as public fields for binding.
 */
package cybemex.project.common.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.view.viewpagergroup.ViewPagerGroupHolder;

public class MiniGameMapViewHolder extends ViewPagerGroupHolder {

    public ImageView mImageView;
    public TextView mTextView;



}
