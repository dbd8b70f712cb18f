/*
 * Exposes the medals view to JavaScript as RNMedalsView. It creates one RNMedalsView per element
 * and turns the initMedals JSON prop into medal entries on the inner FlowLayout. It also declares
 * a bubbling event that JavaScript receives as onMeasureMedalsResult. Two RNMedalsViewAction
 * objects, built from the view with the codes 0 and 1, are handed to the layout along with the
 * medals.
 */
package cybemex.werewolf.reactnative.bridge;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.view.ScreenUtils;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.List;
import java.util.Map;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.RNMedalsViewAction;

public class RNMedalsViewManager extends SimpleViewManager<RNMedalsView>
{

    /**
     * Native event name, which the exported constants map to the onMeasureMedalsResult prop in the
     * bubble phase.
     */
    public static final String KEY = "checkMedalsEvent";

    private static final String TAG = "RNMedalsViewManager";

    @Override
    @NonNull
    public String getName()
    {
        // This string is the component name JavaScript uses to look up the native view.
        return "RNMedalsView";
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants()
    {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        builder.put(KEY, MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onMeasureMedalsResult")));
        return builder.build();
    }


    @Override
    @NonNull
    public RNMedalsView createViewInstance(@NonNull ThemedReactContext reactContext)
    {
        return new RNMedalsView(reactContext);
    }

    @ReactProp(name = "initMedals")
    public void initMedals(RNMedalsView view, String medals)
    {
        Log.d(TAG, "initMedals: " + medals);
        try
        {
            UserInfoResult.UserRoleInfo info = (UserInfoResult.UserRoleInfo)
                    GsonParser.fromJson(UserInfoResult.UserRoleInfo.class, medals);
            List<UserInfoResult.MedalEffect> titles = info.titles;
            int width = info.width;
            if (titles != null && !titles.isEmpty())
            {
                // Scale medals to the screen width
                float scale = ScreenUtils.screenWidth / 980.0F;
                view.medalsLayout.addMedalsForRn(titles, width, scale
                        , new RNMedalsViewAction(view, 0), new RNMedalsViewAction(view, 1));
            }
        } catch (Exception e)
        {
            // Any failure inside the try is only printed, including malformed JSON or a null parse
            // result reaching info.titles, so a bad prop never reaches React Native as an
            // exception.
            e.printStackTrace();
        }
    }

}
