package cybemex.project.common.effect.manifest;

import android.content.Context;

import com.mirezo.ToolKit;

public class WereWolfResourceManifestHolder {

    /**
     * Built through ToolKit.md5Cached in the same way as the blood background keys in
     * BloodResourceManifestHolder, but from different names.
     */
    public static final String wereWolfBackgroundManifestKey = ToolKit.md5Cached("WEREWOLF_BACKGROUND_MANIFEST");
    public static final String wereWolfBackgroundVersionKey = ToolKit.md5Cached("WEREWOLF_BACKGROUND_MANIFEST_VERSION");


    public Context context;
    public WereWolfBackGroundManifestHolder backgroundManifestHolder;
}
