package com.cybemex.family;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.cybemex.family.adapter.FamilyMembersAdapter;
import com.cybemex.family.view.FamilyMemberActionPopUpWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.family.FamilyMemo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FamilyMembersActivityTest {

    private TestApiServer server;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            String uri = call.uri;
            seen.add(uri);
            String data = "{}";
            if (uri.startsWith("/group/members/f1?skip=0&")) {
                data = "{\"datas\":[{\"id\":\"u1\",\"name\":\"Ann\"},{\"id\":\"u2\",\"name\":\"Bob\"}],\"total\":2,\"require_count\":1}";
            } else if (uri.startsWith("/group/info/f1")) {
                data = "{\"group\":{\"member_count\":2,\"max_members\":50}}";
            } else if (uri.startsWith("/group/members/")) {
                data = "{\"datas\":[],\"total\":2}";
            }
            return TestApiServer.ok(data);
        });
    }

    @After
    public void tearDown() {
        FamilyMemo.ClearFamilyMemo();
        server.close();
    }

    @Test
    public void membersOfTheFamilyAreLoadedPageByPageIntoTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMembersActivity.class)
                .putExtra("FAMILY_ID", "f1");
        FamilyMembersActivity activity = Robolectric.buildActivity(FamilyMembersActivity.class, intent).setup().windowFocusChanged(true).get();
        TestApiServer.until(() -> activity.adapter.getItemCount() == 2 && new ArrayList<>(seen).stream().anyMatch(s -> s.contains("skip=30")));
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(activity.countView.getText().toString(), activity.countView.getText().toString().contains("2"));
        assertTrue(seen.toString(), seen.contains("/group/members/f1?skip=0&limit=30&sort=online"));
        assertTrue(seen.toString(), new ArrayList<>(seen).stream().anyMatch(s -> s.startsWith("/group/members/f1?skip=30&")));
    }

    @Test
    public void kickedOutMemberLeavesTheList() throws Exception {
        // the owner's own family: a member's row offers the kick-out
        FamilyMemo.iMemo.updateMyFamilyId("f1");
        FamilyMemo.iMemo.updateOwner(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMembersActivity.class)
                .putExtra("FAMILY_ID", "f1");
        FamilyMembersActivity activity = Robolectric.buildActivity(FamilyMembersActivity.class, intent).setup().windowFocusChanged(true).get();
        View[] bob = new View[1];
        // Bob's row once the second page's answer, which rebinds the rows, has come too
        assertTrue(TestApiServer.until(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (activity.pageHelper.getCurPage() < 2) {
                return false;
            }
            for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
                View row = activity.recyclerView.getChildAt(i);
                if ("u2".equals(((FamilyMembersAdapter.FamilyMembersItemViewHolder) activity.recyclerView.getChildViewHolder(row)).mMemberName.getTag())) {
                    bob[0] = row;
                }
            }
            return bob[0] != null;
        }));
        tap(bob[0]);
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(actions instanceof FamilyMemberActionPopUpWindow);
        View kickOut = actions.getContentView().findViewById(R.id.id_family_members_action_kickout);
        assertEquals(View.VISIBLE, kickOut.getVisibility());
        tap(kickOut);
        assertTrue(seen.toString(), TestApiServer.until(() -> activity.adapter.getItemCount() == 1));
        assertTrue(seen.toString(), seen.contains("/group/member/remove/u2"));
        assertEquals("u1", activity.adapter.findItem("u1").id);
    }
}
