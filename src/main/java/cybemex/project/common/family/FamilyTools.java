/*
 * Provides display helpers for family screens: a level badge taken from bundled resources with a
 * network fallback, and a color and label for each title type. Title labels come from the title
 * names stored in FamilyMemo.iMemo when present, and from string resources otherwise.
 */
package cybemex.project.common.family;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.garteria.PicassoUtils;

import java.lang.reflect.Field;

import cybemex.project.common.family.model.FamilyInfo;
import cybemex.project.common.utils.MessageUtils;

public class FamilyTools {

    /**
     * Looks up R.mipmap by reflection for a field named "ico_family_level_" plus level_val; for
     * example, level_val 3 looks for ico_family_level_3. getInt reads a static field, so its
     * argument is ignored. A missing field leaves drawABle at -1, and the badge is then loaded
     * from level_image with ico_family_level_1 as the placeholder. Both paths make the view
     * visible.
     */
    public static void showLevelBadge(Context context, FamilyInfo info, ImageView levelView) {
        String levelUrl = info.level_image;
        int drawABle = -1;
        int level = info.level_val;
        try {
            Class<R.mipmap> cls = R.mipmap.class;
            Field field = cls.getDeclaredField("ico_family_level_" + level);
            drawABle = field.getInt(cls);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (drawABle > 0) {
            levelView.setImageResource(drawABle);
            levelView.setVisibility(View.VISIBLE);
        } else {
            PicassoUtils.loadPlaceholderSized(context, levelUrl, levelView, R.mipmap.ico_family_level_1);
            levelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recognizes owner, deputy, elder and elite; null or any other type gets the final default
     * color.
     */
    public static int getTitleColor(String titalType) {
        if (TextUtils.equals(titalType, "owner")) {
            return Color.parseColor("#BE2E2E");
        } else if (TextUtils.equals(titalType, "deputy")) {
            return Color.parseColor("#F5A623");
        } else if (TextUtils.equals(titalType, "elder")) {
            return Color.parseColor("#C874F8");
        } else if (TextUtils.equals(titalType, "elite")) {
            return Color.parseColor("#4A90E2");
        } else {
            return Color.parseColor("#4A4A4A");
        }
    }

    /**
     * For each type, returns the matching field of the memo's stored title names whenever that
     * object exists, even if the field itself is null; otherwise it returns the bundled string.
     * The override always comes from the signed-in user's own family. Unknown types get the member
     * label.
     */
    public static String getTitleName(String titalType) {
        if (TextUtils.equals(titalType, "owner")) {
            if (FamilyMemo.iMemo.getMyFamilyTitleName() != null) {
                return FamilyMemo.iMemo.getMyFamilyTitleName().owner;
            }
            return MessageUtils.getString(R.string.string_family_boss);
        } else if (TextUtils.equals(titalType, "deputy")) {
            if (FamilyMemo.iMemo.getMyFamilyTitleName() != null) {
                return FamilyMemo.iMemo.getMyFamilyTitleName().deputy;
            }
            return MessageUtils.getString(R.string.string_family_deputy);
        } else if (TextUtils.equals(titalType, "elder")) {
            if (FamilyMemo.iMemo.getMyFamilyTitleName() != null) {
                return FamilyMemo.iMemo.getMyFamilyTitleName().elder;
            }
            return MessageUtils.getString(R.string.string_family_elder);
        } else if (TextUtils.equals(titalType, "elite")) {
            if (FamilyMemo.iMemo.getMyFamilyTitleName() != null) {
                return FamilyMemo.iMemo.getMyFamilyTitleName().elite;
            }
            return MessageUtils.getString(R.string.string_family_elite);
        } else {
            if (FamilyMemo.iMemo.getMyFamilyTitleName() != null) {
                return FamilyMemo.iMemo.getMyFamilyTitleName().memeber;
            }
            return MessageUtils.getString(R.string.string_family_members_slave);
        }
    }
}
