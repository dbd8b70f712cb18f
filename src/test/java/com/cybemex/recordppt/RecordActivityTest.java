package com.cybemex.recordppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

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
}
