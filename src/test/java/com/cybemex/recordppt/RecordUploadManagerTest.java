package com.cybemex.recordppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cybemex.lib_tools.network.SP;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordUploadManagerTest {

    private TestApiServer server;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            synchronized (seen) {
                seen.add(call.method + " " + call.uri);
            }
            return "{\"code\":2001,\"message\":\"no token\"}";
        });
        SP.instance = new SP(RuntimeEnvironment.getApplication());
        // The store lives once per process: a clip that an earlier test uploaded left its mark.
        SP.getInstance().mmkv.putString("UPLOAD_KEY", null);
        RecordUploadManager.INSTANCE.getUploading().set(false);
    }

    @After
    public void tearDown() {
        server.close();
        SP.instance = null;
    }

    private static String stored() {
        return SP.getInstance().mmkv.getString("UPLOAD_KEY", null);
    }

    private void awaitUploadFreed() throws InterruptedException {
        for (int i = 0; i < 250 && RecordUploadManager.INSTANCE.getUploading().get(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void recordIsKeptUntilUploadedAndAFailedTokenFreesTheUpload() throws Exception {
        RecordBean bean = new RecordBean("/sdcard/rec.aac", 12);
        RecordUploadManager.INSTANCE.saveAndUpload(bean, false, 0);
        JSONObject saved = new JSONObject(stored());
        assertEquals("/sdcard/rec.aac", saved.getString("path"));
        assertEquals(12, saved.getInt("length"));
        awaitUploadFreed();
        assertFalse(RecordUploadManager.INSTANCE.getUploading().get());
        assertEquals("[GET /image/token]", seen.toString());

        RecordUploadManager.INSTANCE.remove(bean);
        assertEquals("", stored());
    }

    @Test
    public void savingRulesAndANewerPendingRecordIsUploadedInsteadOfCleared() throws Exception {
        RecordBean first = new RecordBean("/a.aac", 1);
        RecordUploadManager.INSTANCE.getUploading().set(true);
        RecordUploadManager.INSTANCE.saveAndUpload(first, true, 0);
        assertEquals(null, stored());
        RecordUploadManager.INSTANCE.saveAndUpload(first, true, 2);
        assertTrue(stored().contains("/a.aac"));
        RecordBean second = new RecordBean("/b.aac", 2);
        RecordUploadManager.INSTANCE.saveAndUpload(second, false, 0);
        assertTrue(seen.isEmpty());

        RecordUploadManager.INSTANCE.getUploading().set(false);
        RecordUploadManager.INSTANCE.remove(first);
        assertTrue(stored().contains("/b.aac"));
        awaitUploadFreed();
        assertEquals("[GET /image/token]", seen.toString());
        RecordUploadManager.INSTANCE.remove(second);
        assertEquals("", stored());
    }
}
