package com.cybemex.family.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.cybemex.family.R;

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

@RunWith(RobolectricTestRunner.class)
public class FamilyJoinLimitDialogTest {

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

    @Test
    public void limitsRaisedWithTheButtonsAreSentAsTheJoinPolicy() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyJoinLimitDialog dialog = new FamilyJoinLimitDialog(activity, 0, 0);
        dialog.show();
        dialog.findViewById(R.id.family_pop_plus).performClick();
        dialog.findViewById(R.id.family_pop_plus).performClick();
        dialog.findViewById(R.id.family_level_plus).performClick();
        assertEquals("2000", ((EditText) dialog.findViewById(R.id.input_pop)).getText().toString());
        assertEquals("11", ((EditText) dialog.findViewById(R.id.input_level)).getText().toString());

        dialog.findViewById(R.id.btn_sure).performClick();
        for (int i = 0; i < 250 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        JSONObject sent = new JSONObject(bodies.get(0));
        assertEquals(4, sent.getInt("join_policy"));
        assertEquals(11, sent.getInt("min_level"));
        assertEquals(2000, sent.getLong("min_pop"));
    }

    @Test
    public void noLimitsAreSentAsTheOpenJoinPolicy() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyJoinLimitDialog dialog = new FamilyJoinLimitDialog(activity, 0, 0);
        dialog.show();
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(TestApiServer.until(() -> !bodies.isEmpty()));
        assertEquals(3, new JSONObject(bodies.get(0)).getInt("join_policy"));
    }

    @Test
    public void typedLimitsDropLeadingZerosAndStopAtTheirCaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyJoinLimitDialog dialog = new FamilyJoinLimitDialog(activity, 500, 5);
        EditText pop = (EditText) dialog.findViewById(R.id.input_pop);
        EditText level = (EditText) dialog.findViewById(R.id.input_level);
        assertEquals("500", pop.getText().toString());
        pop.setText("007");
        assertEquals("7", pop.getText().toString());
        pop.setText("123456789");
        assertEquals("9999999", pop.getText().toString());
        level.setText("12345");
        assertEquals("9999", level.getText().toString());

        level.setText("11");
        dialog.findViewById(R.id.family_level_minus).performClick();
        String noLimit = level.getText().toString();
        assertTrue(noLimit, !noLimit.matches("\\d+"));
        pop.setText("800");
        dialog.findViewById(R.id.family_pop_minus).performClick();
        assertEquals(noLimit, pop.getText().toString());
    }
}
