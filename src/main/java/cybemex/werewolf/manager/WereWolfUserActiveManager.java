/*
 * Static helpers that render a user's active-level info. One sets an image for the level type, and
 * the other builds a title string with the star count formatted through a string resource. Neither
 * keeps state.
 */
package cybemex.werewolf.manager;

import android.widget.ImageView;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.model.UserInfoResult;

import unnamed.TextBuildUtils;

public class WereWolfUserActiveManager {

    public static void setActiveLevelIcon(UserInfoResult.UserActiveInfo active, ImageView icon) {
        // Any exception, such as from a null icon or active, is printed and swallowed, so the
        // image is left unchanged.
        try {
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            String key = "level_" + active.type;
            // A result of 0 means no drawable matches the key level_<type>, so a fixed default
            // image is shown instead.
            int resId = ApkResourceManager.getDrawableResId(key);
            if (resId != 0) {
                icon.setImageResource(resId);
            } else {
                icon.setImageResource(R.mipmap.level_villager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回 title 加上格式化后的星级文字
     */
    public static String getUserActiveTitle(UserInfoResult.UserActiveInfo active) {
        String title = active.title;
        Object[] args = new Object[1];
        int star = active.star;
        StringBuilder builder = TextBuildUtils.newBuilder(title);
        // The star count is passed as a string argument to the resource's format.
        args[0] = Integer.toString(star);
        String levelText = Environment.app.getString(R.string.werewolf_user_active_level, args);
        return builder.append(levelText).toString();
    }

}
