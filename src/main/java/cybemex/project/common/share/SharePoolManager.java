/*
 * Keeps a process-wide registry of ShareProvider implementations keyed by string id. ShareProvider
 * declares per-platform share actions plus builders for game, voice deed and SAF share bitmaps.
 * The map is static, so a provider registered through addProvider is visible to every getProvider
 * caller, and destroy on any instance empties it for all of them.
 */
package cybemex.project.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import java.util.HashMap;

import cybemex.project.common.utils.GameShareFactory;
import cybemex.project.voice.model.VoiceDeedShareBean;
import cybemex.project.voice.model.VoiceSAFBean;

public class SharePoolManager implements Keepable, Destroyable {

    /**
     * Public as well as static, so code outside this class can read or change the registry
     * directly.
     */
    public static HashMap<String, ShareProvider> mShareProvider = new HashMap<>();


    public static final String ShareGameActivity = "WereWolfShareActivity";


    /**
     * A later call with the same id replaces the provider stored earlier, because HashMap.put
     * overwrites.
     */
    public static void addProvider(final String uniformId, final ShareProvider provider) {
        mShareProvider.put(uniformId, provider);
    }


    /**
     * Returns null when nothing is registered under the id, including after destroy has cleared
     * the map.
     */
    public static ShareProvider getProvider(final String uniformId) {
        return mShareProvider.get(uniformId);
    }

    public static final String ShareUtilsActivity = "ShareUtilsActivity";
    public static final String ShareVoiceActivity = "VoiceShareActivity";

    public interface ShareProvider {
        void shareToQq(final Context context, ShareBridgeData data);

        void shareToWeChat(final Context context, ShareBridgeData data);

        void shareToWeChatCircle(final Context context, ShareBridgeData data);

        void shareToFacebook(final Context context, ShareBridgeData data);

        void shareToLine(final Context context, ShareBridgeData data);

        void shareToWhatsApp(final Context context, ShareBridgeData data);

        void shareToSystem(final Context context, ShareBridgeData data);

        void shareVoiceDeed(final Context context, VoiceDeedShareBean data);

        void shareFromActivity(final Activity activity, ShareBridgeData data);

        Bitmap createGameBitmap(final Activity activity, final GameShareFactory.Builder builder);

        Bitmap createVoiceDeedBitmap(final Activity activity, final VoiceDeedShareBean data);

        Bitmap createSafBitmap(final Activity activity, VoiceSAFBean deedShareBean);

        void shareToMiniGame(final Context context, ShareBridgeData shareBridgeData);

        void shareToRnApp(final Context context, ShareBridgeData shareBridgeData);

    }

    @Override
    public void destroy() {
        mShareProvider.clear();
    }
}
