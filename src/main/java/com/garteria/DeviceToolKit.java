/*
 * Produces one device identifier string and keeps it both in memory and in a hidden text file, so
 * repeated calls return the same value. getDeviceId first returns the in-memory cache, then the
 * file's content, and only when both are empty derives a new value with buildDeviceUuid. It then
 * filters that value to printable ASCII, writes it to the file and caches it. buildDeviceUuid
 * hashes digits taken from build-property lengths, together with the serial field, into a UUID
 * string.
 */
package com.garteria;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class DeviceToolKit {


    /**
     * Shared cache that getDeviceId reads and sets; while it is null or empty, each call goes back
     * to the file.
     */
    public static String cacheDeviceId;

    /**
     * 获取设备的deviceId
     */
    public static String getDeviceId() {

        if (TextUtils.isEmpty(cacheDeviceId)) {

            try {
                String storagePath = StorageToolKit.getStoragePath(Environment.app, "") + File.separator;

                String config_storage = FileToolKit.readTextFile(storagePath, ".config.txt");

                if (!TextUtils.isEmpty(config_storage)) {

                    cacheDeviceId = config_storage;


                } else {

                    String deviceId = buildDeviceUuid();

                    if (deviceId != null) {

                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0, length = deviceId.length(); i < length; i++) {
                            char charAt = deviceId.charAt(i);
                            // Keeps only printable ASCII from 32 to 126; any other char, such as a
                            // tab (9), becomes 'f', so the stored id stays plain text.
                            if (charAt > 31 && charAt < 127) {
                                buffer.append(charAt);
                            } else {
                                buffer.append("f");
                            }
                        }

                        deviceId = buffer.toString();

                    } else {
                        deviceId = "";
                    }

                    FileToolKit.writeTextFile(storagePath, ".config.txt", deviceId);

                    cacheDeviceId = deviceId;
                }


                return cacheDeviceId;
            } catch (Exception e) {

                // When reading or writing storage throws, a freshly derived id is cached but not
                // written to the file.
                cacheDeviceId = buildDeviceUuid();

                return cacheDeviceId;
            }

        } else {
            return cacheDeviceId;
        }

    }

    public static String buildDeviceUuid() {
        // Each of the 13 properties adds the last digit of its length, e.g. a BRAND of length 6
        // adds '6' and a USER of length 12 adds '2'.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)

                +

                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)

                +

                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)

                +

                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)

                +

                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)

                +

                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)

                +

                (Build.USER.length() % 10); // 15 位

        try {

            // SERIAL is read by reflection; if the field is missing, unreadable or null, the
            // exception sends control to the fixed-constant fallback.
            String serial = android.os.Build.class.getField("SERIAL").get(null).toString();


            // The two int hashes are sign-extended into the UUID's high and low 64-bit halves.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        } catch (Exception exception) {

            return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();

        }
    }


}
