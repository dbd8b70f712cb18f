package com.quavonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;


import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppEvaluateActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void ratingPromptShowsItsTextAndLaterReportsTheAnswerAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppEvaluateActivity.class)
                .putExtra(AppEvaluateActivity.class.getSimpleName(), "Enjoying the rooms?");
        AppEvaluateActivity activity = Robolectric.buildActivity(AppEvaluateActivity.class, intent).setup().get();
        assertEquals("Enjoying the rooms?", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        activity.findViewById(R.id.next_time).performClick();
        assertTrue(activity.isFinishing());
        TestApiServer.Call report = server.next();
        assertEquals("/pro_evt_common/review_result {\"result\":3}", report.uri + " " + report.body);

        assertTrue(Robolectric.buildActivity(AppEvaluateActivity.class).setup().get().isFinishing());
    }
}
