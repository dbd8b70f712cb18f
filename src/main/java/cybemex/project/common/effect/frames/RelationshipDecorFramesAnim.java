/*
 * Plays relationship-decoration frame animations on a RelEffectDecorateImageView, where instances
 * can be linked through next into a chain. Each instance registers itself as its own listener and
 * turns frames into bitmaps, using the relationship memory cache or the relationship dress-up
 * manifest stream. When an animation reports onStop, the next link is started, so linked
 * animations play one after another. Pause and resume pass down the chain directly, while stop and
 * release reach later links only through stopChain and releaseChain.
 */
package cybemex.project.common.effect.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.voice.cache.MemoryCache;
import cybemex.relationship.view.RelationshipRelEffectDecorView;

public class RelationshipDecorFramesAnim extends BitmapFramesAnim<HeadDecorAnimData.HeadDecorFrame> implements BitmapFramesAnim.BitmapFramesAnimListener {

    /**
     * The animation that follows this one in the chain; null marks the last link.
     */
    public RelationshipDecorFramesAnim next;

    public RelationshipDecorFramesAnim(RelationshipRelEffectDecorView.RelEffectDecorateImageView imageView) {
        super(imageView);
        setListener(this);
    }

    /**
     * Releases this animation first and then recurses through every later link, so calling it on
     * the head frees the whole chain.
     */
    public final void releaseChain() {
        this.release();
        if (null != next) {
            next.releaseChain();
        }
    }

    public final void stopChain() {
        this.stop();
        if (null != next) {
            next.stopChain();
        }
    }

    @Override
    public final Bitmap beforeFrameToBitmap(HeadDecorAnimData.HeadDecorFrame headDecorFrame) {
        return null;
    }

    /**
     * Looks up the frame in the relationship cache by its local path alone, and always decodes at
     * a fixed 256 by 256 regardless of the view. On a miss it opens the remote name from the
     * dress-up manifest, then decodes, caches and returns the bitmap. A missing stream or any
     * exception requests a download of the remote file and yields null, as does a null frame or an
     * empty remote name.
     */
    @Override
    public final Bitmap onFrameToBitmap(Context ctx, HeadDecorAnimData.HeadDecorFrame frame) {
        HeadDecorAnimData.HeadDecorFrame headDecorFrame = (HeadDecorAnimData.HeadDecorFrame) frame;
        if (headDecorFrame != null) {
            String local = headDecorFrame.local;
            Bitmap bitmap = MemoryCache.getInstance().getRelationshipBitmapFromMemory(local);
            if (bitmap != null) {
                return bitmap;
            }
            String remote = headDecorFrame.remote;
            if (!TextUtils.isEmpty(remote)) {
                InputStream inputStream = null;
                try {
                    inputStream = EffectsMainFestManager.GetRelationshipDressUpImageInputStream(remote);
                    if (null == inputStream) {
                        EffectsMainFestManager.aManager.mRelationshipDressUpManifestHolder.downloadFile(remote, true);
                        return null;
                    }
                    bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, 256, 256);
                    MemoryCache.getInstance().putRelationshipBytesToMemoryCache(local, bitmap);
                    return bitmap;
                } catch (Exception e) {
                    EffectsMainFestManager.aManager.mRelationshipDressUpManifestHolder.downloadFile(remote, true);
                } finally {
                    if (null != inputStream) {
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

    @Override
    public final Bitmap afterFrameToBitmap(HeadDecorAnimData.HeadDecorFrame headDecorFrame, Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public final void onFirstFrame() {

    }

    @Override
    public final void onLastFrame() {

    }

    @Override
    public final void onStart() {

    }

    /**
     * Starting next from this callback is what advances the chain once this animation has stopped.
     */
    @Override
    public final void onStop() {
        if (next != null) {
            next.start();
        }
    }

    @Override
    public final void onRelease() {

    }

    @Override
    public final synchronized void resume() {
        super.resume();
        if (null != next) {
            next.resume();
        }
    }

    @Override
    public final synchronized void pause() {
        super.pause();
        if (null != next) {
            next.pause();
        }
    }

    @Override
    public final synchronized void stop() {
        super.stop();
    }

    @Override
    public final synchronized void release() {
        super.release();
    }
}
