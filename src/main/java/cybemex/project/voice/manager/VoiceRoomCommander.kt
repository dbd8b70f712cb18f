/*
 * Loads an image from a URL or an index, blurs it and shows it in an ImageView. The URL overload
 * loads through PicassoUtils and blurs in the load callback, while the other overloads load on a
 * worker thread through ThreadToolKit. In every path the blur runs off the view's handler, and
 * only the final setImageBitmap is posted to the given handler, or to UIActuator.mainHandler when
 * none is given. The width and height overloads hand the handler to BackgroundImageCallback inside
 * a Ref.ObjectRef, which the Ref-taking helpers below unwrap. BlurBitmap tries RenderScript first
 * and falls back to GarteRia.
 */
package cybemex.project.voice.manager

import com.mirezo.action.Action
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.widget.ImageView

import com.garteria.GarteRia
import com.garteria.PicassoUtils
import com.garteria.ThreadToolKit
import com.garteria.UIActuator

import kotlin.jvm.internal.Ref

import unnamed.BackgroundImageCallback
import unnamed.DispatchRunnable6
import unnamed.EffectRunnable
import unnamed.ImageOrUnreadTaskRunnable

object VoiceRoomCommander {

    object BackGroundManager {
        /**
         * Radius used by blurAndShow and by the index overload's callback; the GarteRia fallback
         * truncates it to the Int 2.
         */
        val mBlurRadio = 2f;
        /**
         * 将一个图片进行高斯模糊
         *
         */
        fun BlurBitmap(context: Context, bitmap: Bitmap, blurRadius: Float): Bitmap? {
            // Declared outside the try so the catch can destroy a context that was created before
            // a later step failed.
            var rs: RenderScript? = null
            try {
                rs = RenderScript.create(context)
                val input = Allocation.createFromBitmap(rs, bitmap)
                // The output takes the input's type, so it matches the bitmap's size and format,
                // which copyTo needs to write the result back.
                val output = Allocation.createTyped(rs, input.getType())
                val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                script.setInput(input)
                // 模糊半径
                script.setRadius(blurRadius)
                // 执行操作
                script.forEach(output)
                // 将 output 输出到 bitmap
                output.copyTo(bitmap)
                // On success the passed bitmap itself is returned, overwritten in place with the
                // blurred pixels.
                rs.destroy()
                return bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                // Any RenderScript failure falls through to the GarteRia blur below.
                rs?.destroy()
            }
            return try {
                // The radius is truncated: 2f gives 2, and 0.9f would give 0.
                GarteRia.blurBitmap(blurRadius.toInt(), bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
                // Null only when both blurs fail; callers then leave the view unchanged.
                null
            }
        }

        fun BlurBackGround(url: String, view: ImageView?, handler: Handler?) {
            // A null view or an empty URL returns before any load starts.
            if (view == null || TextUtils.isEmpty(url)) {
                return
            }
            val originHandle: Handler?
            if (handler == null) {
                originHandle = UIActuator.mainHandler
            } else {
                originHandle = handler
            }
            // The blur runs on whatever thread Picasso delivers the bitmap on; only the view
            // update goes through originHandle.
            PicassoUtils.loadAction(view.context, url, Action<Bitmap?> { bitmap -> blurAndShow(view, originHandle!!, bitmap) })
        }

        fun BlurBackGround(index: Int, view: ImageView?, handler: Handler?) {
            // An index of -1 means no image, so nothing is loaded.
            if (view == null || index == -1) {
                return
            }
            val originHandle: Handler?
            if (handler == null) {
                originHandle = UIActuator.mainHandler
            } else {
                originHandle = handler
            }
            // The load and the blur both run on a worker thread, and the view is only touched in
            // the runnable posted to originHandle.
            ThreadToolKit.runOnWorker(DispatchRunnable6(view.context, index, fun(bitmap: Bitmap?) {
                var blurredBitmap: Bitmap? = null
                if (bitmap != null) {
                    blurredBitmap = BlurBitmap(view.context, bitmap, mBlurRadio)
                }
                // A null bitmap or a failed blur posts nothing, so the view keeps its current
                // image.
                if (blurredBitmap != null) {
                    val runnable = Runnable {
                        view.setImageBitmap(blurredBitmap)
                    }
                    originHandle!!.post(runnable)
                }
            }))
        }

        /**
         * Like the url overload, but loads through EffectRunnable at width x height on a worker
         * thread.
         */
        fun BlurBackGround(url: String, view: ImageView?, handler: Handler?, width: Int, height: Int) {
            if (view == null || TextUtils.isEmpty(url)) {
                return
            }
            // The handler is wrapped in a Ref so the callback object can read it later; the
            // element is set before the task is queued.
            val originHandle = Ref.ObjectRef<Handler>()
            originHandle.element = handler ?: UIActuator.mainHandler
            ThreadToolKit.runOnWorker(EffectRunnable(view.context, url, width, height,
                BackgroundImageCallback(view, originHandle, 1)))
        }

        /**
         * Index form of the width and height overload, loaded through ImageOrUnreadTaskRunnable.
         */
        fun BlurBackGround(index: Int, view: ImageView?, handler: Handler?, width: Int, height: Int) {
            if (view == null || index == -1) {
                return
            }
            val originHandle = Ref.ObjectRef<Handler>()
            originHandle.element = handler ?: UIActuator.mainHandler
            ThreadToolKit.runOnWorker(ImageOrUnreadTaskRunnable(view.context, index, width, height,
                BackgroundImageCallback(view, originHandle, 2)))
        }

        /**
         * The load callbacks of the overloads above (unnamed.BackgroundImageCallback kinds 2, 0,
         * 3 and 1): blur the loaded bitmap and post it to the view through the handler in ref.
         * A failed load (null bitmap) or blur leaves the view unchanged.
         */
        @JvmStatic
        fun blurAndShow0(view: ImageView, ref: Ref.ObjectRef<*>, bitmap: Bitmap?) = blurAndShow(view, ref, bitmap)

        /**
         * All four variants forward unchanged to the same helper, so they behave identically.
         */
        @JvmStatic
        fun blurAndShow1(view: ImageView, ref: Ref.ObjectRef<*>, bitmap: Bitmap?) = blurAndShow(view, ref, bitmap)

        @JvmStatic
        fun blurAndShow2(view: ImageView, ref: Ref.ObjectRef<*>, bitmap: Bitmap?) = blurAndShow(view, ref, bitmap)

        @JvmStatic
        fun blurAndShow3(view: ImageView, ref: Ref.ObjectRef<*>, bitmap: Bitmap?) = blurAndShow(view, ref, bitmap)

        /**
         * The posted view updates (unnamed.BackgroundActionRunnable kinds 3, 1, 0 and 2): show the
         * blurred bitmap held in ref.
         */
        @JvmStatic
        fun applyBlurredBitmapA(view: ImageView, ref: Ref.ObjectRef<*>) = view.setImageBitmap(ref.element as Bitmap?)

        /**
         * The cast is nullable, so a null element clears the image instead of throwing.
         */
        @JvmStatic
        fun applyBlurredBitmapB(view: ImageView, ref: Ref.ObjectRef<*>) = view.setImageBitmap(ref.element as Bitmap?)

        @JvmStatic
        fun applyBlurredBitmapC(view: ImageView, ref: Ref.ObjectRef<*>) = view.setImageBitmap(ref.element as Bitmap?)

        @JvmStatic
        fun applyBlurredBitmapD(view: ImageView, ref: Ref.ObjectRef<*>) = view.setImageBitmap(ref.element as Bitmap?)

        /**
         * The cast throws if ref.element is null or is not a Handler, so callers must fill the Ref
         * with a handler first.
         */
        private fun blurAndShow(view: ImageView, ref: Ref.ObjectRef<*>, bitmap: Bitmap?) = blurAndShow(view, ref.element as Handler, bitmap)

        /** Blurs the loaded bitmap and posts it to the view through originHandle. */
        private fun blurAndShow(view: ImageView, originHandle: Handler, bitmap: Bitmap?) {
            var blurredBitmap: Bitmap? = null
            if (bitmap != null) {
                blurredBitmap = BlurBitmap(view.context, bitmap, mBlurRadio)
            }
            if (blurredBitmap != null) {
                // The runnable captures the blurred bitmap, so setImageBitmap runs on the
                // handler's thread rather than the caller's.
                val runnable = Runnable {
                    view.setImageBitmap(blurredBitmap)
                }
                originHandle.post(runnable)
            }
        }
    }
}
