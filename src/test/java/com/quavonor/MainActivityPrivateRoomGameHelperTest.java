package com.quavonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nornedex.GlobalUserState;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.minigame.model.GlobalSocketJoinRoom;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPrivateRoomGameHelperTest {

    private MainActivityPrivateRoomGameHelper helper;

    @After
    public void tearDown() {
        helper.destroy();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    private static GlobalSocketJoinRoom join(String level) {
        GlobalSocketJoinRoom join = new GlobalSocketJoinRoom();
        join.data = new ServerGet();
        join.data.level = level;
        join.data.room_id = "p9";
        join.data.password = "42";
        join.data.extra = new ServerGet.ServerGetExtra();
        join.data.extra.inviter = "u2";
        join.data.extra.invitee = "u1";
        return join;
    }

    @Test
    public void privateDuoInvitationEntersTheRoomAndOtherJoinsAreLeftAlone() {
        GlobalUserState.getGlobalState().setUserId("u1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new MainActivityPrivateRoomGameHelper(home);

        EventBus.getDefault().post(join("normal"));
        assertNull(shadowOf(home).getNextStartedActivity());

        EventBus.getDefault().post(join("privacy_double"));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(RoomLaunchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TYPE_ENTER_ROOM_FROM_RN", IntentDataHelper.getIntentType(started));
        assertEquals("p9", IntentDataHelper.getEnterRoomPayload(started).roomId);
        assertEquals("u2", IntentDataHelper.getEnterRoomPayload(started).inviter);
        assertEquals("42", IntentDataHelper.getEnterRoomPayload(started).password);
    }
}
