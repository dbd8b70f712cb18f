/*
 * Renders a string as a QR code bitmap of the requested pixel size, encoding the text as UTF-8. It
 * returns null for null or empty input and for any failure during encoding.
 */
package com.garteria.view;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ZXingUtils {
    public static Bitmap encodeQrCode(int qRWidth, int qRHeight, String input)
    {
        try {
            if(input == null || ("").equals(input) || input.length() < 1) {
                return null;
            }
            Bitmap bitmap = null;
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The matrix is produced at the requested size, and the loop below reads only that
            // width by height region.
            BitMatrix matrix = new QRCodeWriter().encode(
                                input,
                                BarcodeFormat.QR_CODE,
                                qRWidth,qRHeight, hst);
            int width =  qRWidth ,height = qRHeight;
            // Pixels are laid out row by row, at index y * width + x, as opaque ARGB: black for
            // set modules and white for empty ones.
            int[] data = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if(matrix.get(x, y)) {
                        data[y * width + x] = 0xff000000;
                    } else
                    {
                        data[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
            bitmap.setPixels(data, 0, width, 0, 0, width, height);
            return bitmap;
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return  null;
    }
}
