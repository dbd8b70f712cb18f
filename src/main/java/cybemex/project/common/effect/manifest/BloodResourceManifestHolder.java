package cybemex.project.common.effect.manifest;

import android.content.Context;

import com.mirezo.ToolKit;

public class BloodResourceManifestHolder {

    /**
     * Cache keys for the blood background manifest and its version, both built through
     * ToolKit.md5Cached.
     */
    public static final String bloodBackgroundManifestKey = ToolKit.md5Cached("BLOOD_BACKGROUND_MANIFEST");
    public static final String bloodBackgroundVersionKey = ToolKit.md5Cached("BLOOD_BACKGROUND_MANIFEST_VERSION");


    public Context context;


}
