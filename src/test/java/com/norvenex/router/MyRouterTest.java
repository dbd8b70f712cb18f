package com.norvenex.router;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cybemex.room_robsing.RobSingServiceImpl;

import org.junit.Test;

public class MyRouterTest {

    @Test
    public void roomPathsResolveToOneProviderEachAndUnknownPathsToNone() {
        MyRouter router = MyRouter.getInstance();
        Object robSing = router.getProvider("/rob_sing/activity_rob_sing_room");
        assertTrue(robSing instanceof RobSingServiceImpl);
        assertSame(robSing, router.getProvider("/rob_sing/activity_rob_sing_room"));
        assertTrue(router.getProvider("/norlevik/service") != null);
        assertNull(router.getProvider("/rob_sing/no_such_page"));
        assertNull(router.getProvider("/nowhere/service"));
    }
}
