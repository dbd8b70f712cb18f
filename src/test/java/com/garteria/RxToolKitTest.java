package com.garteria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxToolKitTest {

    public static class Joined {
        final String who;

        Joined(String who) {
            this.who = who;
        }
    }

    public static class Left {
    }

    private final List<String> heard = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subscribersHearTheirTypeThroughTheFilterUntilTheirTagIsRemoved() {
        RxToolKit.RxBuilder<Joined> builder = RxToolKit.forName(Joined.class, "room");
        builder.action = event -> heard.add(event.who);
        builder.filter = event -> !event.who.equals("bot");
        builder.subscribe2();
        idle();
        RxToolKit.post(new Joined("ann"));
        RxToolKit.post(new Left());
        RxToolKit.post(new Joined("bot"));
        RxToolKit.post(null);
        idle();
        assertEquals("[ann]", heard.toString());

        RxToolKit.removeByTag("room");
        RxToolKit.post(new Joined("cid"));
        idle();
        assertEquals("[ann]", heard.toString());
    }

    @Test
    public void onceListenersFireOnceAndStickyOnesGetTheLastEventAtOnce() {
        RxToolKit.RxBuilder<Joined> once = RxToolKit.forName(Joined.class, "once");
        once.action = event -> heard.add("once " + event.who);
        once.autoRemove = true;
        once.completeOnNext = true;
        once.subscribe2();
        idle();
        RxToolKit.post(new Joined("ann"));
        RxToolKit.post(new Joined("bob"));
        idle();
        assertEquals("[once ann]", heard.toString());

        RxToolKit.forName(Joined.class, "late").actionWithSticky(event -> heard.add("late " + event.who)).subscribe();
        idle();
        assertEquals("[once ann, late bob]", heard.toString());
        RxToolKit.removeByTag("late");

        try {
            RxToolKit.forName(Joined.class, "").subscribe2();
            throw new AssertionError("empty tag accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
