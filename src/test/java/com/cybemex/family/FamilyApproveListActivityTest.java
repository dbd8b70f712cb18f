package com.cybemex.family;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.family.FamilyMemo;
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
        // The owner's family with two join requests; the list shows its end once the first page is laid out, so the next page is asked for: it is empty.
        server = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/group/info/f9")
                ? "{\"group\":{\"_id\":\"f9\",\"gid\":\"8888\",\"name\":\"Moon Club\",\"own_id\":\"me\",\"title\":\"owner\",\"members\":[{\"user_id\":\"me\"}],\"require_count\":2}}"
                : call.uri.startsWith("/group/members/f9?skip=0") ? "{\"datas\":[{\"id\":\"me\",\"name\":\"Me\"}],\"total\":1,\"require_count\":2}"
                : !call.uri.startsWith("/group/member/require_list_v2?skip=0") ? "{\"datas\":[]}"
                : "{\"group_name\":\"Moon Club\",\"datas\":["
                + "{\"id\":\"u1\",\"name\":\"Ann\",\"group_status\":\"1\"},"
                + "{\"id\":\"u2\",\"name\":\"Bob\",\"group_status\":\"2\",\"join_reason\":\"I sing\"}]}"));
    }

    @After
    public void tearDown() {
        server.close();
        FamilyMemo.ClearFamilyMemo();
    }

    @Test
    public void theOwnerOpensTheJoinRequestsFromTheMembersAndARequestsDetail() throws Exception {
        FamilyInfoActivity family = FamilySettingActivityTest.familyPage("f9");
        View wantMore = family.findViewById(R.id.id_family_info_want_more);
        assertTrue(TestApiServer.until(() -> wantMore.isShown()));
        tap(wantMore);
        FamilyMembersActivity members = Robolectric.buildActivity(FamilyMembersActivity.class, shadowOf(family).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        View requests = members.titleView.findViewById(com.R.id.right_container);
        assertTrue(TestApiServer.until(() -> requests.isShown()));
        tap(requests);
        FamilyApproveListActivity activity = Robolectric.buildActivity(FamilyApproveListActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        assertTrue(TestApiServer.until(() -> activity.viewImpl.adapter.getItemCount() == 2));
        FamilyApproveModel ann = (FamilyApproveModel) activity.viewImpl.adapter.items.get(0);
        FamilyApproveModel bob = (FamilyApproveModel) activity.viewImpl.adapter.items.get(1);
        assertEquals("Ann", ann.userName);
        assertEquals("Moon Club", ann.groupName);
        assertEquals(MessageUtils.getString(com.R.string.string_family_apply_in_reason_default), ann.joinReason);
        assertEquals("I sing", bob.joinReason);
        assertEquals(MessageUtils.getString(com.R.string.string_family_status_reject), bob.statusText);
        assertEquals(1, activity.presenter.pendingCount);

        // A request's row opens its detail.
        tap(activity.viewImpl.recyclerView.getChildAt(0));
        assertEquals(FamilyApproveDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
        members.finish();
        family.finish();
    }
}
