package com.garteria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class URLDownLoadToolKitTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> "zip-bytes");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsLandInTheFolderUnderTheUrlsNameOrAtTheGivenZipPath() throws Exception {
        List<Float> progress = new ArrayList<>();
        File inFolder = URLDownLoadToolKit.downloadFile(server.url() + "/packs/emotion.zip", tmp.getRoot().getPath() + "/emotion", progress::add, null);
        assertEquals(new File(tmp.getRoot(), "emotion/emotion.zip"), inFolder);
        assertEquals("zip-bytes", read(inFolder));
        assertEquals(100f, progress.get(progress.size() - 1), 0f);

        String gameZip = tmp.getRoot().getPath() + "/mini_game/draw/draw.zip";
        File asFile = URLDownLoadToolKit.downloadFile(server.url() + "/games/v3.zip", gameZip, null, null);
        assertEquals(new File(gameZip), asFile);
        assertEquals("zip-bytes", read(asFile));
    }

    @Test
    public void failedOrCancelledDownloadsLeaveNothing() throws Exception {
        File dir = tmp.newFolder("cancel");
        assertNull(URLDownLoadToolKit.downloadFile(server.url() + "/a.zip", dir.getPath(), null, () -> true));
        assertEquals(0, dir.listFiles().length);

        server.status = 404;
        assertNull(URLDownLoadToolKit.downloadFile(server.url() + "/b.zip", dir.getPath(), null, null));
        assertFalse(new File(dir, "b.zip").exists());
        assertNull(URLDownLoadToolKit.downloadFile("", dir.getPath(), null, null));
    }
}
