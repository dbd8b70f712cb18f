package com.cybemex.family.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cybemex.family.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.family.FamilyMemo;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyOwnerTransConfirmDialogTest {

    private TestApiServer server;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            seen.add(call.uri);
            return answer;
        });
        FamilyMemo.iMemo.updateOwner(true);
    }

    @After
    public void tearDown() {
        server.close();
        FamilyMemo.iMemo.updateOwner(false);
    }

    private static void await(FamilyOwnerTransConfirmDialog dialog, int requests, List<String> seen) throws InterruptedException {
        for (int i = 0; i < 250 && seen.size() < requests; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (!dialog.isShowing()) {
                return;
            }
        }
    }

    @Test
    public void confirmedTransferHandsTheFamilyOverAndARefusalKeepsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        answer = "{\"code\":3001,\"message\":\"not allowed\"}";
        FamilyOwnerTransConfirmDialog refused = new FamilyOwnerTransConfirmDialog(activity, "u7");
        refused.show();
        refused.findViewById(R.id.btn_sure).performClick();
        await(refused, 1, seen);
        assertTrue(refused.isShowing());
        assertTrue(FamilyMemo.iMemo.isOwner());

        answer = "{\"code\":1000,\"data\":{}}";
        FamilyOwnerTransConfirmDialog confirmed = new FamilyOwnerTransConfirmDialog(activity, "u7");
        confirmed.show();
        confirmed.findViewById(R.id.btn_sure).performClick();
        await(confirmed, 2, seen);
        assertFalse(confirmed.isShowing());
        assertFalse(FamilyMemo.iMemo.isOwner());
        assertEquals("[/group/member/change_own/u7, /group/member/change_own/u7]", seen.toString());
    }
}
