/*
 * Provides three view helpers: a two-pass stack blur that returns a blurred copy of a bitmap, a
 * lookup of a view's on-screen position, and a string shortener that adds "...". The blur runs a
 * horizontal pass into separate red, green and blue arrays, then a vertical pass over those arrays
 * that writes back into the pixel array with each pixel's original alpha. Both passes keep a
 * circular stack of 2 * radius + 1 entries and running sums, so each output pixel costs a fixed
 * number of steps whatever the radius.
 */
package com.garteria;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;

import unnamed.ObfuscationFreeHelpers;

public class GarteRia {

    /**
     * Stack blur on a copy of the given bitmap; the alpha channel is kept.
     *
     * @param iRadius blur radius, at least 1
     * @param source  the bitmap to blur
     * @return the blur bitmap
     */
    public static Bitmap blurBitmap(int iRadius, Bitmap source) {
        // Works on a mutable copy with the source's config, so the source bitmap's pixels are left
        // as they are.
        Bitmap bitmap = source.copy(source.getConfig(), true);

        if (iRadius < 1) {
            throw new IllegalArgumentException("radius must >= 1");
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];

        //获取原图像素
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        //右边界、下边界
        int xMax = w - 1;
        int yMax = h - 1;

        //窗口内的像素个数
        int count = iRadius + iRadius + 1;

        //第一遍（水平）模糊后的各颜色通道
        int[] rChannel = new int[wh];
        int[] gChannel = new int[wh];
        int[] bChannel = new int[wh];
        //每行/每列要入栈的像素位置
        int[] vMin = new int[Math.max(w, h)];

        // divSum is (radius + 1) squared, the total of the triangle weights radius + 1 - |i|; with
        // radius 2 the weights 1, 2, 3, 2, 1 sum to 9.
        int divSum = (count + 1) >> 1;
        divSum *= divSum;
        //加权和 -> 平均值 的查找表
        int[] dv = new int[256 * divSum];
        // A weighted sum never exceeds 255 * divSum, so 256 * divSum entries cover every index;
        // the table grows with the square of the radius, e.g. radius 25 needs 256 * 676 ints.
        for (int i = 0; i < 256 * divSum; i++) {
            dv[i] = (i / divSum);
        }

        // Circular window of count slots, each holding the red, green and blue of one pixel.
        int[][] stack = new int[count][3];
        int r1 = iRadius + 1;

        int currentPixel = 0;
        int rowStart = 0;
        int p;
        int[] sir;
        int rsum, gsum, bsum;
        int rInSum, gInSum, bInSum;
        int rOutSum, gOutSum, bOutSum;
        int currentStackIndex;
        int stackInPoint;

        // Horizontal pass: writes each row's blurred channels into rChannel, gChannel and
        // bChannel.
        for (int y = 0; y < h; y++) {
            rsum = gsum = bsum = 0;
            rInSum = gInSum = bInSum = 0;
            rOutSum = gOutSum = bOutSum = 0;

            // Positions left of column 0 or past the last column are clamped to the edge pixel, so
            // edges repeat their border colour.
            for (int i = -iRadius; i <= iRadius; i++) {
                p = pix[currentPixel + Math.min(xMax, Math.max(i, 0))];
                sir = stack[i + iRadius];
                sir[0] = (p >> 16) & 0xFF;
                sir[1] = (p >> 8) & 0xFF;
                sir[2] = p & 0xFF;

                //离中心越远 权重越低
                int coeffr1 = r1 - Math.abs(i);
                rsum += sir[0] * coeffr1;
                gsum += sir[1] * coeffr1;
                bsum += sir[2] * coeffr1;

                // Entries right of the centre go into the in sums, the centre and left entries
                // into the out sums, while rsum holds the weighted total.
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }

            currentStackIndex = iRadius;
            for (int x = 0; x < w; x++) {
                // dv turns a weighted sum into an average; with every pixel at 200 and radius 2,
                // rsum is 200 * 9 = 1800 and dv[1800] is 200.
                rChannel[currentPixel] = dv[rsum];
                gChannel[currentPixel] = dv[gsum];
                bChannel[currentPixel] = dv[bsum];

                // Subtracting the out sums lowers the weight of every centre and left entry by
                // one, the first half of shifting the triangle one step right.
                rsum -= rOutSum;
                gsum -= gOutSum;
                bsum -= bOutSum;

                // This slot holds the leftmost entry, which leaves the window and is reused for
                // the incoming pixel.
                stackInPoint = (currentStackIndex - iRadius + count) % count;
                sir = stack[stackInPoint];

                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                // Filled on the first row only and reused by every later row, since the clamped
                // incoming column depends on x alone.
                if (y == 0) {
                    vMin[x] = Math.min(x + iRadius + 1, xMax);
                }
                //将要入stack的颜色
                p = pix[rowStart + vMin[x]];

                sir[0] = (p >> 16) & 0xFF;
                sir[1] = (p >> 8) & 0xFF;
                sir[2] = p & 0xFF;

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                // Adding the in sums gives every right entry one more weight, completing the
                // shift.
                rsum += rInSum;
                gsum += gInSum;
                bsum += bInSum;

                ++currentStackIndex;
                //取模
                currentStackIndex %= count;

                // The new centre moves from the in sums to the out sums, keeping the split right
                // for the next step.
                sir = stack[currentStackIndex];

                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                ++currentPixel;
            }
            rowStart += w;
        }

        // Vertical pass: reads the horizontal results column by column and writes final pixels
        // back into pix.
        for (int x = 0; x < w; x++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top; Math.max(0, yp) repeats the top row for those
            // positions.
            int yp = -iRadius * w;

            for (int i = -iRadius; i <= iRadius; i++) {
                currentPixel = Math.max(0, yp) + x;
                sir = stack[i + iRadius];

                sir[0] = rChannel[currentPixel];
                sir[1] = gChannel[currentPixel];
                sir[2] = bChannel[currentPixel];

                int coeffr1 = r1 - Math.abs(i);
                rsum += rChannel[currentPixel] * coeffr1;
                gsum += gChannel[currentPixel] * coeffr1;
                bsum += bChannel[currentPixel] * coeffr1;

                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }

                // Stops yp at the last row, so a bitmap shorter than the window repeats its bottom
                // row; with h = 2 and radius 3, positions i = 1, 2 and 3 all read row 1.
                if (i < yMax) {
                    yp += w;
                }
            }

            currentPixel = x;
            // Here stackInPoint tracks the centre slot and currentStackIndex the leaving slot, the
            // reverse of their roles in the horizontal pass.
            stackInPoint = iRadius;
            for (int y = 0; y < h; y++) {
                //保留原来的 alpha
                pix[currentPixel] = (pix[currentPixel] & 0xFF000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= rOutSum;
                gsum -= gOutSum;
                bsum -= bOutSum;

                currentStackIndex = stackInPoint - iRadius + count;
                //取模
                currentStackIndex %= count;

                sir = stack[currentStackIndex];

                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                // Rebuilt on the first column as row offsets already multiplied by w, overwriting
                // the horizontal pass's column values after that pass has finished; length max(w,
                // h) fits both uses.
                if (x == 0) {
                    vMin[y] = Math.min(y + r1, yMax) * w;
                }
                p = x + vMin[y];
                sir[0] = rChannel[p];
                sir[1] = gChannel[p];
                sir[2] = bChannel[p];

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                rsum += rInSum;
                gsum += gInSum;
                bsum += bInSum;

                ++stackInPoint;
                //取模
                stackInPoint %= count;

                sir = stack[stackInPoint];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                currentPixel += w;
            }
        }
        // Writes the blurred pixels into the copy, which is what the method returns.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;

    }

    /**
     * Returns null for a null view; otherwise the view's top-left corner in screen coordinates as
     * a float point.
     */
    public static PointF getViewLocation(View v) {
        PointF location = null;
        if (v != null) {
            int[] outLocation = new int[2];
            v.getLocationOnScreen(outLocation);
            location = new PointF(outLocation[0], outLocation[1]);
        }

        return location;
    }

    /**
     * Empty or null content gives "", and text no longer than maxLength comes back unchanged.
     * Longer text keeps maxLength minus 2 characters when maxLength is above 2, minus 1 for 1 or
     * 2, and minus 0 for 0, then is combined with "..."; maxLength 5 and "abcdefg" keep "abc",
     * giving "abc..." with 6 characters.
     */
    public static String ellipsize(int maxLength, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        int diff = 0;

        if (maxLength > 2) {
            diff = 2;
        } else if (maxLength > 0) {
            diff = 1;
        }

        // A negative maxLength makes substring throw StringIndexOutOfBoundsException for any
        // non-empty content.
        if (content.length() > maxLength) {
            content = content.substring(0, maxLength - diff);
            return ObfuscationFreeHelpers.concatStrings(content, "...");
        } else {
            return content;
        }
    }
}
