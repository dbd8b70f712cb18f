package com.mirezo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MD5ToolKitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void digestsOfStringAndFileAgree() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5ToolKit.md5OfString("abc"));
        assertEquals("", MD5ToolKit.md5OfString(""));
        File file = folder.newFile("abc.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(MD5ToolKit.md5OfString("abc"), MD5ToolKit.md5OfFile(file));
        assertEquals("", MD5ToolKit.md5OfFile(folder.getRoot()));
    }
}
