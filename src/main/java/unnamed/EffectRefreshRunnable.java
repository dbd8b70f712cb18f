/*
 * Runs one background job chosen by a kind number given at construction. Most kinds refresh an
 * effect or decoration manifest through EffectsManager, or through a pet, seat or bless card
 * manager. Other kinds clear WebView cookies and storage, delete the robsing music folder, close
 * WebViewSingleInstanceActivity instances, or report a game start over the room socket. Any kind
 * not listed replays the last game action result. Each run performs only its one job.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.garteria.Environment;
import com.garteria.FileToolKit;
import com.garteria.StorageToolKit;
import com.cybemex.room_robsing.api.RobSingApi;

import java.io.File;

import okhttp3.OkHttpClient;

import cybemex.project.MainApplication;
import cybemex.project.common.activity.RoomSafeActivity;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.VoiceSeatDecorEffectManager;
import cybemex.project.common.effect.blesscard.BlessCardEffectManager;
import cybemex.project.common.effect.seat.FmSeatDecorEffectManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.gdx.manifest.pet.download.PetNetworkManager;
import cybemex.project.gdx.manifest.skin.download.PetSkinNetworkManager;
import cybemex.project.voice.handler.VoiceServerMessageHandler;

public final /* synthetic */ class EffectRefreshRunnable implements Runnable {
    public final /* synthetic */ int kind;

    public /* synthetic */ EffectRefreshRunnable(int i, String str) {
        this.kind = 25;
    }

    public /* synthetic */ EffectRefreshRunnable(int i) {
        this.kind = i;
    }

    private final void noOp() {}

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EffectsManager.RefreshLikeEffectsManiFest(null);
                return;
            case 1:
                EffectsManager.RefreshMedalEffectManiFest(null);
                return;
            case 2:
                FmSeatDecorEffectManager.requestFmSeatDecor();
                return;
            case 3:
                VoiceSeatDecorEffectManager.checkVoiceSeatDecorVersion();
                return;
            case 4:
                EffectsManager.RefreshCpSeatDecorManiFest(null);
                return;
            case 5:
                PetNetworkManager.refreshPetManifest();
                return;
            case 6:
                PetSkinNetworkManager.refreshSkinManifests();
                return;
            case 7:
                EffectsManager.RefreshGiftGivingEffectManiFest(null);
                return;
            case 8:
                // The static flag lets the bless card config request go out at most once unless
                // other code clears it. It is set before the request, so a second run that arrives
                // meanwhile also skips.
                if (!BlessCardEffectManager.mBlessCardChecked) {
                    BlessCardEffectManager.mBlessCardChecked = true;
                    // The bless card version is read now and handed to the callback built on the
                    // next line, together with kind 0.
                    int blessCardVersion = EffectsMainFestManager.aManager.getBlessCardVersion();
                    ApiManager.getBirthdayBlessConfig(new EffectManifestCallback(blessCardVersion, 0));
                    return;
                }
                return;
            case 9:
                EffectsManager.RefreshNameDecorManiFest(null);
                return;
            case 10:
                EffectsManager.RefreshShimmerDecorManiFest();
                return;
            case 11:
                EffectsManager.RefreshSpecialIdManiFest();
                return;
            case 12:
                EffectsManager.RefreshRelationshipManiFest();
                return;
            case 13:
                EffectsManager.RefreshDressUpRelationshipManiFest();
                return;
            case 14:
                EffectsManager.RefreshHeadDecorManiFest(null);
                return;
            case 15:
                EffectsManager.PageEffecManiFest();
                return;
            case 16:
                EffectsManager.RefreshUpSeatDecorManiFest(null);
                return;
            case 17:
                EffectsManager.RefreshWealthDecorManiFest(null);
                return;
            case 18:
                EffectsManager.RefreshRoomDecorate(null);
                return;
            case 19:
                EffectsManager.RefreshFamilyDecorManiFest(null);
                return;
            case 20:
                EffectsManager.RefreshMicDecorManiFest(null);
                return;
            case 21:
                EffectsManager.RefreshCardDecorManiFest(null);
                return;
            case 22:
                EffectsManager.RefreshMsgDecorManifest(null);
                return;
            case 23:
                CookieManager instance = CookieManager.getInstance();
                // removeAllCookies(null) clears cookies without a completion callback, and flush
                // then writes the cookie store to disk so the removal persists.
                instance.removeAllCookies(null);
                instance.flush();
                // Also drops WebView web storage, such as localStorage, for all origins.
                WebStorage.getInstance().deleteAllData();
                return;
            case 24:
                OkHttpClient okHttpClient = RobSingApi.client;
                // The folder path comes from the storage toolkit, using the app environment and
                // the name robsing_music; the whole tree under it is deleted.
                File file = new File(StorageToolKit.getStoragePath(Environment.app, "robsing_music"));
                FileToolKit.deleteFileRecursively(file);
                return;
            case 25:
                break;
            case 26:
                // This case leaves the switch with break, which ends run the same way as return.
                MainApplication.instance.finishActivitiesContaining("WebViewSingleInstanceActivity");
                break;
            case 27:
                RoomSocketEngineHelper.reportUserStartGame();
                return;
            case 28:
                throw null;
            default:
                // Reached for every kind not listed, such as 29 or -1.
                VoiceServerMessageHandler.getInstance().replayLastGameActionResult();
                return;
        }
    }
}
