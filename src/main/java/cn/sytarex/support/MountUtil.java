/*
 * Lists the storage roots the process can write to, preferring /storage and falling back to /mnt
 * when /storage is absent. Each child entry is tested by creating and then removing a hidden
 * temporary directory inside it.
 */
package cn.sytarex.support;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Mount Util
 */
@Deprecated
public class MountUtil {

    private static final File FILE_MNT = new File("/mnt");

    private static final File FILE_STORAGE = new File("/storage");

    /**
     * 获取可写的挂载路径
     */
    public static List<File> getStorages() {
        File root = FILE_STORAGE.exists() ? FILE_STORAGE : FILE_MNT;
        File[] files = root.listFiles();
        // A null listing, from a missing or unreadable root, yields an empty list.
        List<File> results = new ArrayList<File>(files != null ? files.length : 0);
        if (files != null) {
            for (File f : files) {
                if (MountUtil.canWrite(f)) {
                    results.add(f);
                }
            }
        }
        return results;
    }

    /**
     * 是否可写
     */
    public static boolean canWrite(File file) {
        boolean rst = false;
        if (file != null && file.exists()) {
            // The name comes from the current time in milliseconds; if an entry with that name
            // already exists, mkdir fails and the file counts as not writable.
            String tempName = "." + System.currentTimeMillis();
            File temp = new File(file, tempName);
            rst = temp.mkdir();
            // Writable only if both creation and deletion succeed.
            if (rst) {
                rst = temp.delete();
            }
        }
        return rst;
    }

}
