/*
 * Holds the avatar image view and name text view that the role grid fills for each cell.
 */
package cybemex.project.voice.view;

import android.widget.TextView;

import com.garteria.view.viewpagergroup.ViewPagerGroupHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class AnonymousRolesViewHolder extends ViewPagerGroupHolder {

    public TextView mTextView;
    public CircleImageView mImageView;
}
