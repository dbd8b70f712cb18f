/*
 * Handles the reply to a request for one of four effect manifests (bless card, FM seat decoration,
 * shimmer decoration or voice seat decoration), chosen by kind. It compares the locally known
 * version with the fetched manifest's revision. On a mismatch it saves the manifest, and for three
 * of the kinds it also downloads the manifest's resources; otherwise it checks local data. Each
 * branch clears its manager's static in-progress flag in a finally block, so a later request can
 * start even if handling throws. The same class also serves as a window-insets listener, where
 * version is reused as extra height added to the bottom inset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.mirezo.action.ApiResult;
import com.yalantis.ucrop.UCropActivity;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.VoiceSeatDecorEffectManager;
import cybemex.project.common.effect.blesscard.BlessCardEffectManager;
import cybemex.project.common.effect.blesscard.BlessCardManifest;
import cybemex.project.common.effect.seat.FmSeatDecorEffectManager;
import cybemex.project.common.effect.seat.FmSeatDecorationManifest;
import cybemex.project.common.effect.seat.VoiceSeatDecorationManifest;
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorEffectManager;
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorManiFest;

public final class EffectManifestCallback implements ApiResult, OnApplyWindowInsetsListener {
    public final int kind;
    /**
     * For manifest results, the locally stored revision compared with the fetched one; for insets,
     * an amount added to the bottom inset to give the view's height.
     */
    public final int version;
    public EffectManifestCallback(int version, int kind) {
        this.kind = kind;
        this.version = version;
    }

    @Override // ApiResult
    public void onResult(Exception e, Object result) {
        // Kind 0 is bless card, 1 is FM seat, 2 is shimmer, and any other value is voice seat
        // decoration.
        switch(kind) {
            case 0:
                BlessCardManifest manifest = (BlessCardManifest) result;
                try {
                    // Bless card errors get no retry; returning here still runs the finally block,
                    // which clears the flag again.
                    if (e != null) {
                        BlessCardEffectManager.mBlessCardChecked = false;
                        return;
                    }
                    if (manifest != null) {
                        // Example: local version 3 and manifest rev 4 means the manifest is saved
                        // and its resources downloaded; rev 3, or a null manifest, only checks the
                        // existing data.
                        if (version != manifest.rev) {
                            EffectsMainFestManager.aManager.saveBlessCardManifest(manifest);
                            EffectsMainFestManager.aManager.downloadAndSaveBlessCardManifestResource(manifest,false);
                        } else
                            BlessCardEffectManager.checkAllBlessCardData();
                    } else
                        BlessCardEffectManager.checkAllBlessCardData();
                } catch (Exception exception) {
                    // Exceptions are printed and swallowed, so nothing propagates back to the
                    // caller of onResult.
                    exception.printStackTrace();
                } finally {
                    BlessCardEffectManager.mBlessCardChecked = false;
                }
                break;
            case 1:
                FmSeatDecorationManifest fmManifest = (FmSeatDecorationManifest) result;
                try {
                    // error is reused further down to hold the manifest's fm_dc_v value.
                    int error = e != null ? 1 : 0;
                    if (error != 0) {
                        FmSeatDecorEffectManager.fmSeatDecorRequested = false;
                        // retry the version check once
                        int offset = FmSeatDecorEffectManager.fmSeatDecorCount + 1;
                        // The counter lives in a static field across callbacks: the first failure
                        // sets it to 1 and requests again, and a second consecutive failure sets
                        // it to 2 and stops.
                        FmSeatDecorEffectManager.fmSeatDecorCount = offset;
                        if (offset >= 2)
                            break;
                        FmSeatDecorEffectManager.requestFmSeatDecor();
                        break;
                    }
                    // A successful reply resets the failure counter, so a later failure gets a
                    // fresh retry.
                    FmSeatDecorEffectManager.fmSeatDecorCount = 0;
                    if (fmManifest != null) {
                        error = fmManifest.fm_dc_v;
                        if (version == error) {
                            FmSeatDecorEffectManager.checkAllFmSeatData();
                            // A break inside try still runs the finally block, so the requested
                            // flag is cleared on every path.
                            break;
                        }
                        EffectsMainFestManager.aManager.saveFmSeatManifest(fmManifest);
                        EffectsMainFestManager.aManager.downloadAndSaveFmSeatManifestResource(fmManifest, false);
                    } else
                        FmSeatDecorEffectManager.checkAllFmSeatData();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    FmSeatDecorEffectManager.fmSeatDecorRequested = false;
                }
                break;
            case 2:
                ShimmerDecorManiFest shimmerManifest = (ShimmerDecorManiFest) result;
                try {
                    if (e != null) {
                        ShimmerDecorEffectManager.isInitialized = false;
                        return;
                    }
                    // A null shimmer manifest is ignored without checking local data, unlike the
                    // other kinds.
                    if (shimmerManifest == null)
                        return;
                    if (version == shimmerManifest.rev) {
                        // When the revisions match, the manifest is saved only if nothing is
                        // cached yet, so a first run still stores it.
                        if (EffectsMainFestManager.aManager.getShimmerManifest() == null)
                            EffectsMainFestManager.aManager.saveShimmerDecorManifest(shimmerManifest);
                        return;
                    }
                    // A different revision is saved, but this branch starts no resource download.
                    EffectsMainFestManager.aManager.saveShimmerDecorManifest(shimmerManifest);
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    ShimmerDecorEffectManager.isInitialized = false;
                }
                break;
            default:
                VoiceSeatDecorationManifest voiceSeatManifest = (VoiceSeatDecorationManifest) result;
                try {
                    if (e != null) {
                        VoiceSeatDecorEffectManager.initialized = false;
                        // retry the version check once
                        int offset = VoiceSeatDecorEffectManager.state + 1;
                        // Same one-retry scheme as the FM branch, counted in
                        // VoiceSeatDecorEffectManager.state: a value of 1 re-checks the version,
                        // and 2 or more stops.
                        VoiceSeatDecorEffectManager.state = offset;
                        if (offset >= 2)
                            break;
                        VoiceSeatDecorEffectManager.checkVoiceSeatDecorVersion();
                        break;
                    }
                    // Reset on success so a later failure can retry again.
                    VoiceSeatDecorEffectManager.state = 0;
                    if (voiceSeatManifest != null) {
                        // au_dc_v is the voice seat manifest's revision field; equal means local
                        // data only needs checking.
                        if (version == voiceSeatManifest.au_dc_v) {
                            VoiceSeatDecorEffectManager.checkAllVoiceSeatData();
                            break;
                        }
                        EffectsMainFestManager.aManager.saveVoiceSeatManifest(voiceSeatManifest);
                        EffectsMainFestManager.aManager.downloadAndSaveVoiceSeatManifestResource(voiceSeatManifest, false);
                    } else
                        VoiceSeatDecorEffectManager.checkAllVoiceSeatData();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    VoiceSeatDecorEffectManager.initialized = false;
                }
        }
    }

    @Override // OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat top) {
        Bitmap.CompressFormat compressFormat = UCropActivity.DEFAULT_COMPRESS_FORMAT;
        Insets insets = top.getInsets(519);
        int left = insets.left;
        int right = insets.right;
        int bottom = insets.bottom;
        // Top padding is forced to 0, and the inset's left and right become relative start and end
        // padding, which swap sides in right-to-left layouts.
        v.setPaddingRelative(left, 0, right, bottom);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // The height becomes bottom inset plus version, e.g. 48 + 56 = 104; the params are only
        // reassigned when the value changes. The view must already have layout params, or this
        // line throws.
        if (layoutParams.height != (bottom += version)) {
            layoutParams.height = bottom;
            v.setLayoutParams(layoutParams);
        }
        // The insets are returned as received, so child views still get them.
        return top;
    }
}
