package cybemex.project.voice.ds;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LimitListTest {

    @Test
    public void addingAtTheLimitDropsTheOldestSlap() {
        LimitList<Integer> list = new LimitList<>(4, 3);
        for (int i = 1; i <= 4; i++) {
            list.add(i);
        }
        list.add(5);
        assertEquals("[4, 5]", list.getRealMessages().toString());

        list.changeSize(2);
        list.addLast(6);
        assertEquals("[6]", list.getRealMessages().toString());
    }
}
