/*
 * Maps a user's sex code to the state of an icon view, and maps a role number to a background
 * drawable resource.
 */
package cybemex.project.common.tool;

import android.view.View;
import android.widget.ImageView;

import com.R;

public class UserRolesTools {

    public static void setSexIcon(ImageView view, int sex) {
        // 1 shows the male icon and -1 hides the view. Any other value, including 0, shows the
        // female icon.
        switch (sex) {
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setImageResource(com.cybemex.lib_tools.R.drawable.ic_sex_male);
                break;
            case -1:
                view.setVisibility(View.GONE);
                break;
            default:
                view.setVisibility(View.VISIBLE);
                view.setImageResource(com.cybemex.lib_tools.R.drawable.ic_sex_female);
                break;
        }
    }

    public static int getRoleBackgroundRes(int role) {
        // The role is taken modulo 4, so 5 maps like 1. Java's % keeps the sign, so -1 stays -1
        // and falls to the default.
        switch (role % 4) {
            case 1:
                return R.drawable.drawable_shape_878fff_tv;
            case 2:
                return R.drawable.drawable_shape_f8c31c_tv;
            case 3:
                return R.drawable.drawable_shape_9013fe_tv;
            default:
                return R.drawable.drawable_shape_f5a623_tv;
        }
    }

}
