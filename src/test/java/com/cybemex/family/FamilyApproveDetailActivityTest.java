package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garteria.transport.TransportHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.family.model.FamilyApproveModel;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyApproveDetailActivityTest {

    private TestApiServer server;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            seen.add(call.uri);
            return TestApiServer.ok("{}");
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private FamilyApproveDetailActivity open(String userId) {
        FamilyApproveModel model = new FamilyApproveModel();
        model.userId = userId;
        model.userName = "Applicant";
        model.status = "";
        TransportHelper.putTransportable(FamilyApproveDetailActivity.class.getSimpleName(), model);
        return Robolectric.buildActivity(FamilyApproveDetailActivity.class).setup().get();
    }

    private static void awaitStatus(FamilyApproveDetailActivity activity) throws InterruptedException {
        for (int i = 0; i < 250 && activity.statusView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void approveButtonAcceptsTheApplicantAndIgnoreButtonIgnoresThem() throws Exception {
        FamilyApproveDetailActivity approved = open("u5");
        assertEquals(View.VISIBLE, approved.approveAllView.getVisibility());
        approved.approveAllView.performClick();
        awaitStatus(approved);
        assertEquals("[/group/member/accept/u5]", seen.toString());
        assertEquals("3", approved.model.status);
        assertEquals(View.GONE, approved.approveAllView.getVisibility());

        FamilyApproveDetailActivity ignored = open("u6");
        ignored.ignoreAllView.performClick();
        awaitStatus(ignored);
        assertTrue(seen.toString(), seen.contains("/group/member/ignore/u6"));
        assertEquals("-6", ignored.model.status);
    }
}
