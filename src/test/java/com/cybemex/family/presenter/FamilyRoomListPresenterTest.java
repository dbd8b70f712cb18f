package com.cybemex.family.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.cybemex.family.R;
import com.cybemex.family.view.FamilyRoomListViewImpl;
import com.cybemex.family.view.intentmodel.FamilyRoomInitRenderIntent;

import cybemex.project.common.family.model.FamilyRoom;
import cybemex.project.common.utils.SafeHandler;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyRoomListPresenterTest {

    private TestApiServer server;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            seen.add(call.uri + " " + call.body);
            return TestApiServer.ok("{\"rooms\":[{\"room_id\":\"a\",\"title\":\"A\"},"
                    + "{\"room_id\":\"b\",\"title\":\"B\",\"attached_group\":true}]}");
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static FamilyRoom room(String id) {
        FamilyRoom room = new FamilyRoom();
        room.room_id = id;
        room.title = id;
        return room;
    }

    private FamilyRoomListViewImpl attach(FamilyRoomListPresenter presenter) {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.layout_family_room_activity, null);
        FamilyRoomListViewImpl view = new FamilyRoomListViewImpl(root);
        presenter.rooms = new ArrayList<>();
        presenter.handler = new SafeHandler();
        presenter.familyId = "f1";
        presenter.attachView(view);
        return view;
    }

    @Test
    public void roomsGivenByTheCallerAreListed() {
        ArrayList<FamilyRoom> rooms = new ArrayList<>();
        rooms.add(room("r1"));
        rooms.add(room("r2"));
        FamilyRoomListViewImpl view = attach(new FamilyRoomListPresenter());
        FamilyRoomInitRenderIntent init = new FamilyRoomInitRenderIntent();
        init.rooms = rooms;
        view.initIntent.k(init);
        assertEquals(2, view.adapter.getItemCount());
        assertEquals(View.GONE, view.resultText.getVisibility());
        assertTrue(seen.isEmpty());
    }

    @Test
    public void settingModeLoadsTheFamilysRoomsFromTheServer() throws Exception {
        FamilyRoomListViewImpl view = attach(new FamilyRoomListPresenter());
        FamilyRoomInitRenderIntent init = new FamilyRoomInitRenderIntent();
        init.refresh = true;
        view.initIntent.k(init);
        for (int i = 0; i < 250 && view.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, view.adapter.getItemCount());
        assertTrue(view.adapter.showMainRoomOption);
        assertEquals(1, seen.size());
        assertTrue(seen.get(0), seen.get(0).startsWith("/group/rooms/get/forsetting {"));
        assertTrue(seen.get(0), seen.get(0).contains("\"groupId\":\"f1\""));
        assertTrue(seen.get(0), seen.get(0).contains("\"page\":1"));
    }
}
