/*
 * Packs a file or directory tree into a zip stream and unpacks zip archives, from a path or any
 * InputStream, into a target directory. Packing walks the tree recursively through addFileToZip.
 * Both unpack methods read entries in order with ZipInputStream, create the needed directories and
 * copy each entry's bytes to a file. Every entry name first passes through resolveEntryFile, which
 * rejects names resolving outside the target directory. Unpack errors are printed and rethrown;
 * pack errors become a RuntimeException.
 */
package com.mirezo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import unnamed.TextBuildUtils;

public class ZipFileToolKit {

    /**
     * Closing the ZipOutputStream writes the archive's central directory and also closes the given
     * stream, so the caller must not reuse it; a failure while closing is only printed.
     */
    public static void zipFileToStream(File folder, FileOutputStream stream) {

        ZipOutputStream zipOutputStream = null;
        try {

            zipOutputStream = new ZipOutputStream(stream);
            addFileToZip(folder, folder.getName(), zipOutputStream);
        } catch (Exception e) {

            throw new RuntimeException("zip error from ZipUtils", e);
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * descDir is joined to each entry name by plain string concatenation, so it should end with a
     * separator; see resolveEntryFile.
     */
    public static void unzipFile(String zipFile, String descDir) throws IOException {
        ZipInputStream zin = null;
        try {
            FileInputStream inputStream = new FileInputStream(zipFile);
            ZipInputStream Zin = new ZipInputStream(new BufferedInputStream(inputStream));
            zin = Zin;

            BufferedOutputStream b;
            int size;
            byte[] buffer = new byte[8192];

            ZipEntry entry = null;
            // getNextEntry moves to the next entry, and the read loop below then returns -1 at the
            // end of that entry, not at the end of the archive.
            while ((entry = Zin.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory()) {
                    File dir = resolveEntryFile(descDir, name);
                    dir.mkdirs();
                    continue;
                }

                /**
                 * 此处为读取zip文件中的文件信息
                 */

                File file = resolveEntryFile(descDir, name);

                /**
                 * 判断该文件路径的文件是否存在，如果不存在，则创建文件
                 */
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                //获取一个文件输出流:用来解压zip文件
                FileOutputStream out2 = new FileOutputStream(file);
                b = new BufferedOutputStream(out2, 16384);

                try {

                    while ((size = Zin.read(buffer)) != -1) {

                        b.write(buffer, 0, size);
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    // This runs once per entry, so each output is handed to closeQuietly before
                    // the next entry is opened, even when copying failed.
                    ToolKit.closeQuietly(b);
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (zin != null) {
                zin.closeEntry();
            }

            ToolKit.closeQuietly(zin);
        }

    }

    /**
     * Works like unzipFile but reads from any stream, skips hidden and MACOSX-named entries, and
     * skips a file that cannot be opened instead of failing.
     */
    public static void unzipStream(InputStream inputStream, String descDir) throws IOException {
        ZipInputStream zin = null;
        BufferedOutputStream out = null;
        try {

            zin = new ZipInputStream(new BufferedInputStream(inputStream));

            ZipEntry entry = null;
            while ((entry = zin.getNextEntry()) != null) {
                try {

                    byte[] buffer = new byte[4096];
                    String name = entry.getName();

                    File file = resolveEntryFile(descDir, name);
                    // Only the last component of the resolved path is tested, and the test runs
                    // before the directory check, so matching directories are skipped too.
                    if (file.getName().startsWith(".") || file.getName().contains("MACOSX")) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    File file2 = new File(file.getParent());

                    /**
                     * 判断该文件所在目录是否存在，如果不存在，则创建目录
                     */
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }

                    FileOutputStream fileOutputStream;
                    try {
                        //获取一个文件输出流:用来解压zip文件
                        fileOutputStream = new FileOutputStream(file);

                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        continue;
                    }

                    out = new BufferedOutputStream(fileOutputStream, 2 * 2048);
                    int len;
                    // 2 * 2048 is 4096, exactly the buffer length, so each read fits the buffer.
                    while ((len = zin.read(buffer, 0, 2 * 2048)) != -1) {
                        out.write(buffer, 0, len);
                    }

                    out.flush();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    ToolKit.closeQuietly(out);
                }
            }



        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            ToolKit.closeQuietly(zin);
        }

    }

    /**
     * Appending x and taking the parent yields descDir itself when it ends with a separator, but
     * its parent otherwise: /data/out/ gives base /data/out, so ../x.txt resolves to /data/x.txt
     * and throws, while /data/out gives base /data. An empty descDir has no parent, so the current
     * directory is the base.
     */
    private static File resolveEntryFile(String descDir, String name) throws IOException {
        File file = new File(descDir + name);
        File base = new File(descDir + "x").getParentFile();
        String basePath = (base == null ? new File("") : base).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String filePath = file.getCanonicalPath();
        // The prefix ends with a separator, so a sibling such as /data/outer is not taken for a
        // child of /data/out; the equality test admits the base itself.
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return file;
    }

    /**
     * Recurses depth-first: a regular file becomes one entry holding its bytes. A directory with
     * children adds no entry of its own, and an empty directory, or one whose listFiles returns
     * null, becomes a single entry whose name ends in File.separator.
     */
    public static void addFileToZip(File folder, String zipEntryName, ZipOutputStream zipOutputStream) throws IOException {
        byte[] buffer = new byte[2048];

        if (folder.isFile()) {
            zipOutputStream.putNextEntry(new ZipEntry(zipEntryName));
            FileInputStream fileInputStream = new FileInputStream(folder);
            while (true) {
                int r = fileInputStream.read(buffer);
                if (r == -1) {
                    break;
                }
                zipOutputStream.write(buffer, 0, r);
            }

            zipOutputStream.closeEntry();
            fileInputStream.close();
        } else {

            File[] listFiles = folder.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                zipOutputStream.putNextEntry(new ZipEntry(TextBuildUtils.newBuilder(zipEntryName).append(File.separator).toString()));
                zipOutputStream.closeEntry();
            } else {
                for (File file : listFiles) {
                    addFileToZip(file, TextBuildUtils.newBuilder(zipEntryName).append(File.separator).append(file.getName()).toString(), zipOutputStream);
                }
            }
        }
    }

}
