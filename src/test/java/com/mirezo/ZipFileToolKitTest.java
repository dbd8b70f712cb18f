package com.mirezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipFileToolKitTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void zippedFolderTreeUnzipsToTheSameFiles() throws Exception {
        File logs = tmp.newFolder("logs");
        write(new File(logs, "a.log"), "first");
        write(new File(logs, "day/b.log"), "second");
        new File(logs, "empty").mkdirs();
        File archive = tmp.newFile("logs.zip");
        ZipFileToolKit.zipFileToStream(logs, new FileOutputStream(archive));

        File out = tmp.newFolder("out");
        ZipFileToolKit.unzipFile(archive.getPath(), out.getPath() + File.separator);
        assertEquals("first", read(new File(out, "logs/a.log")));
        assertEquals("second", read(new File(out, "logs/day/b.log")));
        assertTrue(new File(out, "logs/empty").isDirectory());
    }

    @Test
    public void streamUnzipSkipsHiddenAndMacEntriesAndRejectsEntriesLeavingTheTarget() throws Exception {
        File out = tmp.newFolder("game");
        String dir = out.getPath() + File.separator;
        ZipFileToolKit.unzipStream(new ByteArrayInputStream(zip(
                "index.html", "<html>", "js/._main.js", "junk", "__MACOSX", "junk", "js/main.js", "run()")), dir);
        assertEquals("<html>", read(new File(out, "index.html")));
        assertEquals("run()", read(new File(out, "js/main.js")));
        assertFalse(new File(out, "js/._main.js").exists());
        assertFalse(new File(out, "__MACOSX").exists());

        try {
            ZipFileToolKit.unzipStream(new ByteArrayInputStream(zip("../escape.txt", "x")), dir);
            throw new AssertionError("entry outside the target accepted");
        } catch (IOException expected) {
        }
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
    }

    @Test
    public void streamUnzipMakesDirectoryEntriesFolders() throws Exception {
        File out = tmp.newFolder("pet");
        ZipFileToolKit.unzipStream(new ByteArrayInputStream(zip("skin/", "", "skin/a.png", "png")), out.getPath() + File.separator);
        assertEquals("png", read(new File(out, "skin/a.png")));
    }
}
