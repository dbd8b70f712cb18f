package com.garteria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileToolKitTest {

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void cachedBytesAreWrittenOnceAndReadBackByKey() {
        assertNull(FileToolKit.readCachedBytes("https://cdn/gift.svga"));
        FileToolKit.saveCachedBytes("https://cdn/gift.svga", bytes("first"));
        FileToolKit.saveCachedBytes("https://cdn/gift.svga", bytes("second"));
        assertArrayEquals(bytes("first"), FileToolKit.readCachedBytes("https://cdn/gift.svga"));
        assertNull(FileToolKit.readCachedBytes(null));
    }

    @Test
    public void songsAreFoundInEitherMusicFolder() {
        assertTrue(FileToolKit.saveMp3Bytes("song-1", bytes("mp3")));
        File saved = FileToolKit.loadMusicFile("song-1");
        assertEquals(FileToolKit.md5Name("song-1") + ".mp3", saved.getName());
        assertEquals(saved, FileToolKit.loadFmMusicFile("song-1"));
        assertNull(FileToolKit.loadMusicBackingFile("song-1"));
        assertNull(FileToolKit.loadMusicFile("song-2"));
        assertEquals("02\u520605\u79d2", FileToolKit.formatDuration(125000));
    }

    @Test
    public void cacheFolderIsTrimmedOldestFirstOnlyPastTwoThousandFiles() throws Exception {
        File dir = new File(StorageToolKit.getStoragePath(Environment.app, "orange_wolf_file"));
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        for (int i = 0; i < 2003; i++) {
            File file = new File(dir, "f" + i);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(1);
            }
            file.setLastModified(1_000_000L + i * 1000L);
        }
        FileToolKit.trimCacheDir();
        assertEquals(2000, dir.listFiles().length);
        assertTrue(new File(dir, "f3").exists());
        assertTrue(!new File(dir, "f0").exists() && !new File(dir, "f2").exists());
        FileToolKit.trimCacheDir();
        assertEquals(2000, dir.listFiles().length);
    }
}
