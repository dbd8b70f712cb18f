package cybemex.project.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtensionTest {

    @Test
    public void moveItemCountsTargetAfterRemovalAndSafeFloatOnlyForgivesEmpty() {
        List<String> list = new ArrayList<>(List.of("a", "b", "c", "d"));
        ExtensionKt.moveItem(list, 0, 2);
        assertEquals(List.of("b", "c", "a", "d"), list);
        assertThrows(IndexOutOfBoundsException.class, () -> ExtensionKt.moveItem(list, 0, 4));

        assertEquals(0f, ExtensionKt.toSafeFloat(""), 0f);
        assertEquals(1.5f, ExtensionKt.toSafeFloat("1.5"), 0f);
        assertThrows(NumberFormatException.class, () -> ExtensionKt.toSafeFloat("x"));
    }
}
