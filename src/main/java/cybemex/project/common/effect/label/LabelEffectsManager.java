/*
 * Keeps the label-effect manifest in step with the server and draws labels from it.
 * requestManifestUpdate asks ApiManager for the manifest at the stored version and is guarded by
 * the checking flag. If the rev matches, handleManifestResponse verifies local resources through
 * checkAllData; otherwise it saves the new manifest and downloads its resources. When no manifest
 * exists, checkAllData clears stored state and asks once more. loadLabel and showLabel resolve a
 * label type to a LabelEffect and fill an image view and a text view, taking the bitmap from
 * memory cache, then local storage, then the network.
 */
package cybemex.project.common.effect.label;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.DebugLog;
import unnamed.LogHelper;
import unnamed.MultiTypeCallback;

public class LabelEffectsManager {

    /**
     * Counts checks that found no stored manifest; checkAllData compares it against 2.
     */
    public int retryCount;
    /**
     * True while a manifest request is out, which makes requestManifestUpdate a no-op. In this
     * class only the missing-manifest branch of checkAllData resets it.
     */
    public boolean checking;

    /**
     * Manifest cached by loadLabel after its first successful lookup.
     */
    public LabelEffectsManiFestBean manifest;

    /**
     * Tries sources in order: MemoryCache by label type, then a stream that EffectsMainFestManager
     * opens for the effect URL, which is decoded and cached under the type. If there is no stream,
     * or any error occurs while reading, the label manifest holder is asked to download the URL
     * and null is returned. Null is also returned for a null effect or an empty URL.
     */
    public static Bitmap loadLabelBitmap(LabelEffect labelEffect) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        if (labelEffect != null) {
            String labelEffectType = labelEffect.getType();
            bitmap = MemoryCache.getInstance().getLabelBitmapFromMemory(labelEffectType);
            if (bitmap != null) {
                return bitmap;
            }

            String labelEffectResource = labelEffect.getUrl();
            if (!TextUtils.isEmpty(labelEffectResource)) {
                try {

                    inputStream = EffectsMainFestManager.GetLabelEffectsInputStream(labelEffectResource);
                    if (inputStream != null) {
                        bitmap = BitmapDecodeUtils.decodeBitmap(inputStream);
                        MemoryCache.getInstance().putLabelBitmapToMemoryCache(labelEffectType, bitmap);
                        return bitmap;
                    } else {
                        EffectsMainFestManager.aManager.mLabelEffectsManifestHolder.downloadFile(labelEffectResource, true);
                    }
                } catch (Exception e) {
                    EffectsMainFestManager.aManager.mLabelEffectsManifestHolder.downloadFile(labelEffectResource, true);
                } finally {
                    // Runs after the early return too, so the stream is closed on every path that
                    // opened it.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    public final void requestManifestUpdate(final Action callback) {
        // Only one request at a time: repeated calls are dropped until checking is cleared, and
        // their callbacks are never run.
        if (checking) {
            return;
        }
        checking = true;
        final int version = EffectsMainFestManager.aManager.getLabelEffectsVersion();
        // The version sent is also handed to the MultiTypeCallback, together with callback.
        ApiManager.getAudioLabelRes(version, new MultiTypeCallback(this, version, callback, 8));
    }

    /**
     * Verifies the stored manifest's files. A non-empty result from verifyLabelEffectsManifestData
     * starts a re-download without calling callback, while a null or empty result calls callback
     * with 0. A missing manifest leads to the retry branch, which never calls callback either.
     */
    public final void checkAllData(Action callback) {
        PLog.log("LabelEffectsManager", "Need Check All LabelEffects Data");

        EffectsMainFestManager manifestManager = EffectsMainFestManager.aManager;
        LabelEffectsManiFestBean labelEffectsManiFest = manifestManager.getLabelEffectsManiFest();
        if (labelEffectsManiFest != null) {
            Set<String> verifyResult = manifestManager.verifyLabelEffectsManifestData(labelEffectsManiFest);
            DebugLog.logResult("LabelEffects result ", "LabelEffectsManager", verifyResult);

            if (verifyResult != null && verifyResult.size() > 0) {
                // a non-empty result means the manifest resources are downloaded again
                manifestManager.downloadAndSaveLabelEffectsManifestResource(labelEffectsManiFest, false);
            } else {
                if (callback != null) {
                    callback.func(0);
                }
            }
        } else {
            PLog.log("LabelEffectsManager", "BAD Action");

            manifestManager.removeLabelEffectsManifest();
            manifestManager.removeLabelEffectsVersion();
            // checking must be cleared here, or the requestManifestUpdate below would return at
            // once. With retryCount starting at 0, the first missing manifest sends a request (0
            // becomes 1) and later ones do not (2 is not below 2).
            checking = false;

            if (++retryCount < 2) {
                requestManifestUpdate(null);
            }

        }
    }

    /**
     * A rev equal to the version sent means the stored manifest is current, so only its files are
     * checked. Any other rev replaces the stored manifest and downloads its resources, with no
     * callback on that path. Any exception, such as a null bean failing at getRev, is reported to
     * callback as -1.
     */
    public final void handleManifestResponse(int version, LabelEffectsManiFestBean labelEffectsManiFestBean, Action callback) {
        try {
            if (version == labelEffectsManiFestBean.getRev()) {
                checkAllData(callback);
            } else {
                EffectsMainFestManager.aManager.saveLabelEffectsManifest(labelEffectsManiFestBean);
                EffectsMainFestManager.aManager.downloadAndSaveLabelEffectsManifestResource(labelEffectsManiFestBean, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.func(-1);
            }
        }
    }

    /**
     * If no manifest can be found, EffectsManager.ResetDownLoadLabelEffects is called and the
     * views are left untouched.
     */
    public final void loadLabel(String labelType, ImageView ivLabel, TextView tvLabel) {
        LogHelper.logMessage("loadLabel labelType:", labelType, "LabelEffectsManager");
        if (this.manifest == null) {
            this.manifest = EffectsMainFestManager.aManager.getLabelEffectsManiFest();
        }
        if (this.manifest == null) {
            EffectsManager.ResetDownLoadLabelEffects();
        }
        this.manifest = manifest;
        if (this.manifest != null) {
            // A null from getItemData makes showLabel hide both views.
            LabelEffect labelEffect = this.manifest.getItemData(labelType);
            showLabel(labelEffect, ivLabel, tvLabel);
        }
    }

    /**
     * A null effect hides both views. Otherwise both are shown, with the name chosen by
     * ToolKit.isSimplifiedChinese.
     */
    public static void showLabel(LabelEffect labelEffect, ImageView ivLabel, TextView tvLabel) {
        try {
            if (labelEffect != null) {
                PLog.log("LabelEffectsManager", "loadLabel labelEffect:" + labelEffect.getType());

                ivLabel.setVisibility(View.VISIBLE);
                tvLabel.setVisibility(View.VISIBLE);

                if (ToolKit.isSimplifiedChinese) {
                    tvLabel.setText(labelEffect.getName());
                } else {
                    tvLabel.setText(labelEffect.getName_tw());
                }

                // When no cached or local bitmap exists, loadLabelBitmap has already queued a
                // download, and meanwhile PicassoUtils.loadWithLoader is given the URL.
                Bitmap bitmap = loadLabelBitmap(labelEffect);
                if (bitmap != null) {
                    ivLabel.setImageBitmap(bitmap);
                } else {
                    PicassoUtils.loadWithLoader(ivLabel, labelEffect.getUrl());

                }

                // Color.parseColor throws on a malformed shadow string. The catch below only
                // prints the error, so the views stay visible with text and image set but no
                // shadow.
                tvLabel.setShadowLayer(2f, 2f, 2f, Color.parseColor(labelEffect.getShadow()));


            } else {
                ivLabel.setVisibility(View.GONE);
                tvLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
