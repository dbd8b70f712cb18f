/*
 * Stores the app's files on disk: MP3s named by an MD5 of a key in the music, fm_music and
 * music_backing folders, byte and image cache entries in orange_wolf_file, share images, text
 * files, and copies of content Uris placed in cache folders. Each keyed method turns its key into
 * a file name through md5Name, so one key maps to one file per folder. The keyed writes into
 * orange_wolf_file call scheduleCacheTrim, which throttles through the shared lastTrimTime and
 * trimScheduled fields. trimCacheDir then drops the least recently modified files once that folder
 * is too large, and readCachedBytes touches modified times so entries that get read last longer.
 * Most methods print and swallow I/O errors and report null, false or an empty result.
 */
package com.garteria;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavonor.FakeLauncherActivity;
import com.mirezo.ToolKit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.CommonHelper;
import unnamed.CompatUtils2;
import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;
import unnamed.RunnableDispatcher;
import unnamed.TaskRunnable;

public class FileToolKit {
    /**
     * Time in milliseconds that scheduleCacheTrim compares against TRIM_INTERVAL; zero lets the
     * first call through.
     */
    public static final AtomicLong lastTrimTime = new AtomicLong(0);
    /**
     * Guard read by scheduleCacheTrim: while it is true, no further trim task is queued.
     */
    public static final AtomicBoolean trimScheduled = new AtomicBoolean(false);
    public FileToolKit() {
    }
    /**
     * Turns milliseconds into zero-padded minutes and seconds. For example, 125000 gives 125 whole
     * seconds, so 2 minutes and 5 seconds, written as "02" and "05" with a unit character after
     * each. Leftover milliseconds are dropped, and minutes are not capped, so 3600000 gives 60
     * minutes.
     */
    public static String formatDuration(int i) {
        StringBuilder stringBuilder = new StringBuilder();
        int j = i / 1000;
        i = j / 60;
        j %= 60;
        if (i < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(i);
        stringBuilder.append("\u5206");
        if (j < 10) {
            stringBuilder.append("0");
        }
        // The seconds value and its unit go to MessageFormatUtil.appendWithSuffix together with
        // the builder, and its result is what the caller gets.
        return MessageFormatUtil.appendWithSuffix(j, "\u79d2", stringBuilder);
    }

    // 将输入流保存到磁盘
    public static File saveStreamToExternalCache(FakeLauncherActivity activity, InputStream inputStream, String fileName) throws IOException {
        // Returns null for a null stream. The stream is only read here, never closed, so the
        // caller must close it, as copyContentToCache does.
        if (inputStream != null) {
            byte[] buffer = new byte[8192];
            OutputStream fileOutputStream = null;
            File cacheDir = activity.getExternalCacheDir();
            File file = new File(cacheDir, fileName);
            // The name comes from outside (a content provider's display name), so the canonical
            // target must stay inside the cache dir. A name like "../x" resolves outside it and is
            // refused with an IOException.
            if (!isInsideDir(cacheDir, file)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // A file left from an earlier copy with the same name is removed first, so the result
            // holds only this stream's bytes.
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            try {
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
        return null;
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. The base always gets a
     * trailing separator, so "/cache2/a" is not taken as inside "/cache". A null dir falls back to
     * the canonical form of an empty path, which is the working directory.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Empties a directory but keeps the directory itself. A plain file is deleted outright, and a
     * missing path does nothing. When listFiles returns null, the exception this raises is caught
     * and printed.
     */
    public static void deleteChildFiles(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    PLog.logInfo("FileToolKit", "deleteChildFile:" + file.getName());
                    file.delete();
                    return;
                }
                for (File child : file.listFiles()) {
                    deleteFileRecursively(child);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first: children are removed before their parent, because a directory only
     * deletes once it is empty.
     */
    public static void deleteFileRecursively(File file) {
        try {
            if (file == null || !file.exists()) {
                return;
            }
            if (file.isFile()) {
                PLog.logInfo("FileToolKit", "deleteFile:" + file.getName());
                file.delete();
                return;
            }
            for (File child : file.listFiles()) {
                deleteFileRecursively(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the loop, and also after a caught exception, so the directory is still tried
        // even when a child failed.
        file.delete();
    }

    /**
     * Builds the same md5Name(key) + ".mp3" name under fm_music that loadFmMusicFile and
     * loadMp3File use, so the file those methods find is the one removed here. A null key only
     * logs.
     */
    public static void deleteFMFile(String key) {
        CommonHelper.logInfoConcatenated("deleteFMFile: ", key, "FileToolKit");
        String storagePath = StorageToolKit.getStoragePath(Environment.app, "fm_music");
        if (key != null) {
            File file = new File(storagePath, ObfuscationFreeHelpers.concatStrings(md5Name(key), ".mp3"));
            if (file.exists()) {
                file.delete();
            } else {
                PLog.logInfo("FileToolKit", "deleteFMFile, but not found");
            }
        }
    }

    /**
     * Deletes just the one path given. A directory is only removed if it is empty, because
     * File.delete does not recurse.
     */
    public static void deleteFile(String path) {
        CommonHelper.logInfoConcatenated("deleteFile: ", path, "FileToolKit");
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            } else {
                PLog.logInfo("FileToolKit", "deleteFile, but not found");
            }
        }
    }

    /**
     * Same as deleteFMFile, but in the music folder that saveMp3Bytes and loadMusicFile use.
     */
    public static void deleteKTVFile(String key) {
        CommonHelper.logInfoConcatenated("deleteKTVFile: ", key, "FileToolKit");
        String storagePath = StorageToolKit.getStoragePath(Environment.app, "music");
        if (key != null) {
            File file = new File(storagePath, ObfuscationFreeHelpers.concatStrings(md5Name(key), ".mp3"));
            if (file.exists()) {
                file.delete();
            } else {
                PLog.logInfo("FileToolKit", "deleteKTVFile, but not found");
            }
        }
    }

    /**
     * 根据content类型的Uri获取文件路径
     */
    public static String getFilePathFromUri(FakeLauncherActivity activity, Uri uri) {
        // A content Uri ends up as a path to a copy in the external cache, not to the provider's
        // own file. Any other scheme returns the Uri's path made absolute.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if ("content".equals(scheme)) {
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                // For this photos authority, the last path segment is returned as it is, with no
                // copy made.
                return uri.getLastPathSegment();
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like "image:1234": the part before the colon picks the
                // MediaStore table, and the part after it is matched against _id. An id without a
                // colon has no split[1]. A type other than image, video or audio leaves contentUri
                // null, and copyContentToCache then returns null.
                String documentId = DocumentsContract.getDocumentId(uri);
                String[] split = documentId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return copyContentToCache(activity, contentUri, "_id=?", new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The downloads document id is parsed as a numeric row id and appended to the
                // public downloads Uri. An id that does not parse throws NumberFormatException out
                // of this method.
                return copyContentToCache(activity, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(DocumentsContract.getDocumentId(uri))), null, null);
            } else {
                return copyContentToCache(activity, uri, null, null);
            }
        }
        // file 及其他协议按普通路径处理
        return new File(uri.getPath()).getAbsolutePath();
    }

    /**
     * 将content类型的Uri对应的文件数据拷贝到缓存目录下
     */
    public static String copyContentToCache(FakeLauncherActivity activity, Uri uri, String selection, String[] selectionArgs) {
        // Returns the path of the cached copy, or null when there is no Uri, no row, no authority,
        // or a failed copy. The _data column is requested but never read, so the copy is always
        // used.
        InputStream inputStream = null;
        String path = null;
        if (uri != null) {
            String[] projection = {"_data", "_display_name"};
            Cursor query = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        // The display name becomes the cache file name. If it points outside the
                        // cache dir, saveStreamToExternalCache throws, and the empty catch below
                        // turns that into a null result.
                        String displayName = query.getString(query.getColumnIndex("_display_name"));
                        if (uri.getAuthority() != null) {
                            try {
                                // openInputStream may give null. saveStreamToExternalCache then
                                // returns null, the getPath call throws, and the empty catch
                                // leaves path null.
                                inputStream = activity.getContentResolver().openInputStream(uri);
                                path = saveStreamToExternalCache(activity, inputStream, displayName).getPath();
                            } catch (Exception e) {
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on every path once the query has returned one,
                    // including when the copy throws.
                    query.close();
                }
            }
        }
        return path;
    }


    /**
     * Reads a text file and returns its contents with no line breaks. path and name are joined
     * with no separator, so path must end with one. readLine strips line endings, so "a\nb" comes
     * back as "ab". A missing or unreadable file gives whatever was read before the error, "" if
     * nothing was.
     */
    public static String readTextFile(String path, String name) {
        File file = new File(ObfuscationFreeHelpers.concatStrings(path, name));
        StringBuilder sb = new StringBuilder("");
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamToolKit.closeQuietly(bufferedReader);
        }

        return sb.toString();
    }

    /** The whole file at path, or null when it is missing or can't be read. */
    public static byte[] readFileBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return StreamToolKit.readBytes(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamToolKit.closeQuietly(in);
        }
    }

    /** The last name of path without its extension: "/a/b/song.flac" gives "song". */
    public static String getFileNameWithoutExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with their only dot, such as ".nomedia", whole. A name
        // with no dot is returned unchanged, and only the last extension goes, so "a.tar.gz" gives
        // "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }
    /**
     * Looks under fm_music first, then falls back to the music folder through loadMp3File. It
     * returns null only when the key is null or neither folder has the file.
     */
    public static File loadFmMusicFile(String key) {
        CommonHelper.logConcatenated("loadFile2Mp3: ", key, "FileToolKit");
        String storagePath = StorageToolKit.getStoragePath(Environment.app, "fm_music");
        if (key == null) {
            return null;
        }
        File file = new File(storagePath, ObfuscationFreeHelpers.concatStrings(md5Name(key), ".mp3"));
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                // The stream is opened and closed at once. If opening fails, the error is printed
                // but the existing file is still returned.
                fileInputStream = new FileInputStream(file);
                PLog.debug("FileToolKit", "saveFile: " + file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamToolKit.closeQuietly(fileInputStream);
            }
            return file;
        }
        return loadMp3File(key, "music");
    }
    /**
     * Returns the bytes of the orange_wolf_file entry named md5Name(key), with no extension, or
     * null when the key is null or no such file exists.
     */
    public static byte[] readCachedBytes(String key) {
        CommonHelper.logInfoConcatenated("loadFile: ", key, "FileToolKit");
        String storagePath = StorageToolKit.getStoragePath(Environment.app, "orange_wolf_file");
        byte[] data = null;
        if (key == null) {
            return null;
        }
        String md5Name = md5Name(key);
        File file = new File(storagePath, md5Name);
        FileInputStream fileInputStream = null;
        if (file.exists()) {
            try {
                fileInputStream = new FileInputStream(file);
                data = StreamToolKit.readBytesQuietly(fileInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamToolKit.closeQuietly(fileInputStream);
            }
            try {
                // Resetting the modified time marks this entry as recently used. trimCacheDir
                // deletes the oldest modified times first, so entries that get read survive
                // longer.
                file.setLastModified(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the read failed, data is still null here, yet the modified time was touched
            // anyway.
            return data;
        }
        return null;
    }
    /**
     * Looks under music first and falls back to fm_music, the reverse of loadFmMusicFile's order.
     */
    public static File loadMusicFile(String key) {
        CommonHelper.logConcatenated("loadFile2Mp3: ", key, "FileToolKit");
        String storagePath = StorageToolKit.getStoragePath(Environment.app, "music");
        if (key == null) {
            return null;
        }
        File file = new File(storagePath, ObfuscationFreeHelpers.concatStrings(md5Name(key), ".mp3"));
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                PLog.debug("FileToolKit", "saveFile: " + file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamToolKit.closeQuietly(fileInputStream);
            }
            return file;
        }
        return loadMp3File(key, "fm_music");
    }
    /**
     * Looks under music_backing first, then falls back to fm_music, not to music.
     */
    public static File loadMusicBackingFile(String key) {
        CommonHelper.logConcatenated("loadFile2Mp3: ", key, "FileToolKit");
        String storagePath = StorageToolKit.getStoragePath(Environment.app, "music_backing");
        if (key == null) {
            return null;
        }
        File file = new File(storagePath, ObfuscationFreeHelpers.concatStrings(md5Name(key), ".mp3"));
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                PLog.debug("FileToolKit", "saveFile: " + file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamToolKit.closeQuietly(fileInputStream);
            }
            return file;
        }
        return loadMp3File(key, "fm_music");
    }
    /**
     * Looks in a single folder with no fallback. It returns the file when it exists, and null for
     * a null key or a missing file.
     */
    public static File loadMp3File(String key, String dirName) {
        CommonHelper.logConcatenated("loadMp3File: ", key, "FileToolKit");
        String storagePath = StorageToolKit.getStoragePath(Environment.app, dirName);
        if (key == null) {
            return null;
        }
        File file = new File(storagePath, ObfuscationFreeHelpers.concatStrings(md5Name(key), ".mp3"));
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                PLog.debug("FileToolKit", "loadMp3File: " + file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamToolKit.closeQuietly(fileInputStream);
            }
            return file;
        }
        return null;
    }
    /**
     * Gives the hex digest of the key's bytes in the platform default charset, through
     * ToolKit.digestToHex with the md5 algorithm name. An empty or null key skips hashing. Every
     * keyed file name in this class comes from here.
     */
    public static String md5Name(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return ToolKit.digestToHex("md5", name.getBytes());
    }
    /**
     * Writes the bitmap as JPEG at quality 80 into orange_wolf_file. The name is md5Name(key) with
     * no extension, the same naming readCachedBytes and saveCachedBytes use.
     */
    public static File saveBitmapToCache(String key, Bitmap bitmap) {
        String path = StorageToolKit.getStoragePath(Environment.app, "orange_wolf_file");
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return null;
        }
        String name = md5Name(key);
        FileOutputStream fos = null;
        File file = new File(path, name);
        // A non-empty entry already saved under the key is returned as it is. A new bitmap for the
        // same key does not replace it, and no trim is scheduled in that case.
        if (file.exists() && file.length() > 0L) {
            // 缓存文件存在且非空，直接返回
            return file;
        }
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (IOException e) {
            // A failed write is only printed. The file is still returned and may be empty or
            // partial.
            e.printStackTrace();
        } finally {
            StreamToolKit.closeQuietly(fos);
        }
        scheduleCacheTrim();
        return file;
    }

    /**
     * 保存到分享图片文件夹并裁剪（保留最新五个）
     */
    public static File saveSquareShareImage(Bitmap bitmap) {
        // Keeps a rolling set of JPEG share images in orange_wolf_file/share_square, each named
        // with a timestamp plus ".jpg". It returns null when the folder cannot be made or the
        // write fails.
        String dirName = "share_square";
        if (null == bitmap || TextUtils.isEmpty(dirName)) {
            return null;
        }
        String dir = StorageToolKit.getStoragePath(Environment.app, "orange_wolf_file");
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        File dirFile = new File(dir, dirName);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                return null;
            }
        }
        File file = new File(dirFile, CommonHelper.appendTimestamp(new StringBuilder(), ".jpg"));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamToolKit.closeQuietly(fos);
        }
        // Prunes after each save and keeps the five newest entries. For example, with 7 entries it
        // sorts newest first and deletes those at indexes 5 and 6. The file just written is
        // normally the newest, so it survives.
        if (dirFile.isDirectory()) {
            try {
                File[] files = dirFile.listFiles();
                final int KEEPERS = 5;
                if (files != null && files.length > KEEPERS) {
                    List<File> fileList = new ArrayList<>(Arrays.asList(files));
                    Collections.sort(fileList, new Comparator() {
                        @Override
                        public final int compare(Object a, Object b) {
                            final File fileA = (File)a;
                            final File fileB = (File)b;
                            // fileB before fileA puts the larger, newer modified time first.
                            return Long.compare(fileB.lastModified(), fileA.lastModified());
                        }
                    });
                    for (int j = KEEPERS; j < fileList.size(); j++) {
                        File toDel = fileList.get(j);
                        toDel.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /** The compressed share image, as saveShareImage writes it. */
    public static File saveBitmap(Bitmap bitmap) {
        return saveShareImage(bitmap);
    }

    /**
     * 压缩后保存到分享图片文件夹
     */
    public static File saveShareImage(Bitmap bitmap) {
        // Finds a JPEG quality that brings the image to at most MAX_SIZE KB, then writes it to a
        // timestamp-named file in werewolf_share. Writing it out is the only way this returns
        // null.
        final int MAX_SIZE = 100;
        final String SHARED_ROOT = "werewolf_share";
        int quality = 50;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 压缩到100K内
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Starts at quality 50 and steps down by 10 while the size, in whole KB, is over 100. The
        // KB value is rounded down, so 103000 bytes counts as 100 and passes. At quality 0 the
        // loop ends whatever the size.
        while (baos.toByteArray().length / 1024 > MAX_SIZE && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        String dir = StorageToolKit.getStoragePath(Environment.app, SHARED_ROOT);
        File file = new File(dir, CommonHelper.appendTimestamp(new StringBuilder(), ".jpg"));
        FileOutputStream outputStream;
        // The folder path goes to a RunnableDispatcher on the worker thread before the write, and
        // the write here does not wait for it.
        ThreadToolKit.runOnWorker(new RunnableDispatcher(dir, 12));
        try {
            outputStream = new FileOutputStream (file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        }

        try {
            outputStream.write(baos.toByteArray());
            outputStream.flush();
        } catch (IOException e) {
            // A failed write is printed and the file is still returned, so it may be empty or
            // partial.
            e.printStackTrace();
        } finally {
            StreamToolKit.closeQuietly(outputStream);
        }

        return file;
    }

    /**
     * Stores bytes under md5Name(key) in orange_wolf_file, the entry readCachedBytes reads back.
     */
    public static void saveCachedBytes(String key, byte[] data) {
        String storagePath = StorageToolKit.getStoragePath(Environment.app, "orange_wolf_file");
        if (key == null || data == null) {
            return;
        }
        String md5Name = md5Name(key);
        File file = new File(storagePath, md5Name);
        // Writes only when no entry exists yet or the existing one is empty, so the first
        // non-empty data saved for a key is kept. A trim is scheduled only after an attempted
        // write.
        if (!file.exists() || file.length() <= 0) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(data);
                PLog.logInfo("FileToolKit", "saveFile: " + md5Name);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamToolKit.closeQuietly(fileOutputStream);
            }
            scheduleCacheTrim();
        }
    }

    /**
     * Unlike saveBitmapToCache, this always rewrites md5Name(key) + ".png", even when the file
     * exists. Bitmap.compress ignores the quality hint for PNG, which is lossless.
     */
    public static File saveBitmapAsPng(String key, Bitmap bitmap) {
        String path = StorageToolKit.getStoragePath(Environment.app, "orange_wolf_file");
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return null;
        }
        String name = md5Name(key) + ".png";
        FileOutputStream fos = null;
        File file = new File(path, name);

        if (!file.exists()){
            try {
                // The result of creating the file is only logged. The FileOutputStream below
                // creates or truncates the file either way.
                boolean success = file.createNewFile();
                PLog.logWarning("FileToolKit", "create file success? " + success);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            PLog.logWarning("FileToolKit", "create file success, file exits ");
        }


        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamToolKit.closeQuietly(fos);
        }
        scheduleCacheTrim();
        return file;
    }
    /**
     * Overwrites md5Name(key) + ".mp3" in the music folder that loadMusicFile reads. It returns
     * true once the write call succeeds; an error when closing afterwards is swallowed by
     * closeQuietly.
     */
    public static boolean saveMp3Bytes(String key, byte[] data) {
        CommonHelper.logConcatenated("saveToMp3: ", key, "FileToolKit");
        String storagePath = StorageToolKit.getStoragePath(Environment.app, "music");
        if (key == null || data == null) {
            return false;
        }
        File file = new File(storagePath, ObfuscationFreeHelpers.concatStrings(md5Name(key), ".mp3"));
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            PLog.debug("FileToolKit", "saveFile: " + file.getAbsolutePath());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamToolKit.closeQuietly(fileOutputStream);
        }
    }

    // 文件总大小上限100MB
    private static final long MAX_ORANGE_WOLF_CACHE = 100 * 1024 * 1024;

    /**
     * Applies least-recently-modified eviction to the top level of orange_wolf_file. Only regular
     * files are counted and deleted; subfolders such as share_square are skipped.
     */
    public static void trimCacheDir() {
        String dir = StorageToolKit.getStoragePath(Environment.app, "orange_wolf_file");
        if (TextUtils.isEmpty(dir)) return;
        File root = new File(dir);
        if (!root.isDirectory() || !root.isDirectory()) return;
        try {
            File[] files = root.listFiles();
            if (files == null || files.length == 0) return;
            List<File> fileList = new ArrayList<>();
            long totalSize = 0;
            for (File f : files) {
                if (f.isFile()) {
                    fileList.add(f);
                    totalSize += f.length();
                }
            }
            // 超过阈值才开始修剪
            if (fileList.size() <= 2000 && totalSize <= MAX_ORANGE_WOLF_CACHE) {
                return;
            }
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // Oldest modified time first, so the entries readCachedBytes touched most
                    // recently are deleted last.
                    return Long.compare(f1.lastModified(), f2.lastModified());
                }
            });
            int removed = 0;
            for (File f : fileList) {
                // Stops as soon as both limits hold again. For example, 2100 files totalling 50 MB
                // lose the 100 oldest. A failed delete counts toward neither removed nor the size,
                // so the loop moves on to the next file.
                if (fileList.size() - removed <= 2000 && totalSize <= MAX_ORANGE_WOLF_CACHE) {
                    break;
                }
                // The length is read before the delete, because a deleted file reports zero.
                long len = f.length();
                if (f.delete()) {
                    removed++;
                    totalSize -= len;
                }
            }
            PLog.logInfo("FileToolKit", "trimDirByLru " + root.getName() + " removed=" + removed + " remain=" + (fileList.size() - removed) + " size=" + (totalSize / 1024) + "KB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 5 * 60 * 1000 = 300000 ms, the shortest gap between trims measured from lastTrimTime.
     */
    private static final long TRIM_INTERVAL = 5 * 60 * 1000;
    /**
     * Called after writes to orange_wolf_file. It returns at once while the last trim is under
     * five minutes old. The compare-and-set lets only one of several racing callers queue
     * TaskRunnable(19) on the worker thread while the flag is clear.
     */
    public static void scheduleCacheTrim() {
        long now = System.currentTimeMillis();
        if (now - lastTrimTime.get() < TRIM_INTERVAL) return;
        if (!trimScheduled.compareAndSet(false, true)) return;
        ThreadToolKit.runOnWorker(new TaskRunnable(19));
    }



    /**
     * file:// → 原样返回；content:// → 复制到临时文件再返回
     */
    public static File copyUriToTempFile(Context ctx, Uri uri, String tempName) {
        // The file scheme maps straight to the Uri's path, with no copy and no check that the file
        // exists. Schemes other than file and content give null.
        if (uri == null) return null;
        // 1. file 协议
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            return new File(uri.getPath());
        }
        // 2. content 协议 → copy
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = ctx.getContentResolver();
            InputStream is = null;
            FileOutputStream os = null;
            File out = null;
            try {
                is = cr.openInputStream(uri);
                File dir = new File(StorageToolKit.getStoragePath(ctx, "temp_file"));
                // Copies go to temp_file/tempName, so a later call with the same name overwrites
                // the earlier copy.
                out = new File(dir, tempName);
                os = new FileOutputStream(out);
                CompatUtils2.copyStream(is, os);
                return out;
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed copy, the partial output file is removed so no truncated file stays
                // behind.
                if (out != null && out.exists()) out.delete();
                return null;
            } finally {
                try {
                    if (os != null) os.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }



    /**
     * Creates the folder when it is missing, then replaces the whole file with value, because
     * FileWriter truncates. As in readTextFile, the folder string and file name are joined with no
     * separator.
     */
    public static void writeTextFile(String targetDirString, String fileName, String value) {
        File targetDir = new File(targetDirString);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        File file = new File(ObfuscationFreeHelpers.concatStrings(targetDirString, fileName));
        if (!file.exists()) {
            try {
                // If the empty file cannot be created, the method returns without writing
                // anything.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(value);
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            StreamToolKit.closeQuietly(bufferedWriter);
        }
    }
}
