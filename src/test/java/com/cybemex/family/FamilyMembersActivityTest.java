package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cybemex.family.view.FamilyMemberActionPopUpWindow;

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
        server.close();
    }

    @Test
    public void membersOfTheFamilyAreLoadedPageByPageIntoTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMembersActivity.class)
                .putExtra("FAMILY_ID", "f1");
        FamilyMembersActivity activity = Robolectric.buildActivity(FamilyMembersActivity.class, intent).setup().windowFocusChanged(true).get();
        for (int i = 0; i < 250 && (activity.adapter.getItemCount() < 2 || seen.stream().noneMatch(s -> s.contains("skip=30"))); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(activity.countView.getText().toString(), activity.countView.getText().toString().contains("2"));
        assertTrue(seen.toString(), seen.contains("/group/members/f1?skip=0&limit=30&sort=online"));
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("/group/members/f1?skip=30&")));
    }

    @Test
    public void kickedOutMemberLeavesTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMembersActivity.class)
                .putExtra("FAMILY_ID", "f1");
        FamilyMembersActivity activity = Robolectric.buildActivity(FamilyMembersActivity.class, intent).setup().windowFocusChanged(true).get();
        for (int i = 0; i < 250 && activity.adapter.getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FamilyMemberActionPopUpWindow window = new FamilyMemberActionPopUpWindow(activity);
        window.context = activity;
        window.config = new FamilyMemberActionPopUpWindow.Config();
        window.config.targetUserId = "u1";
        View kickOut = new View(activity);
        kickOut.setId(R.id.id_family_members_action_kickout);
        window.onClick(kickOut);
        for (int i = 0; i < 250 && activity.adapter.getItemCount() > 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(seen.toString(), seen.contains("/group/member/remove/u1"));
        assertEquals(1, activity.adapter.getItemCount());
    }
}
