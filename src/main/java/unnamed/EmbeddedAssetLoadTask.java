/*
 * Runs one of two jobs, chosen by which constructor built the task: the ConversationViewManager
 * form only calls loadEmbeddedAsset, while the AssetContext form prepares an embedded asset
 * package on disk. The second job makes a per-asset directory under the context's cache directory
 * and first checks whether an earlier unpack is still usable. If it is not, the job copies the
 * packaged asset out of the app's assets, hashes it with MD5 and calls AssetContext.checkAsset to
 * unpack it. It tracks validity in two places: an EmbeddedAssetState entry in the shared
 * EmbeddedAssetCache map keyed by asset id, and a JSON record in SharedPreferences under
 * "ut_embbed_" plus the id. The callback is always reached on the UI thread through a
 * DecorDispatchTask that carries the ready flag and the destination path.
 */
package unnamed;

import pathutil.PathUtils;

import fileutil.Md5Utils;
import fileutil.FileUtils;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cybemex.project.chat.view.ConversationViewManager;

import org.json.JSONException;
import org.json.JSONObject;

import gameasset.AssetContext;

import gameloader.AssetLoader;

import gameprefs.PrefsHolder;

import tech.sud.gip.base.ThreadUtils;

import gamecache.AssetMeta;
import gamecache.EmbeddedAssetCache;
import gamecache.EmbeddedAssetState;

public final class EmbeddedAssetLoadTask implements Runnable {
    /**
     * Set by the constructor, not by the caller: 0 for the ConversationViewManager form, 1 for the
     * AssetContext form.
     */
    public final int kind;

    /**
     * Holds a ConversationViewManager for kind 0 or an AssetContext for kind 1; run casts it
     * according to kind.
     */
    public final Object target;
    public final String path;
    /**
     * A String for kind 0 and an AssetLoader.LoadCallback for kind 1.
     */
    public final Object extra;
    /**
     * In kind 1 the id names the cache subdirectory and keys both the cache map and the preference
     * entry.
     */
    public final long assetId;
    @Override
    public final void run() {
        switch(kind) {
            case 0:
                ConversationViewManager.loadEmbeddedAsset((ConversationViewManager)target, path, (String)extra, assetId);
                return;
            default: {
                AssetContext context = (AssetContext)target;
                AssetLoader.LoadCallback callback = (AssetLoader.LoadCallback)extra;
                // A local copy, so it can be repointed at the extracted file later while the field
                // stays unchanged.
                String path = this.path;

                String destRoot = AssetContext.ROOT_DIR;
                PrefsHolder holder = context.prefsHolder;
                AssetManager assetMgr = context.assets;
                // The destination is the cache directory plus the asset id, e.g. asset 42 unpacks
                // into cacheDir/42.
                File destDir = new File(context.cacheDir,
                        String.valueOf(assetId));
                String destPath = destDir.getAbsolutePath();
                File destFile = new File(destPath);
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }

                // Fast path: a cache entry with enabled false plus an existing StreamingAssets
                // path counts as ready with no copy or hash. The slow path below always leaves
                // enabled false, so a finished earlier run satisfies this check.
                EmbeddedAssetState state = (EmbeddedAssetState)EmbeddedAssetCache
                        .Holder.instance.entries.get(assetId);
                // The result may be null or name a missing file; both cases are checked before it
                // counts as ready.
                String streamPath = org.apache.commons.sudcompress.archivers.zip.Suddo_2.Suddo(
                        destPath, "/StreamingAssets");
                boolean assetReady;

                if (null != state
                        && !state.enabled
                        && null != streamPath
                        && TextBuildUtils.fileExists(streamPath)) {
                    assetReady = true;
                } else {
                    // Tracks whether path names a file inside the app's assets; if it does not,
                    // path is read as a file already on disk.
                    boolean assetExisted = false;

                    try {
                        char split = '/';
                        // Splits at the last slash: "games/a.zip" gives dir "games/" and name
                        // "a.zip", while a path with no slash lists the asset root with dir "".
                        int slashIndex = path.lastIndexOf(split);
                        String dir = -1 == slashIndex
                                ? "" : path.substring(0, slashIndex + 1);
                        String name = -1 == slashIndex
                                ? path : path.substring(slashIndex + 1);
                        String[] list = assetMgr.list(dir);
                        for (int i = 0; i < list.length; ++i) {
                            if (null != list[i] && list[i].equals(name)) {
                                assetExisted = true;
                                break;
                            }
                        }
                    } catch (IOException e) {
                        // A listing failure leaves assetExisted false, so path is then read as an
                        // ordinary file.
                        e.printStackTrace();
                    }

                    if (assetExisted) {
                        char split = '.';
                        // With destPath D and id 42, a path without a dot yields D/42; with a dot,
                        // LogStringUtils.appendSubstring adds a part of path from dotIndex onto
                        // D/42.
                        int dotIndex = path.lastIndexOf(split);
                        String extracted = -1 == dotIndex
                                ? PathUtils.pathBuilder(destPath)
                                .append(File.separator)
                                .append(String.valueOf(assetId))
                                .toString()
                                : LogStringUtils.appendSubstring(dotIndex, path,
                                PathUtils.pathBuilder(destPath)
                                .append(File.separator)
                                .append(String.valueOf(assetId)));
                        FileUtils.ensureDir(extracted);

                        InputStream in = null;
                        OutputStream out = null;
                        boolean copied = false;
                        try {
                            in = assetMgr.open(path);
                            // Copies in 1 KB chunks; the loop stops when read returns 0 or -1.
                            byte[] buffer = new byte[1024];
                            int readed;
                            File extractedFile = new File(extracted);
                            extractedFile.createNewFile();
                            out = new FileOutputStream(extractedFile);
                            while ((readed = in.read(buffer)) > 0) {
                                out.write(buffer, 0, readed);
                            }
                            // copied is set only after every chunk is written, so an exception
                            // during open, create or write leaves it false.
                            copied = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Each stream is closed in its own try, so a failure closing one still
                            // lets the other close.
                            try {
                                if (null != in) {
                                    in.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (null != out) {
                                    out.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A failed copy deletes the partial file, reports not-ready on the UI
                        // thread and ends the run without touching the cache or preferences.
                        if (!copied) {
                            new File(extracted).delete();
                            ThreadUtils.postUITask(new DecorDispatchTask(false, callback,
                                    destPath, 9));
                            return;
                        }
                        // From here on, path refers to the extracted copy, so hashing and
                        // unpacking read the disk file rather than the asset.
                        path = extracted;
                    }

                    String targetMd5 = Md5Utils.md5(new File(path));
                    EmbeddedAssetCache cache = EmbeddedAssetCache
                            .Holder.instance;

                    // Re-read because the entry may have been null at the fast-path check; it ends
                    // with enabled false, the flag the fast path tests on a later run.
                    state = (EmbeddedAssetState)cache.entries.get(assetId);
                    if (null == state) {
                        state = new EmbeddedAssetState();
                        state.enabled = false;
                        state.visible = assetExisted;
                        cache.entries.put(assetId, state);
                    } else {
                        state.enabled = false;
                        state.visible = assetExisted;
                    }

                    // the md5 of the last unpacked package is kept in preferences per game id
                    String assetKey = String.valueOf(assetId);
                    SharedPreferences prefs = holder.prefs;
                    // A missing key, or a record that fails JSON parsing, leaves oldMeta null and
                    // forces a fresh unpack.
                    String stored = prefs.getString("ut_embbed_" + assetKey, "");
                    AssetMeta oldMeta;
                    if (stored != null && !stored.isEmpty()) {
                        try {
                            JSONObject json = new JSONObject(stored);
                            oldMeta = new AssetMeta();
                            // mgId holds the asset id and fGamePackageMd5 the package hash,
                            // matching what is written after a successful unpack.
                            oldMeta.timestampMillis = json.getLong("mgId");
                            oldMeta.label = json.getString("fGamePackageMd5");
                        } catch (JSONException e) {
                            oldMeta = null;
                        }
                    } else {
                        oldMeta = null;
                    }
                    streamPath = org.apache.commons.sudcompress.archivers.zip.Suddo_2.Suddo(
                            destPath, "/StreamingAssets");
                    // Unpacking is skipped only when the stored hash equals the new one and the
                    // StreamingAssets path exists; any missing piece falls through to checkAsset.
                    if (null != oldMeta
                            && !TextUtils.isEmpty(oldMeta.label)
                            && !TextUtils.isEmpty(targetMd5)
                            && targetMd5.equals(oldMeta.label)
                            && null != streamPath
                            && TextBuildUtils.fileExists(streamPath)) {
                        assetReady = true;
                    } else {
                        // Only a code of 0 counts as success; any other code reports not-ready and
                        // leaves the preferences unchanged.
                        int code = AssetContext.checkAsset(path, destPath).code;

                        if (0 == code) {
                            if (null == oldMeta) {
                                oldMeta = new AssetMeta();
                            }
                            // mgId is set to the asset id, so metaKey equals the key read above,
                            // e.g. "ut_embbed_42", and the new record replaces the old one.
                            oldMeta.timestampMillis = assetId;
                            oldMeta.label = targetMd5;
                            String metaKey = "ut_embbed_" + String.valueOf(oldMeta.timestampMillis);
                            String metaJson = null;
                            try {
                                JSONObject json = new JSONObject();
                                json.put("mgId", oldMeta.timestampMillis);
                                json.put("fGamePackageMd5", oldMeta.label);
                                metaJson = json.toString();
                            } catch (JSONException e) {
                            }
                            SharedPreferences.Editor editor = prefs.edit();
                            // If serialising fails, the key is removed rather than left holding a
                            // hash that may not match the unpacked files.
                            if (metaJson != null && !metaJson.isEmpty()) {
                                editor.putString(metaKey, metaJson);
                            } else {
                                editor.remove(metaKey);
                            }
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            editor.apply();
                            assetReady = true;
                        } else {
                            assetReady = false;
                        }
                    }
                }

                // Each run that reaches here posts exactly one DecorDispatchTask, and the early
                // return above posts its own, so the callback is notified once per run.
                Runnable decorTask = new DecorDispatchTask(assetReady, callback,
                        destPath, 9);
                ThreadUtils.postUITask(decorTask);
                return;
            }
        }
    }

    /**
     * Kind 0 form: arg is stored in extra and later cast back to String.
     */
    public EmbeddedAssetLoadTask(ConversationViewManager target, String path, String arg, long assetId) {
        this.kind = 0;
        this.target = target;
        this.path = path;
        this.extra = arg;
        this.assetId = assetId;
    }

    /**
     * Kind 1 form; the argument order differs from the kind 0 form, with assetId before path.
     */
    public EmbeddedAssetLoadTask(AssetContext target, long assetId, String path, AssetLoader.LoadCallback extra) {
        this.kind = 1;
        this.target = target;
        this.assetId = assetId;
        this.path = path;
        this.extra = extra;
    }
}
