package com.cybemex.family.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cybemex.family.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyAssembleDialogTest {

    private TestApiServer server;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            seen.add(call.method + " " + call.uri);
            return TestApiServer.ok("{\"count\":12}");
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void assembleCallsTheMembersAndClosesOnceTheServerAgrees() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyAssembleDialog dialog = new FamilyAssembleDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.btn_sure).performClick();
        for (int i = 0; i < 250 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        assertEquals("[POST /group/manage/start_call_member]", seen.toString());
    }
}
