/*
 * View holder for one share item; its name text and image are filled by FMShareViewPagerGroup.
 */
package cybemex.project.fmroom.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.view.viewpagergroup.ViewPagerGroupHolder;

public class FMShareViewHolder extends ViewPagerGroupHolder {

    public TextView shareName;
    public ImageView shareImage;
}
