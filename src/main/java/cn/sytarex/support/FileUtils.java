package cn.sytarex.support;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the volume scan and the upgrade download.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the whole stream into file, replacing what it held. The stream is not closed.
     */
    public static void writeTo(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            MoreCloseables.closeQuietly(out, "FileUtils");
        }
    }

    /**
     * The FAT serial number of the volume at path. Java has no way to read it, so this answers -1,
     * the value the platform gave when the serial could not be read.
     */
    public static int getFatVolumeId(String path) {
        return -1;
    }

    /**
     * Whether files can be created under dir: it must be an existing directory that allows writing.
     */
    public static boolean isWriteable(File dir) {
        return dir != null && dir.isDirectory() && dir.canWrite();
    }

    /**
     * Deletes everything inside dir, depth first, and keeps dir itself. Returns false if any entry
     * could not be deleted.
     */
    public static boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        boolean success = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    success &= deleteContents(file);
                }
                if (!file.delete()) {
                    success = false;
                }
            }
        }
        return success;
    }
}
