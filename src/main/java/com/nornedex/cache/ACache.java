package com.nornedex.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A string cache kept as files in a named folder under the app's cache directory, one instance a
 * folder. Each value is a file named by the decimal hashCode of its key.
 */
public class ACache {

    private static final Map<String, ACache> instances = new HashMap<>();

    public final ACacheManager cacheManager;

    private ACache(File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        cacheManager = new ACacheManager(cacheDir);
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File cacheDir = new File(context.getCacheDir(), cacheName);
        String path = cacheDir.getAbsolutePath();
        ACache cache = instances.get(path);
        if (cache == null) {
            cache = new ACache(cacheDir);
            instances.put(path, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        File file = cacheManager.newFile(key);
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cacheManager.touch(file);
    }

    /**
     * Null when the key has no file or it can't be read.
     */
    public String getAsString(String key) {
        File file = cacheManager.newFile(key);
        if (!file.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        cacheManager.touch(file);
        return builder.toString();
    }

    /**
     * The folder and the last time each file in it was written or read.
     */
    public static class ACacheManager {

        public final File cacheDir;
        public final Map<File, Long> fileUsageTimes = Collections.synchronizedMap(new HashMap<>());

        ACacheManager(File cacheDir) {
            this.cacheDir = cacheDir;
        }

        File newFile(String key) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return new File(cacheDir, "" + key.hashCode());
        }

        void touch(File file) {
            long now = System.currentTimeMillis();
            file.setLastModified(now);
            fileUsageTimes.put(file, now);
        }
    }
}
