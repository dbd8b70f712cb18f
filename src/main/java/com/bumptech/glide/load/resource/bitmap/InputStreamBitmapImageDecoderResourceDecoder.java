/*
 * Decodes an InputStream into a bitmap resource by turning it into a ByteBuffer, wrapping that in
 * an ImageDecoder source, and passing it to a BitmapImageDecoderResourceDecoder. handles() reads
 * the stream header through the parsers only when hardware decoding is allowed. decode() then
 * picks between two paths. One copies the stream through pooled 16384-byte arrays. The other hands
 * the whole stream to ByteBufferUtil.b. In both paths resolveAnimation chooses the kind of buffer
 * that is built.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

@RequiresApi
public final class InputStreamBitmapImageDecoderResourceDecoder implements ResourceDecoder {
   public final BitmapImageDecoderResourceDecoder bitmapDecoder = new BitmapImageDecoderResourceDecoder();
   public final ArrayList parsers;
   public final boolean resolveAnimation;
   public final ArrayPool byteArrayPool;
   public final boolean isHardwareAllowed;

   public InputStreamBitmapImageDecoderResourceDecoder(ArrayList parsers, boolean resolveAnimation, ArrayPool byteArrayPool, boolean isHardwareAllowed) {
      this.parsers = parsers;
      this.resolveAnimation = resolveAnimation;
      this.byteArrayPool = byteArrayPool;
      this.isHardwareAllowed = isHardwareAllowed;
   }

   @Override
   public final boolean handles(Object source, Options options) throws IOException {
      InputStream stream = (InputStream)source;
      // When hardware decoding is off, any stream is accepted without reading its header; when it
      // is on, a missing pool or an UNKNOWN header type rejects it.
      if (this.isHardwareAllowed) {
         ArrayPool pool = this.byteArrayPool;
         if (pool == null || ImageHeaderParserUtils.getType(this.parsers, stream, pool) == ImageHeaderParser.ImageType.UNKNOWN) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final Resource decode(Object source, int width, int height, Options options) throws IOException {
      InputStream stream = (InputStream)source;
      ByteBuffer buffer;
      ArrayPool pool = this.byteArrayPool;
      if (this.isHardwareAllowed && pool != null) {
         // Read the stream in pooled 16 KiB chunks, then copy them into one buffer
         ArrayList<byte[]> chunks = new ArrayList<>();
         int total = 0;
         byte[] pending = null;
         boolean copied = false;
         try {
            while (true) {
               // Each pass borrows one array, and pending holds it until it is kept or returned,
               // so the finally block can give it back if a read throws.
               byte[] chunk = (byte[]) pool.c(16384, byte[].class);
               pending = chunk;
               int filled = 0;
               int read;
               // One read may return fewer bytes than asked, so reading continues until the array
               // is full or the stream ends.
               while (filled < 16384 && (read = stream.read(chunk, filled, 16384 - filled)) != -1) {
                  filled += read;
               }
               // An array that got no bytes, as when the stream is empty or ends exactly on a
               // chunk boundary, goes straight back to the pool.
               if (filled != 0) {
                  chunks.add(chunk);
                  total += filled;
               } else {
                  pool.put(chunk);
               }
               pending = null;
               // A partly filled array means the stream has ended: 40000 bytes fill two arrays and
               // leave 7232 in a third, and then the loop stops.
               if (filled < 16384) {
                  break;
               }
            }

            ByteBuffer result;
            // With resolveAnimation a heap buffer is used, otherwise a direct buffer; an empty
            // stream gives a buffer of size zero.
            if (this.resolveAnimation) {
               result = ByteBuffer.allocate(total);
            } else {
               result = ByteBuffer.allocateDirect(total);
            }
            int remaining = total;
            for (byte[] chunk : chunks) {
               // Only the last array can be partly filled, so remaining caps its copy; in the
               // 40000-byte example the third copy takes 7232 bytes.
               int length = Math.min(remaining, 16384);
               result.put(chunk, 0, length);
               remaining -= length;
               pool.put(chunk);
            }
            chunks.clear();
            // This is set only after every array has been returned and the list cleared, so the
            // finally block never returns an array twice.
            copied = true;
            buffer = ByteBufferUtil.c(result);
         } finally {
            // Return unused arrays to the pool on failure
            if (!copied) {
               if (pending != null) {
                  pool.put(pending);
               }
               for (byte[] chunk : chunks) {
                  pool.put(chunk);
               }
            }
         }
      } else {
         // Without hardware decoding or a pool, the whole stream is read by ByteBufferUtil.b,
         // which also gets the resolveAnimation flag.
         buffer = ByteBufferUtil.b(stream, this.resolveAnimation);
      }
      ImageDecoder.Source imageSource = ImageDecoder.createSource(buffer);
      return this.bitmapDecoder.decode(imageSource, width, height, options);
   }
}
