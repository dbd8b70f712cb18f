package com.cybemex.recordppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import cybemex.project.chat.ChatScript;
import cybemex.project.common.TestApiServer;
import cybemex.thirdparty.qiniu.QiNiuManagerTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void tapStartsRecordingAndStoppingAfterTheMinimumOffersReplayAndSubmit() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertEquals(View.INVISIBLE, activity.binding.ivSubmit.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.tvSeconds.getVisibility());

        activity.binding.ivRecord.performClick();
        assertTrue(activity.getRecorder().getRecording().get());
        assertEquals(View.VISIBLE, activity.binding.tvSeconds.getVisibility());
        assertTrue(activity.getRecorder().filePath.endsWith(".mp3"));

        activity.binding.ivRecord.performClick();
        assertEquals(View.INVISIBLE, activity.binding.ivSubmit.getVisibility());

        activity.setTimestamp(activity.getTimestamp() - activity.getMaxRecordDurationMs());
        activity.binding.ivRecord.performClick();
        assertEquals(View.VISIBLE, activity.binding.ivSubmit.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.ivRefresh.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.tvSeconds.getVisibility());
        assertFalse(activity.getRecorder().getRecording().get());
    }

    @Test
    public void aSubmittedClipIsStoredAndSentToTheServerWithItsUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        try (TestApiServer server = new TestApiServer(call -> call.uri.startsWith("/image/token") ? QiNiuManagerTest.imageToken() : TestApiServer.ok("{}"));
             ChatScript script = new ChatScript()) {
            RecordActivity activity = script.open(RecordActivity.class, "ACTION_PAGE_RECORD_PTT", new JSONObject()).get();
            activity.binding.ivRecord.performClick();
            // What the microphone records into the recorder's file.
            Path clip = Paths.get(activity.getRecorder().filePath);
            Files.createDirectories(clip.getParent());
            Files.write(clip, new byte[] {7, 8, 9});
            activity.setTimestamp(activity.getTimestamp() - activity.getMaxRecordDurationMs());
            activity.binding.ivRecord.performClick();
            // the submit button now shows on the screen, beside the record circle, with a look of its own
            ShadowLooper.idleMainLooper();
            assertNotNull(activity.binding.ivSubmit.getDrawable());
            assertTrue(activity.binding.ivSubmit.getGlobalVisibleRect(new Rect()));
            assertFalse(Rect.intersects(bounds(activity.binding.ivSubmit), bounds(activity.binding.ivRecord)));
            activity.binding.ivSubmit.performClick();
            assertTrue(TestApiServer.until(() -> server.calls.stream().anyMatch(call -> call.uri.equals("/recommended/uploadVoice"))));
            JSONObject voice = new JSONObject(server.next("/recommended/uploadVoice").body);
            assertTrue(voice.toString(), voice.getString("url").startsWith("https://media.test/media/"));
            assertTrue(TestApiServer.until(() -> !RecordUploadManager.INSTANCE.getUploading().get()));
        }
    }
}
