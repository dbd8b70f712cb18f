/*
 * Static helpers that style the achievement widgets used by the settlement adapters. They set a
 * level badge with its title, a "count/max" progress label, and a user head with its position
 * number plus either a decoration or a default border.
 */
package cybemex.werewolf.achievement;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.nornedex.AvatarBox;
import com.calmelix.R;

import cybemex.project.common.view.HeadDecorView;

public class AchievementDecorate {

    /**
     * 不同成就等级的底色
     */
    public static void setLevel(TextView textView, String title, int level) {
        // Only levels 1, 2 and 3 choose a badge. Any other value leaves whatever background the
        // view already had, but the title is still set.
        switch (level) {
            case 1: {
                textView.setBackgroundResource(R.drawable.ico_achievement_level_1);
                break;
            }
            case 2: {
                textView.setBackgroundResource(R.drawable.ico_achievement_level_2);
                break;
            }
            case 3: {
                textView.setBackgroundResource(R.drawable.ico_achievement_level_3);
                break;
            }
        }
        textView.setText(title);
    }

    /**
     * 成就完成进度
     */
    public static void setProgress(TextView textView, int count, int maxCount) {
        // For count 3 and maxCount 10 the label reads "3/10".
        textView.setText(count + "/" + maxCount);
    }

    /**
     * 用户头像及挂件
     */
    public static void setUserHead(HeadDecorView userHead, TextView position, String head, AvatarBox avatar, int userPosition) {
        position.setText(String.valueOf(userPosition));
        userHead.setUserHeadImageUrl(head);
        // A null avatar, or one whose avatar_box_type is null or empty, gets a plain purple border
        // of width 5 instead of a decoration.
        if (avatar == null || TextUtils.isEmpty(avatar.avatar_box_type)) {
            userHead.setBorderColor(Color.parseColor("#9c60ff"));
            userHead.setBorderWidth(5);
        } else {
            userHead.setHeadDecorate(avatar);
        }
    }
}
