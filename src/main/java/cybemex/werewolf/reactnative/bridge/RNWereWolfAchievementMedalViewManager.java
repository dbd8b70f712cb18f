/*
 * Exposes AchievementMedalView to JavaScript under the name RNWereWolfAchievementMedal.
 * createViewInstance sets up each new view with a placeholder image, a plain View as its decor
 * arrow, no empty hint and RN mode. The initAchievement prop then fills the view from JSON.
 */
package cybemex.werewolf.reactnative.bridge;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.calmelix.R;

import javax.annotation.Nonnull;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.werewolf.achievement.view.AchievementMedalView;
import cybemex.werewolf.model.WereWolfShortAchievement;

public class RNWereWolfAchievementMedalViewManager extends SimpleViewManager<AchievementMedalView>
{

    @Nonnull
    @Override
    public String getName()
    {
        return REACT_CLASS;
    }

    @ReactProp(name = "initAchievement")
    public void initAchievement(AchievementMedalView view, String achievement)
    {
        // Parsed with GsonTurnToolKit.fromJsonOrFastjson. When the result is null, the prop is
        // ignored and setAchievement is not called.
        WereWolfShortAchievement info = (WereWolfShortAchievement)
                GsonTurnToolKit.fromJsonOrFastjson(WereWolfShortAchievement.class, achievement);
        if (info != null)
        {
            // The user id from the parsed data is copied onto the view before the achievement is
            // applied with a null second argument.
            view.userId = info.user_id;
            view.setAchievement(info, null);
        }
    }

    @Deprecated
    @ReactProp(name = "initUserInfo")
    public void initUserInfo(AchievementMedalView view, String str)
    {
    }

    @Nonnull
    @Override
    public AchievementMedalView createViewInstance(@Nonnull ThemedReactContext reactContext)
    {
        // Every instance gets the same setup here, before React Native applies any props.
        AchievementMedalView medalView = new AchievementMedalView(reactContext);
        medalView.setPlaceholderImage(R.drawable.ico_achievement_medal_bg_1);
        medalView.setDecorArrow(new View(reactContext));
        medalView.setNeedEmptyHint(false);
        medalView.setForRn(true);
        return medalView;
    }

    private static final String REACT_CLASS = "RNWereWolfAchievementMedal";
}
