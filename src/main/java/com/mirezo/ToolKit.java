/*
 * Static helpers: locale detection into the shared isSimplifiedChinese flag, map visits through a
 * TravelMap, null-safe emptiness checks, point distance and a clockwise angle, cached MD5 hex,
 * quiet closing, and hex digests for any named algorithm. md5Cached touches the public cache only
 * under its lock, because access-ordered reads also reorder the map.
 */
package com.mirezo;

import android.content.Context;
import android.text.TextUtils;

import com.mirezo.action.TravelMap;

import java.io.Closeable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ToolKit {

    /**
     * Set only by detectChineseLocale in this class, and false until that method runs.
     */
    public static boolean isSimplifiedChinese;

    /**
     * Script tags decide first: zh-Hans sets true and zh-Hant sets false. Other Chinese tags use
     * the country, so zh-CN gives true and zh-TW gives false. Any non-Chinese language, such as
     * en-US, sets true.
     */
    public static void detectChineseLocale(Context context) {
        Locale currentLocale = context.getResources().getConfiguration().locale;
        if (TextUtils.equals(currentLocale.getLanguage(), "zh")) {
            if (currentLocale.toLanguageTag().contains("zh-Hans")) {
                isSimplifiedChinese = true;
            } else {
                if (currentLocale.toLanguageTag().contains("zh-Hant")) {
                    isSimplifiedChinese = false;
                } else {
                    switch (currentLocale.getCountry()) {
                        case "CN":
                            isSimplifiedChinese = true;
                            break;
                        default:
                            isSimplifiedChinese = false;
                    }
                }
            }
        } else {
            isSimplifiedChinese = true;
        }
    }

    public static void dispatchEntries(Map map, TravelMap travelMap) {
        // Visits entries in the map's own iteration order; a null travelMap still walks the map
        // but visits nothing.
        if (!isMapEmpty(map)) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (travelMap != null) {
                    travelMap.visit(key, value);
                }
            }
        }
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return !(collection != null && collection.size() > 0);
    }

    public static boolean isMapEmpty(Map map) {
        return !(map != null && map.size() > 0);
    }

    // The shorter name that some callers use.
    public static boolean isEmpty(Collection collection) {
        return isCollectionEmpty(collection);
    }

    public static boolean isEmpty(Map map) {
        return isMapEmpty(map);
    }

    /**
     * Euclidean distance; (1,1) to (4,5) gives 5.0.
     */
    public static double distance(float firstX, float firstY, float secondX, float secondY) {
        double dx = Math.abs(firstX - secondX);
        double dy = Math.abs(firstY - secondY);
        return Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Returns degrees clockwise from straight up on a screen where y grows downward: 0 is up, 90
     * right, 180 down and 270 left. A target equal to the center falls through to 0.
     */
    public static int getAngle(float centerX, float centerY, float targetX, float targetY) {
        // For non-zero centerX this is 0, so the angle below is the atan of the absolute value of
        // the target's slope.
        double a1 = (double) (centerY - centerY) / (centerX + centerX - centerX);//圆点与起始点
        double afterAngle = (double) (targetY - centerY) / (targetX - centerX);//圆心与结果点
        double angle = Math.atan(Math.abs(a1 - afterAngle) / (a1 * afterAngle + 1));
        double r = angle / Math.PI * 180;
        // Center (100,100), target (200,0): slope -1, angle 45, so r = 90 - 45 = 45; target
        // (200,200) gives 90 + 45 = 135.
        if (targetX > centerX && targetY < centerY) {//第一象限
            r = 90 - r;
        } else if (targetX > centerX && targetY > centerY) {//第二象限
            r = 90 + r;
        } else if (targetX < centerX && targetY > centerY) {//第三象限
            r = 270 - r;
        } else if (targetX < centerX && targetY < centerY) {//第四象限
            r = 270 + r;
        } else if (targetX == centerX && targetY < centerY) {//y轴负半轴
            r = 0;
        } else if (targetX == centerX && targetY > centerY) {//y轴正半轴
            r = 180;
        } else if (targetY == centerY && targetX < centerX) {//x轴负半轴
            r = 270;
        } else if (targetY == centerY && targetX > centerX) {//x轴正半轴
            r = 90;
        } else {
            r = 0;
        }
        return (int) r;
    }

    /**
     * Returns "0" for null; otherwise returns MD5 as 32 lowercase hex characters, taken from the
     * cache when present. Hashing runs outside the lock, so two threads may compute the same key
     * together and both store the same text.
     */
    public static String md5Cached(String source) {
        if (source == null) {
            return String.valueOf(0);
        }
        synchronized (cache) {
            String cached = cache.get(source);
            if (cached != null) {
                return cached;
            }
        }

        String md5 = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(source.getBytes());
            byte[] messageDigest = digest.digest();

            final StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                if (h.length() == 1) {
                    // Pads one-digit bytes, so 0x0a becomes "0a".
                    hexString.append('0');
                }
                hexString.append(h);
            }
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5, the key's hashCode in decimal is used instead.
            md5 = String.valueOf(source.hashCode());
        }
        synchronized (cache) {
            cache.put(source, md5);
        }
        return md5;
    }

    /**
     * Access order true makes each get move its entry to the end, so removeEldestEntry evicts the
     * least recently used entry once size exceeds 512; 128 is only the starting table size.
     */
    public static final Map<String, String> cache = new LinkedHashMap<String, String>(128, .75f, true) {
        private static final int DEFAULT_CAPACITY = 512;

        @Override
        public boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > DEFAULT_CAPACITY;
        }
    };

    /**
     * Null is ignored, and close errors are printed, never thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the digest of input under the named algorithm as two hex characters per byte; an
     * unknown name or any other failure returns "".
     */
    public static String digestToHex(String algorithm, byte[] input) {
        StringBuffer hexstr = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(input);
            byte[] md5bytes = digest.digest();

            int val = 0;
            for (int i = 0; i < md5bytes.length; i++) {
                val = ((int) md5bytes[i]) & 0xff;
                if (Integer.toHexString(val).length() == 1) {
                    hexstr.append("0").append(
                            Integer.toHexString(val));
                } else {
                    hexstr.append(Integer.toHexString(val));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return hexstr.toString();
    }

}
