/*
 * Forces a font scale of 1.0 through reflection on Android framework internals, so text size
 * ignores the system font-size setting. applyFontScaleFix edits the given context's own Resources
 * (configuration, scaled density, typed-array pool) and lets reflection failures reach the caller.
 * resetFontScale edits the process resources manager's configuration and every tracked activity,
 * and swallows any failure. Both return createConfigurationContext of a configuration with
 * fontScale 1.0.
 */
package cybemex.project;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.ArrayMap;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SamsungFontFixer {

    public static Context applyFontScaleFix(Context context) throws IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        // config is the object getConfiguration returns, and the reflection below stores it as the
        // ResourcesImpl configuration.
        Configuration config = context.getResources().getConfiguration();
        config.fontScale = 1.0f; // 系统保持不缩放

        Resources resources = context.getResources();
        // These private fields must exist on the running platform; a missing field or method
        // throws to the caller, as the throws clause allows.
        Field field = Resources.class.getDeclaredField("mResourcesImpl");
        field.setAccessible(true);
        Object resourceImpl = field.get(resources);

        Class<?> resourcesImplClass = resourceImpl.getClass();
        Field config_field = resourcesImplClass.getDeclaredField("mConfiguration");
        config_field.setAccessible(true);
        config_field.set(resourceImpl, config);

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // scaledDensity converts sp units, so with fontScale 1.0 it equals density: density 3.0
        // gives scaledDensity 3.0 whatever the user's font setting.
        displayMetrics.scaledDensity = displayMetrics.density * config.fontScale;

        Field mTypedArrayPool_f = resourcesImplClass.getDeclaredField("mTypedArrayPool");
        mTypedArrayPool_f.setAccessible(true);
        Object mTypedArrayPool = mTypedArrayPool_f.get(resourceImpl);
        // Only a non-null pool is cleared, and clear must be declared on the pool's own class.
        if (mTypedArrayPool != null) {
            Class<?> clazz = mTypedArrayPool.getClass();
            Method etAttributes = clazz.getDeclaredMethod("clear");
            etAttributes.invoke(mTypedArrayPool);
        }
        return context.createConfigurationContext(config);
    }

    /**
     * 通过反射将 ResourcesManager 及所有已启动 Activity 的字体缩放重置为 1.0
     */
    public static Context resetFontScale(Context context) {
        Configuration config = new Configuration();
        config.fontScale = 1.0f;
        try {
            // The empty catch swallows any failure in this block, such as a missing field or a
            // cast that doesn't fit, and activities already handled keep their override.
            Class clz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clz.getDeclaredMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);
            Field mResourcesManager = clz.getDeclaredField("mResourcesManager");
            mResourcesManager.setAccessible(true);
            Object resourcesManager = mResourcesManager.get(activityThread);
            Method getConfigurationMethod = resourcesManager.getClass().getDeclaredMethod("getConfiguration");
            Configuration resConfig = (Configuration) getConfigurationMethod.invoke(resourcesManager);
            resConfig.fontScale = 1.0f;
            Field mActivityList = clz.getDeclaredField("mActivities");
            mActivityList.setAccessible(true);
            ArrayMap mActivities = (ArrayMap) mActivityList.get(activityThread);
            for (Object record : mActivities.values()) {
                Class recordClz = record.getClass();
                Field mActivity = recordClz.getDeclaredField("activity");
                mActivity.setAccessible(true);
                Activity activity = (Activity) mActivity.get(record);
                if (activity != null) {
                    // Android allows applyOverrideConfiguration only before an activity's
                    // resources are first used and throws IllegalStateException after that; that
                    // exception also lands in the empty catch and ends the loop.
                    activity.applyOverrideConfiguration(config);
                }
            }
        } catch (Exception e) {
        }
        // Returned even when the reflection above failed.
        return context.createConfigurationContext(config);
    }
}
