package com.nornedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalUserStateTest {

    private final GlobalUserState state = GlobalUserState.getGlobalState();

    @Test
    public void tokenObserverHearsOnlyNonEmptyTokensAndLeavingRoomClearsPassword() {
        List<String> heard = new ArrayList<>();
        state.setTokenObserver(heard::add);
        state.setToken("t1");
        state.setToken("");
        state.setToken(null);
        assertEquals("[t1]", heard.toString());
        assertEquals("", state.getToken());

        state.setCurRoomId("r1");
        state.setPassword("1234");
        state.setCurRoomId("r2");
        assertEquals("1234", state.getPassword());
        state.setCurRoomId(null);
        assertEquals("", state.getPassword());
        state.setTokenObserver(null);
    }

    @Test
    public void guardGiftWhitelistAndSpyRoomRules() {
        state.setOpenGuardGift(false);
        state.setOpenGuardGiftWhiteList(new ArrayList<>(Arrays.asList("u1", "u2")));
        assertTrue(state.isOpenGuardGift("u2"));
        assertFalse(state.isOpenGuardGift("u3"));

        state.setGaming(true);
        state.setCurGameType("undercover");
        assertTrue(state.isInSpyRoom());
        state.setCurGameType(null);
        assertEquals("", state.getCurGameType());
        assertFalse(state.isInSpyRoom());
        state.setGaming(false);
        state.setOpenGuardGiftWhiteList(null);
    }
}
