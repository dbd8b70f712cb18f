package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.TestApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FamilyBroadCastEditActivityTest {

    private TestApiServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            bodies.add(call.body);
            return TestApiServer.ok("{}");
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static FamilyBroadCastEditActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(caller, FamilyBroadCastEditActivity.class).putExtra("FAMILY_EDIT_BROADCAST", "Meet at 8");
        return Robolectric.buildActivity(FamilyBroadCastEditActivity.class, intent).setup().get();
    }

    @Test
    public void editedBroadcastIsSavedWithTheFeedChoiceAndTheEditorCloses() throws Exception {
        FamilyBroadCastEditActivity activity = open();
        EditText text = activity.findViewById(R.id.family_topic_content);
        assertEquals("Meet at 8", text.getText().toString());
        text.setText("Meet at 9");
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.save).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        JSONObject sent = new JSONObject(bodies.get(0));
        assertEquals("Meet at 9", sent.getString("text"));
        assertEquals(1, sent.getInt("with_feed"));
    }

    @Test
    public void backAsksFirstOnlyWhenTheTextChanged() {
        FamilyBroadCastEditActivity unchanged = open();
        unchanged.findViewById(R.id.iv_back).performClick();
        assertTrue(unchanged.isFinishing());

        FamilyBroadCastEditActivity changed = open();
        ((EditText) changed.findViewById(R.id.family_topic_content)).setText("Meet at 10");
        changed.findViewById(R.id.iv_back).performClick();
        assertFalse(changed.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(bodies.isEmpty());
    }
}
