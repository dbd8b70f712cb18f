package com.cybemex.family;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.family.model.FamilyApproveModel;
import cybemex.project.common.utils.MessageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyApproveListActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        // The list shows its end once the first page is laid out, so the next page is asked for: it is empty.
        server = new TestApiServer(call -> TestApiServer.ok(!call.uri.contains("skip=0") ? "{\"datas\":[]}"
                : "{\"group_name\":\"Moon Club\",\"datas\":["
                + "{\"id\":\"u1\",\"name\":\"Ann\",\"group_status\":\"1\"},"
                + "{\"id\":\"u2\",\"name\":\"Bob\",\"group_status\":\"2\",\"join_reason\":\"I sing\"}]}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theFirstPageOfJoinRequestsFillsTheList() throws Exception {
        FamilyApproveListActivity activity = Robolectric.buildActivity(FamilyApproveListActivity.class).setup().get();
        assertEquals("/group/member/require_list_v2?skip=0&limit=20", server.next().uri);
        assertTrue(TestApiServer.until(() -> activity.viewImpl.adapter.getItemCount() == 2));
        FamilyApproveModel ann = (FamilyApproveModel) activity.viewImpl.adapter.items.get(0);
        FamilyApproveModel bob = (FamilyApproveModel) activity.viewImpl.adapter.items.get(1);
        assertEquals("Ann", ann.userName);
        assertEquals("Moon Club", ann.groupName);
        assertEquals(MessageUtils.getString(com.R.string.string_family_apply_in_reason_default), ann.joinReason);
        assertEquals("I sing", bob.joinReason);
        assertEquals(MessageUtils.getString(com.R.string.string_family_status_reject), bob.statusText);
        assertEquals(1, activity.presenter.pendingCount);
        tap(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
    }
}
